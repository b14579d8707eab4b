/*
 * Converts between widget-type strings, this enum and RecyclerView orientations: CAROUSEL is
 * HORIZONTAL and GRID is VERTICAL.
 */
package com.calbedex.android_sdk.shared

import androidx.recyclerview.widget.RecyclerView

enum class WidgetType(val value: String) {
    CAROUSEL("carousel"),
    GRID("grid");

    companion object {
        fun parse(value: String?): WidgetType? {
            return value?.let {
                // The comparison is case-sensitive, so "Carousel" or "list" gives GRID. Only null
                // gives null.
                return if(it == CAROUSEL.value) CAROUSEL else GRID
            }
        }
        fun fromOrientation(orientation: Int): WidgetType {
            return if (orientation == RecyclerView.HORIZONTAL) CAROUSEL else GRID
        }
    }

    fun toOrientation(): Int {
        return if (this == CAROUSEL) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
    }
}
