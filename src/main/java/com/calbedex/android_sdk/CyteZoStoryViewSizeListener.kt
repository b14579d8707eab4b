package com.calbedex.android_sdk

/**
 * Told the widget's size in pixels whenever the widget computes it.
 */
interface CyteZoStoryViewSizeListener {
    fun onSizeChange(width: Int, height: Int)
}
