/*
 * Heart send result that mirrors the chat one but is not sealed, so a when over it needs an else
 * branch.
 */
package com.zendevia.channelconn.heart

public interface LivestreamHeartSendResult {

    public interface Failure : LivestreamHeartSendResult {
        public object NoConnection : Failure

        public data class UnknownError(val cause: String) : Failure
    }

    public object Success : LivestreamHeartSendResult
}
