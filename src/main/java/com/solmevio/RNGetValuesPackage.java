/*
 * Hands React Native a single native module, RNGetValuesModule, built on the app's React context,
 * and no view managers; MainApplication registers this package beside React Native's own and the
 * CyteZo bridge.
 */
package com.solmevio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the app's RNGetValues module with React Native; it has no views.
 */
public class RNGetValuesPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new RNGetValuesModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list, because this package adds a module only and no native views.
        return Collections.emptyList();
    }
}
