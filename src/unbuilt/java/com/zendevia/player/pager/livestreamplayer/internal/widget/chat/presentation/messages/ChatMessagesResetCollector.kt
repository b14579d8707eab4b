/*
 * Handles a chat reset by replacing the view model's message list with the newest mapped messages
 * and adding their count to the missed-message tally.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessagesResetCollector(
    private val stateHolder: ChatMessagesViewModel,
) : FlowCollector<List<ChatMessage>> {

    override suspend fun emit(value: List<ChatMessage>) {
        // With capacity 1000, a 1500-message reset keeps the 501st through 1500th messages;
        // shorter lists pass whole.
        value.takeLast(ChatMessagesViewModel.RESET_MESSAGE_BUFFER_CAPACITY)
            .map { stateHolder.run { it.mapToMessageItem() } }
            .also { messageItems ->
                stateHolder.messagesFlow.value = messageItems
                if(messageItems.isNotEmpty()) {
                    stateHolder.updateMissedMessagesViewUiState(messageItems.size )
                }
            }
    }
}
