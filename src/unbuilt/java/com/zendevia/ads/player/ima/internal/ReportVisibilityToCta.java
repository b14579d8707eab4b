/*
 * Immutable ads command that holds one flag, isVisible. Two instances are equal exactly when their
 * flags match.
 */
package com.zendevia.ads.player.ima.internal;

public final class ReportVisibilityToCta implements AdsCommand {
    public final boolean isVisible;

    public ReportVisibilityToCta(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReportVisibilityToCta)) {
            return false;
        }
        ReportVisibilityToCta other = (ReportVisibilityToCta) o;
        return isVisible == other.isVisible;
    }

    @Override
    public final int hashCode() {
        // True hashes to 1 and false to 0, so commands with equal flags also hash equally,
        // matching equals.
        return isVisible ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "ReportVisibilityToCta(isVisible=" + isVisible + ")";
    }
}
