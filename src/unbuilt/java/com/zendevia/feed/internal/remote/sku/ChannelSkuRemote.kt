/*
 * Builds the GraphQL request text for a channel SKU feed on top of AbstractRemoteFeedQuery, which
 * gets the shared transport, auth, logging and display dependencies. The mutation comes from
 * ChannelSkuMutation and each feed page from FeedQuery. Both are given this instance so they can
 * reach its channel and product ids.
 */
package com.zendevia.feed.internal.remote.sku

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.NetworkStateHelper
import com.zendevia.feed.internal.log.FeedLogger
import com.zendevia.feed.internal.remote.AbstractRemoteFeedQuery
import com.zendevia.gql.gqlMutation
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

class ChannelSkuRemote internal constructor(

    internal val channelId: String,
    internal val productExtIds: List<String>,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource,
    networkStateHelper: NetworkStateHelper,
    logoConfig: LogoConfig
) : AbstractRemoteFeedQuery(
    httpClient, authenticator, logger, shareBaseUrl, feedResource, networkStateHelper, logoConfig
) {

    /**
     * Returns the whole rendered mutation text, not a bare operation name.
     */
    override fun operationName(): String {
        return gqlMutation(ChannelSkuMutation(this)).makeQueryString()
    }

    /**
     * feedId is cast to String, so a null id throws here; after may stay null.
     */
    override fun buildQuery(feedId: String?, after: String?): String {
        return gqlQuery(FeedQuery(feedId = feedId as String, remote = this, after = after)).makeQueryString()
    }
}
