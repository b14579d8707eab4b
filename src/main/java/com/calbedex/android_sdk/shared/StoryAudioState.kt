package com.calbedex.android_sdk.shared

/**
 * The sound state of a story. value equals the constant name, so valueOf(value) gives the constant
 * back.
 */
enum class StoryAudioState {
    MUTED,
    UNMUTED;

    val value: String
        get() = name
}
