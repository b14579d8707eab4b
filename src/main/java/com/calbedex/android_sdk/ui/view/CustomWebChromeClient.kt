package com.calbedex.android_sdk.ui.view

import android.webkit.WebChromeClient

/**
 * The chrome client of the story pages; the default handling of dialogs, titles and progress.
 */
class CustomWebChromeClient : WebChromeClient()
