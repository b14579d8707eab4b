package com.calbedex.android_sdk.ui.theme

/**
 * The alignment of the widget title.
 */
enum class TitleAlign(val value: String) {
    LEFT("left"),
    RIGHT("right"),
    CENTER("center");

    companion object {
        /**
         * Null or any unknown value gives null. Example: "left" gives LEFT.
         */
        fun parse(value: String?): TitleAlign? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
