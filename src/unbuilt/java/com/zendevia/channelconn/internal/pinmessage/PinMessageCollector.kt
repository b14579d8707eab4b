/*
 * Turns channel messages into pin message events for the wrapped collector. "pin_message" yields
 * Pinned with the message text, and "unpin_message" yields Unpinned. A non-error "phx_reply" with
 * a pinned_message key yields a ResetEvent that carries the current pin state. Events not in
 * PinMessageDataSource's supported names, and any other message, emit nothing.
 */
package com.zendevia.channelconn.internal.pinmessage

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PinMessageCollector(
    private val collector: FlowCollector<LivestreamPinMessageEvent>,
    private val dataSource: PinMessageDataSource,
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        val event = when {
            !PinMessageDataSource.SUPPORTED_TYPES.contains(value.event) -> null
            value.event == "pin_message" -> {
                // The pinned text sits in a nested map under the payload's own "payload" key.
                val payload = value.payload["payload"] as Map<*, *>
                val mainContent = payload["text"] as String
                LivestreamPinMessageEvent.PinMessageEvent.Pinned(mainContent)
            }
            value.event == "unpin_message" -> {
                LivestreamPinMessageEvent.PinMessageEvent.Unpinned
            }
            value.event == "phx_reply" -> {
                // If the key is present but its value is null, not a map, or has no string text,
                // the state resets to Unpinned rather than emitting nothing.
                if (value.status != "error" && value.payload.keys.contains("pinned_message")) {
                    val pinnedMessage = value.payload["pinned_message"] as? Map<*, *>
                    (pinnedMessage?.get("text") as? String)?.let {
                        LivestreamPinMessageEvent.ResetEvent(LivestreamPinMessageEvent.PinMessageEvent.Pinned(it))
                    } ?: LivestreamPinMessageEvent.ResetEvent(LivestreamPinMessageEvent.PinMessageEvent.Unpinned)
                } else {
                    null
                }
            }

            else -> null
        }

        event?.let { collector.emit(it) }
    }
}
