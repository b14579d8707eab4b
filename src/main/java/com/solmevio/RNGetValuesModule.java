/*
 * Lets React Native JavaScript, under the name RNGetValues, read one of the app's string resources
 * by its name, passing the text to the success callback or an error message to the error callback.
 */
package com.solmevio;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNGetValuesModule extends ReactContextBaseJavaModule {

    private static ReactApplicationContext reactContext;

    public RNGetValuesModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "RNGetValues";
    }

    @ReactMethod
    public void getKey(String key, Callback errCallback, Callback successCallback) {
        try {
            String packageName = reactContext.getPackageName();
            // getIdentifier returns 0 when no string resource has this name, and getString(0) then
            // throws, so an unknown key reaches errCallback instead of success.
            int resId = reactContext.getResources().getIdentifier(key,
                    "string", packageName);
            String res = reactContext.getString(resId);
            successCallback.invoke(res);
        } catch (Exception e) {
            errCallback.invoke(e.getMessage());
        }
    }
}
