package com.cytezo

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.calbedex.android_sdk.CyteZo

// Exposes the shared CyteZo instance's showNotification API to React Native
class CyteZoHelper(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        // JavaScript finds this module by this name; renaming it breaks callers.
        return "CyteZoHelper"
    }

    @ReactMethod
    fun showNotification(title: String, message: String, duration: Double = 3.0) {
      // Posted to the UI queue thread, so this returns before the notification shows; errors never
      // reach JavaScript.
      reactApplicationContext.runOnUiQueueThread {
        try {
          CyteZo.getInstance().showNotification(title, message, duration)
        }
        catch (exception: Exception) {
          // Make sure that if one API fails for some reason, doesn't cause a crash in the Android layer.
          println("CyteZo: An exception occurred in showNotification method")
        }
      }
    }
}
