package com.calbedex.android_sdk.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.calbedex.android_sdk.ui.slider.CytezoJavaScriptInterface

/**
 * The WebView of a story page: JavaScript and DOM storage on, and media that plays without a user
 * gesture, as the story player needs.
 */
@SuppressLint("SetJavaScriptEnabled")
class CytezoWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
    }

    /**
     * Registers the bridge under the name the story page calls, `window.CytezoAndroid`.
     */
    @SuppressLint("JavascriptInterface")
    fun addJsInterface(jsInterface: CytezoJavaScriptInterface) {
        addJavascriptInterface(jsInterface, BRIDGE_NAME)
    }

    /**
     * Stops the page, drops the bridge and the child views, then destroys the WebView.
     */
    fun release() {
        stopLoading()
        removeJavascriptInterface(BRIDGE_NAME)
        removeAllViews()
        destroy()
    }

    private companion object {
        const val BRIDGE_NAME = "CytezoAndroid"
    }
}
