package com.calbedex.android_sdk.shared

/**
 * Which slide a story opens at: where it was left, the first slide at each opening, or the first
 * slide once per app launch.
 */
enum class StoryPlaybackBehaviour {
    ALWAYS_RESUME_STORY_WHERE_STOPPED,
    RESTART_STORIES_WHEN_OPEN,
    RESTART_STORIES_ON_APP_LAUNCH
}
