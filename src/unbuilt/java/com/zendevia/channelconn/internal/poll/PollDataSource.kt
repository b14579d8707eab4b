/*
 * Backs the public poll API. New polls and initial poll lists come from two flows built over the
 * observable's message flow. Highlight events come from the entity source's highlight flow, and
 * voting goes through the entity source's interact call. The companion's parsePoll turns an
 * interaction map into a LivestreamPoll and is shared by InitialPollsCollector and
 * InteractionCollector.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.entity.EntityErrorResult
import com.zendevia.channelconn.internal.entity.EntityNoConnectionResult
import com.zendevia.channelconn.internal.entity.LivestreamEntityDataSource
import com.zendevia.channelconn.internal.entity.EntitySuccessResult
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.poll.LivestreamPollInteractResult
import com.zendevia.channelconn.poll.LivestreamPollOption
import com.zendevia.channelconn.poll.LivestreamPollTally

internal class PollDataSource(
    messageObservable: MessageObservable,
    private val entitySource: LivestreamEntityDataSource
) : LivestreamPollDataSource {

    override val newPollFlow = NewPollFlow(messageObservable.messageFlow(), this)
    override val initialPollsFlow = InitialPollsFlow(messageObservable.messageFlow(), this)

    override val pollHighlightEventFlow = PollHighlightFlow(entitySource.highlightFlow(), this)

    companion object {

        // Returns null for any interaction_type other than "poll", so callers can use mapNotNull;
        // the remaining fields are cast directly.
        fun parsePoll(map: Map<String, Any?>): LivestreamPoll? {
            val interactionType = map["interaction_type"] as String
            if (interactionType != "poll") return null

            val options = map["options"] as List<Map<String, Any?>>
            return LivestreamPoll(
                id = map["id"] as String,
                prompt = map["prompt"] as String,
                options = options.map { LivestreamPollOption(it["text"] as String) },
                tally = (map["tally"] as Map<String, Any?>).let {
                    // The "total" entry holds the overall count; every other entry is a per-option count.
                    var total = 0
                    val counts = mutableMapOf<String, Int>()
                    for ((key, value) in it.entries) {
                        // Any Number is accepted, so a Double 4.0 becomes 4.
                        val count = (value as Number).toInt()
                        // For a tally of {"a": 2, "b": 3, "total": 5}, this gives votes {a=2, b=3}
                        // and totalVotes 5; if total is missing, totalVotes stays 0.
                        if (key == "total") {
                            total = count
                            continue
                        }
                        counts[key] = count
                    }
                    LivestreamPollTally(votes = counts, totalVotes = total)
                }
            )
        }
    }

    /**
     * Votes for optionId on pollId through the entity source, passing null as the third argument.
     */
    override suspend fun pollInteract(
        pollId: String,
        optionId: String
    ): LivestreamPollInteractResult {
        // EntityNoConnectionResult maps to NoConnection. Both other results are reported as
        // success or carry the error.
        return when (val result = entitySource.interact(pollId, optionId, null)) {
            is EntityNoConnectionResult -> LivestreamPollInteractResult.Failure.NoConnection
            is EntitySuccessResult -> LivestreamPollInteractResult.Success
            is EntityErrorResult -> LivestreamPollInteractResult.Failure.UnknownError(result.error)
        }
    }
}
