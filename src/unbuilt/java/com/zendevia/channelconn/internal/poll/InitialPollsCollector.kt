/*
 * Pulls the starting poll list out of non-error "phx_reply" messages. Each entry of the payload's
 * interactions list is parsed with PollDataSource.parsePoll, and entries that are not polls are
 * dropped. The resulting list is then emitted.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.poll.LivestreamPoll
import kotlinx.coroutines.flow.FlowCollector

internal class InitialPollsCollector(
    private val collector: FlowCollector<List<LivestreamPoll>>,
    private val dataSource: PollDataSource
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        val polls = when {
            value.event != "phx_reply" -> null
            value.event == "phx_reply" && value.status == "error" -> null
            else -> {
                // If interactions is missing or not a list, nothing is emitted, but an empty list
                // is still emitted as an empty list.
                val interactions = value.payload["interactions"]
                (interactions as? List<Map<String, Any?>>)?.mapNotNull {
                    PollDataSource.parsePoll(it)
                }
            }
        }

        polls?.let { collector.emit(it) }
    }
}
