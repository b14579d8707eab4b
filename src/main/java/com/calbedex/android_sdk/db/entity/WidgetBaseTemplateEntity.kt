/*
 * One row, with id defaulting to 1, holding the widget script URL and hash.
 */
package com.calbedex.android_sdk.db.entity

data class WidgetBaseTemplateEntity(
    val id: Long = 1,
    val mode: String,
    val baseWidgetJsUrl: String,
    val baseTemplateLastHash: String,
)
