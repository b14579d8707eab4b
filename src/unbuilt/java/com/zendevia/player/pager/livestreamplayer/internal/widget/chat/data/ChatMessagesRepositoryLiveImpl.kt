/*
 * Adapts the live chat and pin message data sources to the chat domain repository. Incoming chat
 * events and pin events are exposed as flows: null items are dropped and each remaining item is
 * mapped into a domain `ChatMessage` or `PinMessage`. The chat enabled state is forwarded
 * unchanged. Sending a message validates it locally, then calls the chat data source and reduces
 * its result to success or a connection error.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

internal class ChatMessagesRepositoryLiveImpl(
    private val livestreamChatDataSource: LivestreamChatDataSource,
    livestreamPinMessageDataSource: LivestreamPinMessageDataSource,
) : ChatMessagesRepository {

    override val chatEnabledFlow: Flow<Boolean> = livestreamChatDataSource.chatEnabledFlow

    /**
     * Null events are removed before mapping, so the map lambda never sees null. Each event
     * becomes a `ChatMessage` with its id, elapsed time, username, text, and a user type converted
     * through `ChatUserType.from`.
     */
    override val chatMessagesFlow: Flow<ChatMessage> =
        livestreamChatDataSource.chatEventFlow.filterNotNull().map { chatMessage ->
            ChatMessage(
                messageId = chatMessage.id,
                time = chatMessage.elapsedTime,
                username = chatMessage.username,
                chatUserType = ChatUserType.from(chatMessage.userType),
                text = chatMessage.text,
            )
        }

    /**
     * The two reset flows are created here as `SingleEventFlow` instances but typed as read-only
     * `Flow`, so nothing in this class emits into them.
     */
    override val chatMessagesReset: Flow<List<ChatMessage>> = SingleEventFlow()

    /**
     * Reset events are sent down this same flow after being unwrapped by `mapToPinMessage`.
     * Collectors receive them exactly like ordinary pin and unpin events.
     */
    override val pinMessageFlow: Flow<PinMessage> =
        livestreamPinMessageDataSource.pinMessageEventFlow.filterNotNull().map { event ->
            mapToPinMessage(event)
        }

    override val pinMessageReset: Flow<PinMessage> = SingleEventFlow()

    /**
     * A `ResetEvent` is unwrapped to the `PinMessageEvent` it carries, so both branches yield a
     * `PinMessageEvent` that is then converted in a single step.
     */
    internal fun mapToPinMessage(event: LivestreamPinMessageEvent): PinMessage {
        return when (event) {
            is LivestreamPinMessageEvent.ResetEvent -> event.messageEvent
            is LivestreamPinMessageEvent.PinMessageEvent -> event
        }.toPinMessage()
    }

    /**
     * `Pinned` keeps its text, while `Unpinned` becomes the `PinMessage.Unpinned` object, which
     * carries no payload.
     */
    private fun LivestreamPinMessageEvent.PinMessageEvent.toPinMessage(): PinMessage {
        return when (this) {
            is LivestreamPinMessageEvent.PinMessageEvent.Unpinned -> PinMessage.Unpinned
            is LivestreamPinMessageEvent.PinMessageEvent.Pinned -> PinMessage.Pinned(text = text)
        }
    }

    override suspend fun sendChatMessage(message: String): SendChatMessageResult {
        // Only a string of length zero is rejected here, without contacting the data source. A
        // message such as " " (whitespace only) passes this check and is sent.
        if (message.isEmpty()) {
            return SendChatMessageResult.Failed.EmptyChatMessageError
        }
        val result = livestreamChatDataSource.sendChatMessage(message)
        // `NoConnection` and `UnknownError` both collapse into `ConnectionError`, so callers
        // cannot tell the two failure causes apart.
        return when (result) {
            is LivestreamChatSendResult.Failure.NoConnection,
            is LivestreamChatSendResult.Failure.UnknownError,
            -> SendChatMessageResult.Failed.ConnectionError

            LivestreamChatSendResult.Success -> SendChatMessageResult.Success
        }
    }
}
