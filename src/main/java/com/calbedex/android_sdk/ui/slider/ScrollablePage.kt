package com.calbedex.android_sdk.ui.slider

import com.calbedex.android_sdk.shared.StoryAudioState
import org.json.JSONObject

/**
 * A story page in the slider. The slider calls every registered page with the current index, and
 * each page acts only when the index is its own position.
 */
interface ScrollablePage {
    fun storySlideOpen(json: JSONObject, currentIndex: Int, numOfStories: Int)

    fun preventStoryAction(value: Boolean)

    fun processAudio(currentIndex: Int)

    fun openNextSlide(currentIndex: Int)

    fun openPreviousSlide(currentIndex: Int)

    fun onScrollChanged(state: Int, currentIndex: Int)

    fun showNotification(currentIndex: Int, title: String, message: String?, duration: Double)

    fun onAudioStateChanged(state: StoryAudioState, currentIndex: Int)

    fun changePlaybackState(currentIndex: Int)

    fun onTalkBackAccessibilityStateChanged(enabled: Boolean)

    fun pauseStory()

    fun resumeStory()
}
