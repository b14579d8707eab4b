/*
 * Exposes hearts for a channel connection. Incoming messages from the observable are wrapped in a
 * HeartEventFlow together with this source. Sending a heart posts a "heart" message through the
 * sender and maps the sender's result to a public send result.
 */
package com.zendevia.channelconn.internal.heart

import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.heart.LivestreamHeartSendResult
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ErrorResult
import com.zendevia.channelconn.internal.NoConnectionResult
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.MessageSender
import com.zendevia.channelconn.internal.SuccessResult

internal class HeartDataSource(
    messageObservable: MessageObservable,
    private val messageSender: MessageSender,
) : LivestreamHeartDataSource {

    companion object {
        /**
         * These are the event names HeartBatchCollector accepts; it drops any other event before
         * parsing.
         */
        val SUPPORTED_TYPES = listOf("heart_batch")
    }

    override val heartEventFlow = HeartEventFlow(messageObservable.messageFlow(), this)

    override suspend fun sendHeart(): LivestreamHeartSendResult {
        // Sends a "heart" event with an empty payload and a null third argument, then waits for
        // the sender's result.
        return when (
            val result = messageSender.send(
                ChannelMessage(
                    "heart",
                    emptyMap(),
                    null
                )
            )
        ) {
            is SuccessResult -> LivestreamHeartSendResult.Success
            is ErrorResult -> LivestreamHeartSendResult.Failure.UnknownError(result.error)
            // NoConnectionResult becomes NoConnection, while ErrorResult keeps its error inside
            // UnknownError.
            is NoConnectionResult -> LivestreamHeartSendResult.Failure.NoConnection
        }
    }
}
