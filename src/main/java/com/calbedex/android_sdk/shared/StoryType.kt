package com.calbedex.android_sdk.shared

/**
 * The kind of a story row. Stored by constant name in the stories table.
 */
enum class StoryType {
    DEFAULT,
    AD,
    CUSTOM_AD
}
