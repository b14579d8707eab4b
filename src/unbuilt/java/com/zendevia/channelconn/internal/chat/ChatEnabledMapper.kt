/*
 * Pulls the chat-enabled flag out of successful reply messages and forwards it downstream,
 * ignoring every other message.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ChatEnabledMapper(
    private val collector: FlowCollector<Boolean>,
    private val dataSource: ChatDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // To pass, a reply needs a status other than "error" and a real Boolean chat_enabled
        // value. A string "true" or a missing key emits nothing.
        val chatEnabledMessageEvent =
            value.takeIf { channelMessage ->
                value.event == "phx_reply" && channelMessage.event == "phx_reply" &&
                    channelMessage.status != "error" &&
                    channelMessage.payload["chat_enabled"] is Boolean
            }?.let {
                (it.payload["chat_enabled"] as Boolean)
            }

        chatEnabledMessageEvent?.let {
            collector.emit(chatEnabledMessageEvent)
        }
    }
}
