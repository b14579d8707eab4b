/*
 * Converts between alignment strings, this enum and View text-alignment constants.
 */
package com.calbedex.android_sdk.shared

import android.view.View

enum class TextAlign(val align: String) {
    CENTER("center"),
    START("start"),
    END("end");

    companion object {
        fun parse(align: String?): TextAlign {
            // The input is lowercased, so "START" matches START. Null or any other text, such as
            // "left", gives CENTER.
            return when(align?.lowercase()) {
                START.align -> START
                END.align -> END
                else -> CENTER
            }
        }
    }
    fun toTextViewAlignment(): Int {
        return when (this) {
            START -> View.TEXT_ALIGNMENT_TEXT_START
            END -> View.TEXT_ALIGNMENT_TEXT_END
            else -> View.TEXT_ALIGNMENT_CENTER
        }
    }
}
