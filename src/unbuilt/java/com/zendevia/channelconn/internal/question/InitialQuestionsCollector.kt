/*
 * Turns successful phx_reply messages into the initial list of questions and passes that whole
 * list downstream.
 */
package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.question.LivestreamQuestion
import kotlinx.coroutines.flow.FlowCollector

internal class InitialQuestionsCollector(
    private val downstream: FlowCollector<List<LivestreamQuestion>>,
    private val source: QuestionDataSource
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        val questions = if (value.event in QuestionDataSource.SUPPORTED_EVENTS) {
            when (value.event) {
                "phx_reply" -> {
                    // A null status counts as success; only a status equal to error is dropped.
                    if (value.status != "error") {
                        val interaction = value.payload["interactions"] as? List<*>
                        // Each element must be a map, or the cast throws. Interactions that are
                        // not questions are filtered out, so a reply containing only such
                        // interactions emits an empty list.
                        interaction?.mapNotNull { item ->
                            QuestionDataSource.parseQuestion(item as Map<String, Any?>)
                        }
                    } else {
                        null
                    }
                }
                else -> null
            }
        } else {
            null
        }

        if (questions != null) {
            downstream.emit(questions)
        }
    }
}
