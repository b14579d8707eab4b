package com.calbedex.android_sdk

/**
 * The open story viewer, as CyteZo reaches it to show a notification on the current story page.
 */
interface CyteZoStoriesSliderEventListener {
    /**
     * duration is in seconds.
     */
    fun showNotification(title: String, message: String?, duration: Double)
}
