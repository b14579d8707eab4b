package com.solmevio;

import com.facebook.react.ReactActivity;

/**
 * The app's only screen: it runs the JavaScript app registered under this name.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "solmevio";
    }
}
