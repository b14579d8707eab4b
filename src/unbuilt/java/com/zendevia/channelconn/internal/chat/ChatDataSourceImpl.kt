/*
 * Adapts a message observable and a sender into a livestream chat data source. Two flows wrap the
 * same connection's message flow, and sending builds a "message" event whose sender result is
 * mapped to a chat send result.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.internal.ChannelConnection
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ErrorResult
import com.zendevia.channelconn.internal.NoConnectionResult
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.MessageSender
import com.zendevia.channelconn.internal.SuccessResult
import java.util.UUID

/**
 * The messageObservable argument is not stored; it is used only during construction, and if it is
 * not a ChannelConnection the cast throws ClassCastException.
 */
internal class ChatDataSourceImpl(
    messageObservable: MessageObservable,
    private val messageSender: MessageSender,
) : LivestreamChatDataSource {
    /**
     * Both flows read from the same connection's messageFlow; the cast requires a
     * ChannelConnection.
     */
    override val chatEnabledFlow = ChatCollectorFlow((messageObservable as ChannelConnection).messageFlow(), this)

    /**
     * Each property calls messageFlow() separately and passes this data source along with it.
     */
    override val chatEventFlow = ChatFlowMapper((messageObservable as ChannelConnection).messageFlow(), this)

    /**
     * Each call draws a new random UUID, so sending "hi" twice yields two payloads with distinct
     * message_id values.
     */
    override suspend fun sendChatMessage(text: String): LivestreamChatSendResult =
        when (
            val response = messageSender.send(
                ChannelMessage(
                    event = "message",
                    payload = mapOf("text" to text, "message_id" to UUID.randomUUID()),
                    status = null,
                ),
            )
        ) {
            is SuccessResult -> LivestreamChatSendResult.Success

            // NoConnectionResult maps to NoConnection, while error results keep their
            // message in UnknownError.
            is NoConnectionResult -> LivestreamChatSendResult.Failure.NoConnection

            is ErrorResult -> LivestreamChatSendResult.Failure.UnknownError(response.message)
        }

    companion object {
        /**
         * Holds the single event name "message", the same event name that sendChatMessage sends.
         */
        internal val messageTypes = listOf("message")
    }
}
