/*
 * Value type for a forbidden result of a remote authentication request, carrying one flag.
 * Equality, hashing and toString all use only that flag, so instances with equal flags are equal
 * and hash to 1 for true or 0 for false.
 */
package com.zendevia.authentication.internal.repo.remote;

/** Forbidden result of a remote authentication request. */
public final class Forbidden implements RemoteAuthResult {

    /** Whether the renewal should be based on the refresh token. */
    public final boolean renewBasedOnRefreshToken;

    public Forbidden(boolean renewBasedOnRefreshToken) {
        this.renewBasedOnRefreshToken = renewBasedOnRefreshToken;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // A null argument fails instanceof and returns false. Because the class is final, the
        // check cannot mix in subclasses.
        if (!(o instanceof Forbidden)) return false;
        Forbidden forbidden = (Forbidden) o;
        return renewBasedOnRefreshToken == forbidden.renewBasedOnRefreshToken;
    }

    @Override
    public final int hashCode() {
        return renewBasedOnRefreshToken ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "Forbidden(renewBasedOnRefreshToken=" + renewBasedOnRefreshToken + ")";
    }
}
