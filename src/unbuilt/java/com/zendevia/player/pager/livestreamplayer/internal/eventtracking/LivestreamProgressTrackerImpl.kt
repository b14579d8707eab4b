/*
 * Fires VAST progress tracking events for a livestream as the stream's elapsed time passes each
 * event's offset. startTracking loads the VAST model, queues the progress events not yet passed,
 * and schedules a once-a-second check on a single-thread executor; each check sends at most the
 * head event. stopTracking clears the queue and shuts the executor down, so tracking can be
 * started again afterwards.
 */
package com.zendevia.player.pager.livestreamplayer.internal.eventtracking

import com.zendevia.common.feed.Streamable
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.core.vastparser.vast.VastProgressEvent
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.uikit.toPlayable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Queue
import java.util.TimeZone
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class LivestreamProgressTrackerImpl(
    private val eventTrackingRepository: EventTrackingRepository,
    private val timeHelper: TimeHelper,
    private val eventTracker: EventTracker
) : LivestreamProgressTracker {

    companion object {
        private val OFFSET_FORMAT = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone(DEFAULT_TIME_ZONE)
        }

        // Check events queue every second
        private const val INTERVAL_SECONDS = 1L

        // Offsets are parsed in UTC so that no daylight saving shift is applied
        // and the parsed value is the plain offset duration.
        private const val DEFAULT_TIME_ZONE = "UTC"
    }

    /**
     * Volatile makes the flag written here visible to whichever thread next calls startTracking or
     * stopTracking.
     */
    @Volatile
    private var isStarted: Boolean = false

    private val progressEventsQueue: Queue<VastProgressEvent> = ConcurrentLinkedQueue()

    private lateinit var streamable: Streamable

    private var scheduledExecutorService: ScheduledExecutorService? = null

    private suspend fun init(streamable: Streamable) {
        scheduledExecutorService = Executors.newScheduledThreadPool(1)
        this.streamable = streamable
        val playable = streamable.toPlayable()
        val vastModel = eventTrackingRepository.getConfigModels(playable)
        // Elapsed time is measured once here, so events whose offset already passed are skipped
        // rather than fired late when joining mid-stream.
        fillInProgressEventsQueue(vastModel, timeWatchedMillis(streamable))
    }

    private fun fillInProgressEventsQueue(vastModel: VastModel?, timeWatchedMillis: Long) {
        progressEventsQueue.clear()
        vastModel?.progressEvents?.let {
            progressEventsQueue.addAll(it.filter { event ->
                toMillis(event) > timeWatchedMillis
            })
        }
    }

    private fun timeWatchedMillis(streamable: Streamable): Long {
        val streamStartTime = getStartTimeMillis(streamable)
        return if (streamStartTime != null) {
            // Example: a stream started 2 minutes ago gives 120000 ms; with no parseable start
            // time the result is 0, so no event with a non-negative offset ever fires.
            timeHelper.currentTime() - streamStartTime
        } else {
            0
        }
    }

    private fun getStartTimeMillis(streamable: Streamable): Long? {
        val serverStartTime = streamable.startedAtStr?.let {
            timeHelper.parseUTCDate(it)
        }

        return serverStartTime?.time
    }

    private fun toMillis(event: VastProgressEvent): Long {
        // Because the format is set to UTC, parsing "00:05:00" gives 300000 ms since the epoch,
        // which is the offset as a plain duration.
        return OFFSET_FORMAT.parse(event.offset)?.time ?: 0
    }

    private fun checkEventsQueue() {
        // Only the head of the queue is compared, so events fire on time only if they are queued
        // in ascending offset order; at most one is sent per tick.
        if (timeWatchedMillis(streamable) > progressEventsQueue.peek()?.let { toMillis(it) ?: 0 } ?: 0) {
            progressEventsQueue.poll()
                ?.let {
                    val trackingEvent = TrackingEvent.VisitorEvent.Livestream.LivestreamProgress(it.url)
                    eventTracker.track(trackingEvent)
                }
        }
    }

    override suspend fun startTracking(streamable: Streamable) {
        if (isStarted) return

        init(streamable)

        // Nothing is left to fire, so no task is scheduled and the started flag stays false.
        if (progressEventsQueue.isEmpty()) {
            return
        }

        scheduledExecutorService?.scheduleAtFixedRate({
            checkEventsQueue()
        }, 0, INTERVAL_SECONDS, TimeUnit.SECONDS)

        isStarted = true
    }

    override fun stopTracking() {
        progressEventsQueue.clear()
        scheduledExecutorService?.shutdown()
        scheduledExecutorService = null
        isStarted = false
    }
}
