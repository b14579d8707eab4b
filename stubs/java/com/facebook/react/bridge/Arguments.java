/*
 * Stand-in for React Native's Arguments, for tests and the example run only (not React Native's
 * class). The real createMap() makes a native map (WritableNativeMap), whose library can't load on
 * this machine. On the test class path this class comes before react-android's, so the bridge's
 * events are filled into a Java map that holds the same values.
 */
package com.facebook.react.bridge;

/**
 * Creates the maps that native code fills for JavaScript.
 */
public class Arguments {

    /**
     * Returns a new empty map.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
