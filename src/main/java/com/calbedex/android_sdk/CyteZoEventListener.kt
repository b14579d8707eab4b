package com.calbedex.android_sdk

import androidx.core.view.ScrollingView
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import org.json.JSONObject

/**
 * Receives the widget's events. Every method does nothing by default, so an app overrides only the
 * ones it needs. Set through CyteZo.setEventListener.
 */
open class CyteZoEventListener {
    /**
     * The widget has shown its stories.
     */
    open fun onLoad(stories: List<StoryWithSeen>) {}

    open fun onLoad(widgetId: Long, stories: List<StoryWithSeen>) {}

    open fun onFail(error: CyteZoError) {}

    /**
     * A story page became visible at index in the story viewer.
     */
    open fun onStoryOpened(story: StoryWithSeen, index: Int) {}

    open fun onStoryClosed(story: StoryWithSeen) {}

    open fun onStoryShared(story: StoryWithSeen) {}

    open fun onAction(type: String, data: JSONObject) {}

    open fun onEvent(type: String, data: JSONObject) {}

    /**
     * The widget's story list scrolled, with the new and the old scroll position.
     */
    open fun onWidgetScrollChangeListener(
        view: ScrollingView,
        widgetId: Long,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {}
}
