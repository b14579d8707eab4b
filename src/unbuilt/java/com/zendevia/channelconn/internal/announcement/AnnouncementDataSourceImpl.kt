/*
 * Exposes announcement events by passing the channel connection's message flow, together with this
 * data source, to an AnnouncementCollectorFlow.
 */
package com.zendevia.channelconn.internal.announcement

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.internal.ChannelConnection
import com.zendevia.channelconn.internal.MessageObservable

internal class AnnouncementDataSourceImpl constructor(messageObservable: MessageObservable) : LivestreamAnnouncementDataSource {
    override val announcementEventFlow =
        AnnouncementCollectorFlow(
            (messageObservable as ChannelConnection).messageFlow(),
            this,
        )

    companion object {
        // These are the only event names the announcement mapper acts on; it drops messages with
        // any other event.
        val eventTypes = listOf("update_announcement", "phx_reply")
    }
}
