/*
 * Pairs a story with the time it was seen and derives its state from both: live, seen or new, plus
 * a URL carrying pause flags and optional extra query parameters.
 */
package com.calbedex.android_sdk.db.relation

import com.calbedex.android_sdk.db.entity.StoryEntity
import java.util.Date

data class StoryWithSeen(
    val story: StoryEntity,
    var seenAt: Date? = null,
) {
    var queryParams: String? = null

    val previewImage: String?
        get() = story.previewImage

    val urlWithPause: String
        get() = queryParams?.let {
            story.url + "&platform=android&pause_story=true&$it"
        } ?: (story.url + "&platform=android&pause_story=true")

    val isLive: Boolean get() {
        return story.live ?: false
    }

    val isNew: Boolean get() {
        return !isLive && !isSeen()
    }

    /**
     * A missing time counts as 0. For example, seenAt 5000 against updatedAt 3000 gives seen, and
     * a later update makes the story unseen again.
     */
    fun isSeen(): Boolean {
        return (seenAt?.time ?: 0L) > (story.updatedAt?.time ?: 0L)
    }
}
