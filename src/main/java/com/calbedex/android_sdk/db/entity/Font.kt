package com.calbedex.android_sdk.db.entity

/**
 * A remote font of a widget, one per configuration property such as "item_font_family" or
 * "title_font". Table fonts, keyed by (widgetId, configProperty).
 */
data class Font(
    val widgetId: Long,
    val configProperty: String,
    val type: String,
    val family: String,
    val fontId: String?
)
