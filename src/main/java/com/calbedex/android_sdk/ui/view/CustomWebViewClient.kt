package com.calbedex.android_sdk.ui.view

import android.content.Context
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calbedex.android_sdk.shared.CyteZoURLPresentationBehaviour

/**
 * Opens the links of a story page as the behaviour says: EXTERNAL_BROWSER hands them to the
 * browser, any other behaviour opens them in the page's own WebView. When a page finishes loading,
 * onPageLoaded runs, and a page that is on screen is resumed, since its screen asked for that
 * before the page could hear it.
 */
class CustomWebViewClient(
    private val context: Context,
    private val behaviour: CyteZoURLPresentationBehaviour,
    private val onPageLoaded: () -> Unit,
) : WebViewClient() {
    private var isPageVisible = false

    fun setIsPageVisible(visible: Boolean) {
        isPageVisible = visible
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (behaviour != CyteZoURLPresentationBehaviour.EXTERNAL_BROWSER) return false
        context.startActivity(Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        onPageLoaded()
        if (isPageVisible) {
            view.evaluateJavascript("window.cytezo.helpers.resumeStoryAndShowControls(true)", null)
        }
    }
}
