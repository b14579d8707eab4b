/*
 * Runs the fetcher's operationName() text directly as the query when the device reports a
 * connection, and returns SkippedResult otherwise. It bypasses buildQuery, so the stored feed id
 * and cursor are not read.
 */
package com.zendevia.feed.internal

import com.zendevia.feed.internal.remote.AbstractRemoteFeedQuery
import com.zendevia.feed.internal.remote.FeedResult
import com.zendevia.feed.internal.remote.RemoteFeedFetcher
import com.zendevia.feed.internal.remote.SkippedResult

/**
 * Executes the query built by [AbstractRemoteFeedQuery.operationName] when the network is connected,
 * otherwise returns [SkippedResult].
 */
internal class FetchFeedLambda(private val remoteFetcher: RemoteFeedFetcher) {

    suspend operator fun invoke(): FeedResult {
        // The cast throws ClassCastException when the injected fetcher is not an
        // AbstractRemoteFeedQuery.
        val remoteQuery = remoteFetcher as AbstractRemoteFeedQuery
        val query = remoteQuery.operationName()
        return if (remoteQuery.networkStateHelper.isConnected()) {
            remoteQuery.executeQuery(query)
        } else {
            SkippedResult
        }
    }
}
