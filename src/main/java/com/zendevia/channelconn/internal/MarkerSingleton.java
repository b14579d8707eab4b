package com.zendevia.channelconn.internal;

public final class MarkerSingleton implements Marker {
    /**
     * Shared instance; the class holds no state, only its type.
     */
    public static final MarkerSingleton INSTANCE = new MarkerSingleton();
}
