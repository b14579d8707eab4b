/*
 * Converts channel messages whose event is in ChatDataSourceImpl.messageTypes into
 * LivestreamChatMessage objects and forwards them, skipping messages with other events.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.common.livestream.LivestreamChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessageMapper(
    private val collector: FlowCollector<LivestreamChatMessage>,
    private val dataSource: ChatDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val livestreamChatMessageEvent =
            value.takeIf { channelMessage ->
                channelMessage.event in ChatDataSourceImpl.messageTypes
            }?.let {
                // Each field uses a hard cast. A missing key or a wrong type, such as elapsed_time
                // arriving as an Int, throws NullPointerException or ClassCastException instead of
                // emitting.
                LivestreamChatMessage(
                    id = it.payload["id"] as String,
                    elapsedTime = it.payload["elapsed_time"] as Double,
                    username = it.payload["username"] as String,
                    userType = it.payload["user_type"] as String,
                    text = it.payload["text"] as String,
                )
            }
        livestreamChatMessageEvent?.let { collector.emit(it) }
    }
}
