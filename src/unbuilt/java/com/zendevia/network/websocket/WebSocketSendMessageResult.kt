/*
 * Results of sending one message: a reply message on success, or failure for no connection or a
 * socket error.
 */
package com.zendevia.network.websocket

sealed interface WebSocketSendMessageResult {

    data class Success(val response: WebSocketMessage) : WebSocketSendMessageResult
    sealed interface Failure : WebSocketSendMessageResult {

        object NoConnection : Failure

        data class WebSocketFailure(val error: WebSocketError) : Failure
    }
}
