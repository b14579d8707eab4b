/*
 * Turns create_interaction channel messages into single questions for a downstream collector and
 * skips every other event.
 */
package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.question.LivestreamQuestion
import kotlinx.coroutines.flow.FlowCollector

internal class CreateInteractionCollector(
    private val downstream: FlowCollector<LivestreamQuestion>,
    private val source: QuestionDataSource
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        val question = if (value.event == "create_interaction") {
            // A missing or non-map interaction gives null. parseQuestion also returns null for
            // interactions that are not questions, so neither case reaches downstream.
            val interaction = value.payload["interaction"] as? Map<String, Any?>
            interaction?.let {
                QuestionDataSource.parseQuestion(it)
            }
        } else {
            null
        }

        if (question != null) {
            downstream.emit(question)
        }
    }
}
