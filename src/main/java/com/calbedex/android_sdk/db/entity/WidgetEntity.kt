/*
 * Holds one widget's configuration as plain values, with id, name and the boolean flags required
 * and most other settings nullable.
 */
package com.calbedex.android_sdk.db.entity

import com.calbedex.android_sdk.shared.WidgetType
import java.util.Date

/**
 * tags is the only var property, so it can be reassigned on an existing instance without copy().
 */
data class WidgetEntity(
    val id: Long,
    val accountId: String?,
    val arrowStyle: String?,
    val autoplay: Boolean,
    val autoplayDelay: Int,
    val backgroundColor: String?,
    val fontFamily: String?,
    val itemEffect: String?,
    val name: String,
    val openLinksInModal: Boolean,
    val openLinksInModalDesktop: Boolean,
    val planName: String?,
    val published: Boolean,
    val showTitle: Boolean,
    val skipBookend: Boolean,
    var tags: String,
    val defaultDirection: String?,
    val type: WidgetType?,
    val widgetTitle: String?,
    val updatedAt: Date?,
    val additionalProps: String?,
    val gridColumnsCount: Int?
)
