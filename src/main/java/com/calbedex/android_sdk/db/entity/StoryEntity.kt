/*
 * Holds one stored story row and derives two views of it: a JSON string of its metadata and one
 * image URL for previews. The companion init builds a minimal row from an id, content, type and
 * widget id, with tags empty and every other field null.
 */
package com.calbedex.android_sdk.db.entity

import com.calbedex.android_sdk.shared.StoryType
import org.json.JSONObject
import java.util.Date

data class StoryEntity(
    val id: Long,
    val widgetId: Long,
    val tags: String,
    val handle: String?,
    val name: String?,
    val url: String?,
    val live: Boolean?,
    val originalPoster: String?,
    val resizedPoster: String?,
    val thumbnail: String?,
    val posterPortrait: String?,
    val posterLandscape: String?,
    val posterSquare: String?,
    val content: String?,
    val published: Boolean?,
    val publishedAt: Date?,
    val updatedAt: Date?,
    var storyType: StoryType?,
) {
    val baseJson: String get() {
        // Leaves out url, content and storyType; org.json's put removes a key whose value is null,
        // so unset fields are absent rather than written as null.
        return JSONObject()
            .put("id", id)
            .put("widgetId", widgetId)
            .put("tags", tags)
            .put("handle", handle)
            .put("name", name)
            .put("live", live)
            .put("originalPoster", originalPoster)
            .put("resizedPoster", resizedPoster)
            .put("thumbnail", thumbnail)
            .put("posterPortrait", posterPortrait)
            .put("posterLandscape", posterLandscape)
            .put("posterSquare", posterSquare)
            .put("published", published)
            .put("publishedAt", publishedAt)
            .put("updatedAt", updatedAt)
            .toString()
    }

    val previewImage: String? get() {
        // Takes the first non-null of thumbnail, resizedPoster and originalPoster; for example, a
        // null thumbnail with a resizedPoster set yields the resizedPoster, and all three null
        // yields null.
        return thumbnail ?: resizedPoster ?: originalPoster
    }

    companion object {
        /**
         * A row built here has a null previewImage and a baseJson holding only id, widgetId and
         * tags.
         */
        fun init(id: Long, content: String, storyType: StoryType, widgetId: Long) = StoryEntity(
            id = id,
            widgetId = widgetId,
            tags = "",
            handle = null,
            name = null,
            url = null,
            live = null,
            originalPoster = null,
            resizedPoster = null,
            thumbnail = null,
            posterPortrait = null,
            posterLandscape = null,
            posterSquare = null,
            content = content,
            published = null,
            publishedAt = null,
            updatedAt = null,
            storyType = storyType
        )
    }
}
