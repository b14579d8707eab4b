package com.calbedex.android_sdk.shared

/**
 * How a mute or unmute by the user carries over to other stories. value equals the constant name,
 * so valueOf(value) gives the constant back.
 */
enum class StoryAudioBehaviour {
    APPLY_CHANGE_FOR_SINGLE_STORY,
    APPLY_CHANGE_FOR_PRESENTED_STORIES,
    APPLY_LAST_USER_CHANGE_FOR_ALL_FUTURE_STORIES;

    val value: String
        get() = name
}
