/*
 * Groups text visibility, font name, size and colour settings for story labels.
 */
package com.calbedex.android_sdk.ui.theme

data class StoryTextStyle (
    val textIsVisible: Boolean,
    val textFont: String,
    val textSize: Int,
    val textColor: Int
)
