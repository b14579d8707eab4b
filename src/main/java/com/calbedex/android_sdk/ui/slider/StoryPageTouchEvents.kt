package com.calbedex.android_sdk.ui.slider

import android.view.MotionEvent

/**
 * What a story page asks of the screen that holds it: moving between stories and slides, closing,
 * and the state of dragging and TalkBack.
 */
interface StoryPageTouchEvents {
    fun openNextStory()

    fun openPreviousStory()

    fun openNextSlide()

    fun openPreviousSlide()

    fun closeStories(widgetId: Long, storyId: Long)

    fun didStartDraggingStoryPage()

    fun didEndDraggingStoryPage()

    fun handleGestureMotionEvent(event: MotionEvent)

    fun isTalkBackAccessibilityEnabled(): Boolean

    fun isLastStory(storyIndex: Int): Boolean
}
