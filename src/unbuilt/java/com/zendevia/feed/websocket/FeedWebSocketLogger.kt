/*
 * Supplies a log writer whose entries all carry the fixed feed web socket tag.
 */
package com.zendevia.feed.websocket

import com.zendevia.logger.DefaultLogWriter

internal class FeedWebSocketLogger : DefaultLogWriter {
    override val tag: String = TAG

    companion object {
        private const val TAG: String = "Feed:WebSocket"
    }
}
