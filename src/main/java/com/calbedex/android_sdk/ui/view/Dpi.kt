package com.calbedex.android_sdk.ui.view

import android.content.Context
import android.util.TypedValue

/**
 * Converts dp to pixels with the display density of the context; null stays null.
 */
internal fun dpi(context: Context, value: Int?): Int? {
    return value?.let {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.toFloat(), context.resources.displayMetrics).toInt()
    }
}
