/*
 * Builds the GraphQL query string that looks up one video or live stream by its id. It extends the
 * shared remote feed query base, which receives every constructor argument except elementId. Only
 * operationName does real work. It selects a Video or LiveStream fragment, while fetchPage and
 * buildQuery return fixed values.
 */
package com.zendevia.feed.internal.remote.singlecontent

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.NetworkStateHelper
import com.zendevia.feed.internal.log.FeedLogger
import com.zendevia.feed.internal.remote.AbstractRemoteFeedQuery
import com.zendevia.feed.internal.remote.EndOfFeedState
import com.zendevia.feed.internal.remote.model.LivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

class SingleContentRemote(
    private val elementId: String,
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

    // Builds the full query string for the single video or live stream.
    override fun operationName(): String {
        return gqlQuery {
            // The operation takes a single String parameter named id, holding elementId, as its
            // only input.
            mutation(
                name = "videoOrLiveStream",
                param = gqlParamOf(GqlParameterType.String("id", elementId))
            ) {
                // The union has one fragment per possible result type, so the response carries
                // fields for whichever of Video or LiveStream the id matches.
                union {

                    // Both fragments get the same logoConfig and shareBaseUrl from the base, so
                    // either result type is requested with identical logo and share settings.
                    fragment(
                        "Video", VideoRemoteModel.gqlFragment(
                            logoConfig = logoConfig,
                            defaultShareBaseUrl = shareBaseUrl
                        )
                    )

                    fragment(
                        "LiveStream", LivestreamRemoteModel.gqlFragment(
                            logoConfig = logoConfig,
                            defaultShareBaseUrl = shareBaseUrl
                        )
                    )

                }

            }
        }.makeQueryString()
    }

    /**
     * Returns EndOfFeedState at once without any request, so a caller paging through this query
     * sees the feed as finished right away.
     */
    override suspend fun fetchPage(): EndOfFeedState {
        return EndOfFeedState
    }

    /**
     * Ignores feedId and cursor and returns an empty string, because this class builds its query
     * text in operationName.
     */
    override fun buildQuery(feedId: String?, cursor: String?): String {
        return ""
    }

}
