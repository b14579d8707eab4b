package com.zendevia.datatracking;

public abstract class DataTrackingHashUtil {
    /** Adds the offset to the string's hash code and multiplies the sum. */
    public static int combineHash(String string, int start, int multiplier) {
        // Null string throws; overflow wraps. ("a", 1, 31) gives (97+1)*31=3038.
        return (string.hashCode() + start) * multiplier;
    }
}
