/*
 * Turns raw channel messages into announcement events and forwards them downstream. Each message
 * is sorted by its event name. A live update becomes a Pin or an Unpin. A successful reply that
 * carries an announcement key becomes a ResetEvent wrapping one of these. Every other message is
 * dropped without emitting anything.
 */
package com.zendevia.channelconn.internal.announcement

import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent.AnnouncementEvent
import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent.ResetEvent
import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class AnnouncementEventMapper(
    private val collector: FlowCollector<LivestreamAnnouncementEvent>,
    private val dataSource: AnnouncementDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val livestreamAnnouncementEvent =
            when {
                value.event !in AnnouncementDataSourceImpl.eventTypes -> {
                    null
                }

                value.event == "update_announcement" -> {
                    // A missing or non-string value yields Unpin, so a payload of {"announcement":
                    // null} unpins instead of failing.
                    val payload = value.payload["announcement"] as? String
                    val announcementEvent =
                        payload?.let {
                            AnnouncementEvent.Pin(it)
                        } ?: AnnouncementEvent.Unpin
                    announcementEvent
                }

                // A successful reply that carries the announcement key resets the current announcement state.
                value.event == "phx_reply" && value.status != "error" && value.payload.keys.contains("announcement") -> {
                    val payload = value.payload["announcement"] as? String
                    val announcementEvent =
                        payload?.let {
                            AnnouncementEvent.Pin(it)
                        } ?: AnnouncementEvent.Unpin

                    // The wrapper separates state taken from a reply from a live update. A reply
                    // with status "error", or one without the key, never reaches this point.
                    ResetEvent(announcementEvent)
                }

                else -> {
                    null
                }
            }
        // Only non-null results reach the downstream collector.
        livestreamAnnouncementEvent?.let { collector.emit(it) }
    }
}
