package com.calbedex.android_sdk.ui.slider

/**
 * Whether a story page is playing or paused, as the fragment last asked the page.
 */
enum class StoryPlaybackState {
    PLAYING,
    PAUSED,
}
