/*
 * Supplies pin message events by wrapping the observable's message flow once in a PinMessageFlow.
 * Every call to getPinMessageEventFlow returns that same instance.
 */
package com.zendevia.channelconn.internal.pinmessage

import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import kotlinx.coroutines.flow.Flow

internal class PinMessageDataSource(
    messageObservable: MessageObservable
) : LivestreamPinMessageDataSource {

    companion object {
        /**
         * These are the event names PinMessageCollector accepts; phx_reply lets a reply reset the
         * pin state.
         */
        val SUPPORTED_TYPES = listOf(
            "pin_message",
            "unpin_message",
            "phx_reply"
        )
    }

    private val pinMessageFlow = PinMessageFlow(messageObservable.messageFlow(), this)
    override fun getPinMessageEventFlow(): Flow<LivestreamPinMessageEvent> = pinMessageFlow
}
