package com.calbedex.android_sdk.ui.view

/**
 * DYNAMIC lets the widget wrap its content; FIXED computes the widget height from the theme and
 * reports it to the size listeners.
 */
enum class WidgetLayout {
    DYNAMIC,
    FIXED,
}
