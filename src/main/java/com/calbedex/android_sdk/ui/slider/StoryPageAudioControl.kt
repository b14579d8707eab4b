package com.calbedex.android_sdk.ui.slider

import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.shared.StoryAudioBehaviour
import com.calbedex.android_sdk.shared.StoryAudioState
import com.calbedex.android_sdk.ui.view.CytezoWebView

/**
 * Decides the sound of each story page of one slider. A change of currentAudioState belongs to the
 * story handled last, and the behaviour says how far it reaches: that story only, every story of
 * this slider, or every later story of the widget (kept in the shared preferences under
 * "audio_<widgetId>").
 */
internal class StoryPageAudioControl(
    private val behaviour: StoryAudioBehaviour,
    private val defaultState: StoryAudioState,
    val unmuteOnOutputVolumeChange: Boolean,
    private val widgetId: Long,
) {
    private val storyStates = mutableMapOf<Long, StoryAudioState>()
    private var storyId: Long? = null

    var currentAudioState: StoryAudioState = defaultState
        set(value) {
            field = value
            storyId?.let { storyStates[it] = value }
            if (behaviour == StoryAudioBehaviour.APPLY_LAST_USER_CHANGE_FOR_ALL_FUTURE_STORIES) {
                CyteZo.instance.sharedPrefs.edit().putString("audio_$widgetId", value.name).apply()
            }
        }

    /**
     * Sends the sound state of the story to its page. `initial` marks the call made once the
     * first page of the slider has loaded; it applies the state like any other call.
     */
    fun handle(storyId: Long, webView: CytezoWebView, initial: Boolean = false) {
        this.storyId = storyId
        val state = when (behaviour) {
            StoryAudioBehaviour.APPLY_CHANGE_FOR_SINGLE_STORY -> storyStates[storyId] ?: defaultState
            StoryAudioBehaviour.APPLY_CHANGE_FOR_PRESENTED_STORIES -> currentAudioState
            StoryAudioBehaviour.APPLY_LAST_USER_CHANGE_FOR_ALL_FUTURE_STORIES ->
                CyteZo.instance.sharedPrefs.getString("audio_$widgetId", null)
                    ?.let { StoryAudioState.valueOf(it) } ?: defaultState
        }
        webView.evaluateJavascript("window.cytezo.helpers.playStorySound(${state == StoryAudioState.UNMUTED})", null)
    }
}
