/*
 * Contract for livestream chat: flows of the chat-enabled state and of incoming messages, plus a
 * suspending send that returns a typed result.
 */
package com.zendevia.channelconn.chat

import com.zendevia.common.livestream.LivestreamChatMessage
import kotlinx.coroutines.flow.Flow

public interface LivestreamChatDataSource {

    public val chatEnabledFlow: Flow<Boolean>

    public val chatEventFlow: Flow<LivestreamChatMessage>

    public suspend fun sendChatMessage(messageText: String): LivestreamChatSendResult
}
