/*
 * Builds a StoryEntity from a remote story. Each entity is stamped with the widget id and tags
 * given to the constructor, so every story mapped by one instance gets the same widgetId and tags.
 */
package com.calbedex.android_sdk.repository.mapper

import com.calbedex.android_sdk.db.entity.StoryEntity
import com.calbedex.android_sdk.network.model.Story

internal class StoriesMapper(
    private val widgetId: Long,
    private val tags: String
) : Mapper<Story, StoryEntity> {
    /**
     * originalPoster and resizedPoster turn null into an empty string. Every other story field is
     * copied unchanged.
     */
    override fun fromRemote(remote: Story) = StoryEntity(
        id = remote.id,
        widgetId = widgetId,
        tags = tags,
        handle = remote.handle,
        name = remote.name,
        url = remote.url,
        originalPoster = remote.originalPoster ?: "",
        resizedPoster = remote.resizedPoster ?: "",
        thumbnail = remote.thumbnail,
        posterLandscape = remote.posterLandscape,
        posterPortrait = remote.posterPortrait,
        posterSquare = remote.posterSquare,
        content = remote.content,
        published = remote.published,
        publishedAt = remote.publishedAt,
        updatedAt = remote.updatedAt,
        storyType = remote.storyType,
        live = remote.live
    )
}
