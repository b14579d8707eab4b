/*
 * Builds the GraphQL text for a channel playlist feed on top of AbstractRemoteFeedQuery.
 * operationName renders the playlist-creation mutation from this request. buildQuery renders a
 * fetch of an existing feed by id, asking for twenty items from the given cursor.
 */
package com.zendevia.feed.internal.remote.playlist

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

internal class PlaylistRequest(
    val channelId: String,
    val playlistId: String,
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
    logoConfig,
) {

    /**
     * Renders the operation through gqlMutation, passing this whole request to
     * CreateChannelPlaylistFeedQuery rather than single fields.
     */
    override fun operationName(): String {
        return gqlMutation(
            CreateChannelPlaylistFeedQuery(
                this
            )
        ).makeQueryString()
    }

    /**
     * feedId must be non-null, because the cast throws on null; the page size is fixed at 20, and
     * the cursor, null included, is handed unchanged to PlaylistFeedMutation.
     */
    override fun buildQuery(feedId: String?, cursor: String?): String {
        return gqlQuery {
            mutation(
                "feed",
                gqlParamOf(
                    GqlParameterType.String("id", feedId as String)
                ),
                PlaylistFeedMutation(20, this@PlaylistRequest, cursor),
            )
        }.makeQueryString()
    }

}
