package com.calbedex.android_sdk.shared

/**
 * Where the live and new labels sit: IN over the story image, OUT across its top edge.
 */
enum class LabelPosition(val value: String) {
    IN("in"),
    OUT("out");

    companion object {
        /**
         * Null or any unknown value gives null. Example: "out" gives OUT.
         */
        fun parse(value: String?): LabelPosition? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
