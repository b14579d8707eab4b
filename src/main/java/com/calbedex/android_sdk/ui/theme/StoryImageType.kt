package com.calbedex.android_sdk.ui.theme

/**
 * The shape of the story images: CIRCLE is 80x80 with a half-side radius, CUSTOM takes its sizes
 * from a StoryImageStyle.
 */
enum class StoryImageType {
    CIRCLE,
    CUSTOM,
}
