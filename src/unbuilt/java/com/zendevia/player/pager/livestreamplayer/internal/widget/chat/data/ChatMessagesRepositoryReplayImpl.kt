/*
 * Serves recorded replay data through the same chat domain repository interface used for live
 * streams. Chat is always reported as enabled. Messages and pin actions come from the replay
 * repositories, and each source flow is wrapped first in a filter and then in a mapper that is
 * given this repository. The two internal functions convert a replay chat message or action into
 * its domain form. Sending is not supported during replay.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class ChatMessagesRepositoryReplayImpl(
    messagesRepository: LivestreamReplayMessagesRepository,
    actionsRepository: LivestreamReplayActionsRepository,
) : ChatMessagesRepository {

    /**
     * `flowOf(true)` emits `true` once and then completes, so chat is never shown as disabled
     * during replay.
     */
    override val chatEnabledFlow: Flow<Boolean> = flowOf(true)

    override val chatMessagesFlow: Flow<ChatMessage> =
        ReplayChatMessageMapper(
            originalFlow = ReplayChatMessageFilter(messagesRepository.messagesFlow),
            repository = this,
        )

    /**
     * Chat messages and chat resets both come from the one `messagesFlow`; only the filter wrapper
     * chosen differs. The same holds for pin messages and pin resets, which share `actionsFlow`.
     */
    override val chatMessagesReset: Flow<List<ChatMessage>> =
        ReplayChatMessagesResetMapper(
            originalFlow = ReplayChatMessagesResetFilter(messagesRepository.messagesFlow),
            repository = this,
        )

    override val pinMessageFlow: Flow<PinMessage> =
        ReplayPinMessageMapper(
            originalFlow = ReplayPinActionFilter(actionsRepository.actionsFlow),
            repository = this,
        )

    override val pinMessageReset: Flow<PinMessage> =
        ReplayPinResetMapper(
            originalFlow = ReplayPinResetActionFilter(actionsRepository.actionsFlow),
            repository = this,
        )

    /**
     * Copies each field one for one, with the user type converted through `ChatUserType.from`.
     * This is the same mapping the live repository applies inline.
     */
    internal fun mapToChatMessage(chatMessage: LivestreamChatMessage): ChatMessage {
        return ChatMessage(
            messageId = chatMessage.id,
            time = chatMessage.elapsedTime,
            username = chatMessage.username,
            chatUserType = ChatUserType.from(chatMessage.userType),
            text = chatMessage.text,
        )
    }

    /**
     * Any action that is neither a pin nor an unpin yields `null`, so code using this function
     * must drop or skip null results.
     */
    internal fun mapToPinMessage(action: LivestreamReplayAction): PinMessage? {
        return when {
            action is LivestreamReplayAction.PinMessage -> {
                PinMessage.Pinned(
                    text = action.messageText,
                )
            }
            action is LivestreamReplayAction.UnpinMessage -> {
                PinMessage.Unpinned
            }
            else -> {
                null
            }
        }
    }

    override suspend fun sendChatMessage(message: String): SendChatMessageResult {
        // `error` throws `IllegalStateException` with this message, so this function never returns
        // a result. Callers must not send messages while a replay is showing.
        error("Cannot send message on replay!")
    }
}
