/*
 * Stateless ads command whose instances all compare equal.
 */
package com.zendevia.ads.player.ima.internal;

/** Command to seek to the start (position 0). */
public final class SeekTo implements AdsCommand {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof SeekTo;
    }

    @Override
    public final int hashCode() {
        // Every instance returns the hash of the constant position 0L, which keeps it consistent
        // with equals.
        return Long.hashCode(0L);
    }

    @Override
    public final String toString() {
        return "SeekTo(position=0)";
    }
}
