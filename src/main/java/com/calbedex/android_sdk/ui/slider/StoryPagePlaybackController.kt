/*
 * Decides which slide each story opens on for a widget, and saves the last slide shown to shared
 * preferences as JSON. setup must run first, because it sets the widget id, loads the saved state
 * and picks the behaviour. queryItem and didOpenSlide then read and update that state.
 * shownStoryIds holds, for each widget, the stories already queried in this process, which lets
 * the restart behaviours tell a first open from a repeat.
 */
package com.calbedex.android_sdk.ui.slider

import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.shared.StoryPlaybackBehaviour
import java.io.Serializable
import org.json.JSONObject

/**
 * Controls and persists the playback state of the story pages.
 * While the playback behaviour is set to [StoryPlaybackBehaviour.RESTART_STORIES_WHEN_OPEN],
 * the stories already shown for the widget are tracked per session.
 */

class StoryPagePlaybackController {

    private var widgetId: Long? = null
    private var playbackBehaviour: StoryPlaybackBehaviour? = null
    private var playbackState: PlaybackState? = null
    /**
     * Story ids passed to queryItem, keyed by widget id; an id is appended on every call, so it
     * can appear more than once.
     */
    private val shownStoryIds: MutableMap<Long, MutableList<Long>> = mutableMapOf()

    /**
     * Widget 5 gives "playback_5"; before setup the key falls back to "playback_0".
     */
    private val playbackKey: String
        get() = "playback_${widgetId ?: 0}"

    fun didOpenSlide(storyId: Long, slide: Int) {
        saveLastPresentedSlide(storyId, slide)
    }

    /**
     * queryItem builds the page query ("page=<slide>") the story should be opened with,
     * depending on the playback behaviour. Returns null if no page is known.
     * @see StoryPlaybackBehaviour#ALWAYS_RESUME_STORY_WHERE_STOPPED
     * @see StoryPlaybackBehaviour#RESTART_STORIES_WHEN_OPEN
     * @see StoryPlaybackBehaviour#RESTART_STORIES_ON_APP_LAUNCH
     */

    fun queryItem(storyId: Long): String? {
        var query: String? = null
        if (!shownStoryIds.containsKey(widgetId)) {
            // Needs setup to have run first: while widgetId is still null, the !! throws.
            shownStoryIds[widgetId!!] = mutableListOf()
        }
        // Read before the add below, so the first call for a story sees false and every later call
        // sees true.
        val containsItem = shownStoryIds[widgetId]!!.contains(storyId)
        shownStoryIds[widgetId!!]!!.add(storyId)

        // Under RESTART_STORIES_WHEN_OPEN, the first call for story 7 saves slide 1 and returns
        // "page=1"; after didOpenSlide(7, 3), the next call returns "page=3".
        when (playbackBehaviour ?: StoryPlaybackBehaviour.ALWAYS_RESUME_STORY_WHERE_STOPPED) {
            StoryPlaybackBehaviour.ALWAYS_RESUME_STORY_WHERE_STOPPED -> {
                // Null when no slide was ever saved for this story, so the method returns null.
                query = playbackState?.lastPresentedSlides?.get(storyId)
            }
            StoryPlaybackBehaviour.RESTART_STORIES_WHEN_OPEN -> {
                if (containsItem) {
                    query =  playbackState?.lastPresentedSlides?.get(storyId)
                } else {
                    saveLastPresentedSlide(storyId, 1)
                    query = "1"
                }
            }
            StoryPlaybackBehaviour.RESTART_STORIES_ON_APP_LAUNCH -> {
                if (containsItem) {
                    query =  playbackState?.lastPresentedSlides?.get(storyId)
                } else {
                    saveLastPresentedSlide(storyId, 1)
                    query = "1"
                }
            }
        }

        query?.let {
            query = "page=${query}"
        }
        return query
    }

    /**
     * setup restores the `PlaybackState` of the widget from the shared preferences
     * and stores the playback behaviour.
     */

    fun setup(
        widgetId: Long,
        playbackBehavior: StoryPlaybackBehaviour?
    ) {
        this.widgetId = widgetId
        // Reads JSON shaped like {"widgetId":5,"storiesLastPresentedSlides":{"7":"3"}}, as written
        // by saveLastPresentedSlide.
        val playbackStateRaw =
            CyteZo.getInstance().getSharedPrefs().getString(this.playbackKey, null)
        this.playbackState = if (playbackStateRaw != null) {
            try {
                val jsonObject = JSONObject(playbackStateRaw)
                // This local shadows the parameter, so the stored id goes into the restored state.
                val widgetId = jsonObject.getLong("widgetId")
                val storiesLastPresentedSlides =
                    jsonObject.getJSONObject("storiesLastPresentedSlides")
                val map = mutableMapOf<Long, String>()
                val iterator = storiesLastPresentedSlides.keys()
                while (iterator.hasNext()) {
                    val rawKey = iterator.next()
                    // A key that is not a number throws here and falls into the catch below.
                    val key = rawKey.toLong()
                    val value = storiesLastPresentedSlides.getString(rawKey)
                    map[key] = value
                }
                PlaybackState(widgetId, map)
            } catch (e: Exception) {
                // Malformed JSON resets to an empty state instead of failing setup.
                PlaybackState(this.widgetId ?: 0, mutableMapOf())
            }
        } else {
            PlaybackState(this.widgetId ?: 0, mutableMapOf())
        }
        this.playbackBehaviour =
            playbackBehavior ?: StoryPlaybackBehaviour.ALWAYS_RESUME_STORY_WHERE_STOPPED

        // The test uses the raw parameter, so a null behaviour never clears the list; this
        // behaviour clears it on each setup, so every story restarts at slide 1.
        if (playbackBehavior == StoryPlaybackBehaviour.RESTART_STORIES_WHEN_OPEN)
            shownStoryIds[widgetId] = mutableListOf()
    }

    private class PlaybackState(
        val widgetId: Long,
        var lastPresentedSlides: MutableMap<Long, String>
    ) : Serializable

    /**
     * Does nothing before setup; otherwise it rewrites the whole state, and apply stores it
     * asynchronously.
     */
    private fun saveLastPresentedSlide(storyId: Long, slide: Int) {
        playbackState?.let {
            it.lastPresentedSlides[storyId] = slide.toString()
            val jsonObject = JSONObject()
            jsonObject.put("widgetId", it.widgetId)
            val storiesLastPresentedSlides = JSONObject()
            it.lastPresentedSlides.forEach { (key, value) ->
                storiesLastPresentedSlides.put(key.toString(), value)
            }
            jsonObject.put("storiesLastPresentedSlides", storiesLastPresentedSlides)
            CyteZo.getInstance().getSharedPrefs().edit().putString(playbackKey, jsonObject.toString()).apply()
        }
    }

    companion object {
        /**
         * A single shared instance, so calling setup for another widget replaces the loaded state.
         */
        val instance: StoryPagePlaybackController = StoryPagePlaybackController()

    }
}
