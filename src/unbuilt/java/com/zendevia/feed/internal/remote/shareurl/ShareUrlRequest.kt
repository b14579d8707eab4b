/*
 * Acts as the share-URL variant of the remote feed query base, keeping the url and passing every
 * other dependency to the superclass. Page queries nest FeedQueryBuilder, which asks for 20 items,
 * inside FeedItemsQuery. The mutation uses CreateShareFeedQuery, and each of these builders
 * receives this instance.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.NetworkStateHelper
import com.zendevia.feed.internal.remote.AbstractRemoteFeedQuery
import com.zendevia.feed.internal.log.FeedLogger
import com.zendevia.gql.gqlMutation
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

internal class ShareUrlRequest(
    val url: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource,
    networkStateHelper: NetworkStateHelper,
    logoConfig: LogoConfig,
) : AbstractRemoteFeedQuery(
    httpClient,
    authenticator,
    logger,
    shareBaseUrl,
    feedResource,
    networkStateHelper,
    logoConfig
) {

    /**
     * Returns the whole mutation text, rebuilt on each call, rather than a bare operation name.
     */
    override fun operationName(): String {
        return gqlMutation(CreateShareFeedQuery(this)).makeQueryString()
    }

    /**
     * Builds a new query string on each call; a null feedId makes FeedQueryBuilder throw when the
     * query is built.
     */
    override fun buildQuery(feedId: String?, cursor: String?): String {
        return gqlQuery(FeedQueryBuilder(feedId, this, cursor)).makeQueryString()
    }
}
