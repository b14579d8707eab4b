package com.calbedex.android_sdk.shared

/**
 * Where the story name sits: INLINE over the story image, BOTTOM below it.
 */
enum class StoryTextPosition(val value: String) {
    INLINE("inline"),
    BOTTOM("bottom");

    companion object {
        /**
         * Null or any unknown value gives null. Example: "inline" gives INLINE.
         */
        fun parse(value: String?): StoryTextPosition? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
