/*
 * Forwards newly created polls. The interaction map of a "create_interaction" message is parsed
 * with PollDataSource.parsePoll, and only a result that is a poll reaches the wrapped collector.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.poll.LivestreamPoll
import kotlinx.coroutines.flow.FlowCollector

internal class InteractionCollector(
    private val collector: FlowCollector<LivestreamPoll>,
    private val dataSource: PollDataSource
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        val poll = when {
            value.event == "create_interaction" -> {
                // A missing interaction, or one that is not a map, yields no event.
                val pollPayload = value.payload["interaction"] as? Map<String, Any?>
                pollPayload?.let { PollDataSource.parsePoll(it) }
            }

            else -> null
        }

        poll?.let { collector.emit(poll) }
    }
}
