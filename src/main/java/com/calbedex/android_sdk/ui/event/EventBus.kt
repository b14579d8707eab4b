/*
 * Process-wide singleton that sends story-closed and story-seen events to each registered
 * StoriesView, in the order they were added. removeObserver drops one occurrence, so a view added
 * twice is notified twice.
 */
package com.calbedex.android_sdk.ui.event

import com.calbedex.android_sdk.db.entity.SeenEntity
import com.calbedex.android_sdk.ui.view.StoriesView

object EventBus {
    private val observers = ArrayList<StoriesView>()

    fun addObserver(view: StoriesView) {
        observers.add(view)
    }

    fun removeObserver(view: StoriesView) {
        observers.remove(view)
    }

    fun notifyStoryClosed(widgetId: Long, storyId: Long) {
        for (observer in observers) {
            observer.storyClosed(widgetId, storyId)
        }
    }

    fun notifyStorySeen(seenEntity: SeenEntity) {
        for (observer in observers) {
            observer.markStoryAsSeen(seenEntity)
        }
    }
}
