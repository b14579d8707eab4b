/*
 * Backs the question API with a new-question flow and an initial-questions flow over the channel
 * connection's messages, plus a highlight flow over the entity source. It also forwards question
 * answers to the entity source. Each flow wrapper receives this instance. The companion's
 * parseQuestion is the shared conversion from a raw interaction map to a LivestreamQuestion, and
 * the message collectors use it.
 */
package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.internal.ChannelConnection
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.entity.EntityErrorResult
import com.zendevia.channelconn.internal.entity.EntityNoConnectionResult
import com.zendevia.channelconn.internal.entity.EntitySuccessResult
import com.zendevia.channelconn.internal.entity.LivestreamEntityDataSource
import com.zendevia.channelconn.question.LivestreamQuestion
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.question.LivestreamQuestionInteractResult
import kotlinx.coroutines.flow.Flow

internal class QuestionDataSource(
    messageObservable: MessageObservable,
    private val entityDataSource: LivestreamEntityDataSource
) : LivestreamQuestionDataSource {

    override val newQuestionFlow: Flow<LivestreamQuestion>
    override val initialQuestionsFlow: Flow<List<LivestreamQuestion>>
    override val questionHighlightEventFlow: QuestionHighlightFlow

    init {
        newQuestionFlow = NewQuestionFlow((messageObservable as ChannelConnection).messageFlow(), this)
        // The cast on the previous line smart-casts messageObservable, so it can be used as a
        // ChannelConnection here without casting again.
        initialQuestionsFlow = InitialQuestionsFlow(messageObservable.messageFlow(), this)
        questionHighlightEventFlow = QuestionHighlightFlow(entityDataSource.highlightFlow(), this)
    }

    override suspend fun questionInteract(
        questionId: String,
        response: String,
        email: String?
    ): LivestreamQuestionInteractResult {
        // Maps the entity layer's result onto the public result type and keeps the error cause for
        // the caller.
        return when (val result = entityDataSource.interact(questionId, response, email)) {
            is EntitySuccessResult -> {
                LivestreamQuestionInteractResult.Success
            }
            EntityNoConnectionResult -> {
                LivestreamQuestionInteractResult.Failure.NoConnection
            }
            is EntityErrorResult -> {
                LivestreamQuestionInteractResult.Failure.UnknownError(
                    cause = result.cause
                )
            }
        }
    }

    internal companion object {
        // Returns null for interactions that are not questions.
        fun parseQuestion(interactionItem: Map<String, Any?>): LivestreamQuestion? {
            // interaction_type, id and prompt must be strings. A missing or non-string value
            // throws instead of returning null.
            return if (interactionItem["interaction_type"] as String == "question") {
                val id = interactionItem["id"] as String
                val prompt = interactionItem["prompt"] as String
                // Only a collect_email string equal to required, ignoring case, yields true. For
                // example, REQUIRED gives true, while optional or an absent key gives false.
                val collectEmail = (interactionItem["collect_email"] as? String)
                    ?.equals("required", ignoreCase = true) ?: false
                LivestreamQuestion(id, prompt, collectEmail)
            } else {
                null
            }
        }

        val SUPPORTED_EVENTS = listOf("phx_reply")
    }
}
