package com.calbedex.android_sdk.db.entity

import java.util.Date

/**
 * Marks a story of a widget (under the given tags) as seen at seenAt, by default now. Table seen,
 * keyed by (widgetId, storyId, tags).
 */
data class SeenEntity(
    val widgetId: Long,
    val storyId: Long,
    val tags: String,
    val seenAt: Date? = Date()
)
