/*
 * Bundles an optional widget configuration, its stories (empty by default) and a base template
 * that may be null.
 */
package com.calbedex.android_sdk.db.relation

import com.calbedex.android_sdk.network.model.WidgetBaseTemplate

data class WidgetWithStories(
    val widgetWithConfig: WidgetWithConfig? = null,
    val stories: List<StoryWithSeen> = emptyList(),
    val widgetBaseTemplate: WidgetBaseTemplate?
)
