/*
 * Result of sending a chat message: Success, or a Failure for no connection or for an unknown
 * error with a cause.
 */
package com.zendevia.channelconn.chat

public sealed interface LivestreamChatSendResult {

    public sealed interface Failure : LivestreamChatSendResult {
        public object NoConnection : Failure

        public data class UnknownError(val cause: String) : Failure
    }

    public object Success : LivestreamChatSendResult
}
