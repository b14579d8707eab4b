/*
 * Connection outcome for the livestream websocket: Success, or a Failure that is a rejection with
 * a cause, a timeout, or an unknown error.
 */
package com.zendevia.channelconn

public sealed interface LivestreamWebSocketConnectResult {

    public sealed interface Failure : LivestreamWebSocketConnectResult {
        public data class ConnectionRejected(
            val cause: String
        ) : Failure

        public object ConnectionTimeout : Failure

        public object UnknownConnectionError : Failure
    }

    public object Success : LivestreamWebSocketConnectResult
}
