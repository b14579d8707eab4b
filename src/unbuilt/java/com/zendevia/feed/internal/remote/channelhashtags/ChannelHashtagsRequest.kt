/*
 * Builds the GraphQL text for a channel's hashtag-filtered feed on top of AbstractRemoteFeedQuery.
 * operationName renders a mutation document, and buildQuery renders a paged feed query. Both
 * builders are handed this request itself, so they can read its channel id and filter expression.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.NetworkStateHelper
import com.zendevia.feed.internal.log.FeedLogger
import com.zendevia.gql.gqlMutation
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig
import com.zendevia.feed.internal.remote.AbstractRemoteFeedQuery

internal class ChannelHashtagsRequest(
    @JvmField val channelId: String,
    @JvmField val hashtagFilterExpression: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource,
    networkStateHelper: NetworkStateHelper,
    logoConfig: LogoConfig
) : AbstractRemoteFeedQuery(
    httpClient,
    authenticator,
    logger,
    shareBaseUrl,
    feedResource,
    networkStateHelper,
    logoConfig
) {
    override fun operationName(): String {
        return gqlMutation(ChannelHashtagsMutation(this)).makeQueryString()
    }

    /**
     * feedId is the feed id stored from the last successful response.
     */
    override fun buildQuery(feedId: String?, after: String?): String {
        return gqlQuery(FeedQuery(feedId, this, after)).makeQueryString()
    }
}
