/*
 * Builds the GraphQL text for the inherited remote-feed query logic. One string creates a discover
 * feed, and the other fetches a page of an existing feed by id from a cursor. Each hands a builder
 * block the page size and this source, then renders the document with makeQueryString.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.NetworkStateHelper
import com.zendevia.feed.internal.log.FeedLogger
import com.zendevia.feed.internal.remote.AbstractRemoteFeedQuery
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlMutation
import com.zendevia.gql.gqlParamOf
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

class DiscoverFeedRemoteSource(
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource,
    networkStateHelper: NetworkStateHelper,
    logoConfig: LogoConfig
) : AbstractRemoteFeedQuery(
    httpClient = httpClient,
    authenticator = authenticator,
    logger = logger,
    shareBaseUrl = shareBaseUrl,
    feedResource = feedResource,
    networkStateHelper = networkStateHelper,
    logoConfig = logoConfig
) {

    override fun operationName(): String {
        // Both requests use a page size of 20, so the first and later pages match only while these
        // two constants stay equal.
        val pageSize = 20
        return gqlMutation {
            mutation(
                "createDiscoverFeed",
                block = CreateDiscoverFeedBlock(pageSize, this@DiscoverFeedRemoteSource)
            )
        }.makeQueryString()
    }

    override fun buildQuery(id: String?, cursor: String?): String {
        val pageSize = 20
        return gqlQuery {
            // The labelled this passes this source rather than the builder receiver. The id must
            // be non-null, because the cast throws on null.
            mutation(
                "feed",
                gqlParamOf(
                    GqlParameterType.String("id", id as String)
                ),
                block = FeedMutationBlock(pageSize, this@DiscoverFeedRemoteSource, cursor)
            )
        }.makeQueryString()
    }
}
