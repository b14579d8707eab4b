package com.calbedex.android_sdk.db.dao

import com.calbedex.android_sdk.db.entity.SeenEntity
import com.calbedex.android_sdk.db.entity.StoryEntity
import com.calbedex.android_sdk.db.relation.StoryWithSeen

/**
 * Reads and writes the stories and seen tables; StoriesDao_Impl holds the SQL. Rows belong to a
 * widget and the tags they were loaded with.
 */
abstract class StoriesDao {
    abstract suspend fun getStoriesSimple(widgetId: Long, tags: String): List<StoryEntity>

    abstract suspend fun insert(stories: List<StoryEntity>)

    abstract suspend fun insert(seen: SeenEntity)

    abstract suspend fun getStories(widgetId: Long, tags: String): List<StoryWithSeen>

    abstract suspend fun getStory(widgetId: Long, id: Long, tags: String): StoryWithSeen?

    abstract suspend fun deleteAllStories()

    abstract suspend fun deleteAllSeen(widgetId: Long, tags: String)

    abstract suspend fun deleteUnpublishedStories(ids: List<Long>)

    /**
     * Replaces the cached stories of a widget and tags with the given ones: stories cached before
     * but missing now are deleted, the rest are written. StoriesDao_Impl runs it in one transaction.
     */
    open suspend fun insertStories(widgetId: Long, stories: List<StoryEntity>, tags: String) {
        val ids = stories.map { it.id }
        deleteUnpublishedStories(getStoriesSimple(widgetId, tags).map { it.id }.filter { it !in ids })
        insert(stories)
    }
}
