/*
 * Fetches feed pages over GraphQL. Subclasses supply the query text, and executeQuery
 * authenticates, posts it, parses the reply and maps it to a FeedResult. The feed id and cursor
 * from each successful page are kept in this instance, so fetchPage continues from the last
 * success. Other outcomes leave them unchanged. The query fragments are built once per instance,
 * at construction.
 */
package com.zendevia.feed.internal.remote

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.EndOfFeedResponse
import com.zendevia.feed.internal.ErrorResponse
import com.zendevia.feed.internal.FeedNotFoundResponse
import com.zendevia.feed.internal.NetworkStateHelper
import com.zendevia.feed.internal.SuccessResponse
import com.zendevia.feed.internal.log.FeedLogger
import com.zendevia.feed.internal.serialization.FeedResponseParser
import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.viewoptions.LogoConfig

internal abstract class AbstractRemoteFeedQuery(
    val httpClient: HttpClient,
    val authenticator: Authenticator,
    val logger: FeedLogger,
    val shareBaseUrl: String,
    val feedResource: FeedResource,
    val networkStateHelper: NetworkStateHelper,
    val logoConfig: LogoConfig,
) : RemoteFeedFetcher {
    /**
     * Paging state that is written only on a SuccessResponse and read by fetchPage; both start
     * null.
     */
    private var feedId: String? = null
    private var cursor: String? = null

    val feedFragment: GqlField = FeedFragmentBuilder.gqlFragment()

    /**
     * Built from this instance, which works because primary-constructor properties are assigned
     * before body initializers run.
     */
    val unionFragment: GqlField = UnionFragmentBuilder(this).gqlFragment()

    val metaFragment: GqlField = PageInfoFragmentBuilder.gqlFragment()

    /**
     * Must build the next-page query text from the stored id and cursor; any exception it throws
     * becomes a FeedError in fetchPage.
     */
    abstract fun buildQuery(feedId: String?, cursor: String?): String
    abstract fun operationName(): String

    /**
     * Continues from the last successful page. Before a page has stored a feed id, or after a page
     * with no cursor, building the query fails on the null value and FeedError is returned.
     */
    override suspend fun fetchPage(): FeedResult {
        val query = try {
            buildQuery(feedId, cursor)
        } catch (exception: Exception) {
            return FeedError(exception)
        }
        return executeQuery(query)
    }

    /**
     * Sends any query text as one page request. Only the parse stage is inside try, so exceptions
     * from the token refresh or the HTTP call reach the caller.
     */
    suspend fun executeQuery(query: String): FeedResult {
        val token = authenticator.getRefreshedToken()
        // An invalid token ends the call with a FeedError before any request is built or sent.
        if (!token.isValid()) {
            logger.e("Token was not valid", LogTarget.REMOTE)
            return FeedError(IllegalStateException("The token is not valid"))
        }

        // Auth headers from the token are combined with a GraphQL content type, because the body
        // is raw query text.
        val headers = token.buildHeaders(
            mapOf("Content-Type" to "application/graphql")
        )
        // POST to the fixed /fireworql path with caching off, so every call hits the server.
        val httpRequest = HttpRequest.Builder("/fireworql")
            .headers(headers)
            .body(query)
            .useCache(false)
            .method(HttpRequest.Method.POST)
            .build()

        val requestState = httpClient.execute(httpRequest)
        return when (requestState) {
            is RequestState.Error -> {
                // Transport failures are returned as they are, with no logging here.
                FeedError(requestState.e)
            }
            is RequestState.Success -> {
                try {
                    val result = FeedResponseParser.parse(requestState.value, feedResource)
                    when (result) {
                        is SuccessResponse -> {
                            logger.v(
                                "Response received - nodes list size: ${result.nodes.size}",
                                LogTarget.REMOTE
                            )
                            // Saving both values here is what lets the next fetchPage ask for the
                            // following page.
                            feedId = result.feedId
                            cursor = result.cursor
                            // latestPlayedIndex is always 0 for a freshly fetched page; nextCursor
                            // equals the cursor just stored.
                            FeedResultSuccess(
                                nodes = result.nodes,
                                nextCursor = result.cursor,
                                latestPlayedIndex = 0,
                                feedResource = result.feedResource,
                                variant = result.variant
                            )
                        }
                        is FeedNotFoundResponse -> {
                            logger.i("Error fetching result: Feed not found")
                            // Not-found and end-of-feed replies keep the previous feed id and
                            // cursor, so a later fetchPage builds the same continuation query
                            // again.
                            FeedNotFoundState
                        }
                        is EndOfFeedResponse -> {
                            logger.i("End Of Feed Results")
                            EndOfFeedState
                        }
                        else -> {
                            // Any other parser result counts as an error, and only an
                            // ErrorResponse adds its message. The detailed line is logged first,
                            // and a generic line goes to LogTarget.REMOTE.
                            logger.e(
                                if (result is ErrorResponse) {
                                    "Error fetching result: ${result.message}"
                                } else {
                                    "Error fetching result"
                                }
                            )
                            logger.e("Feed result was error", LogTarget.REMOTE)
                            FeedError(IllegalStateException("Feed result was not success"))
                        }
                    }
                } catch (exception: Exception) {
                    // Parse or mapping exceptions are logged twice, the second time with the full
                    // stack trace to the remote target, and are then returned as a FeedError.
                    logger.e("Error fetching remote service", exception = exception)
                    logger.e(
                        "message = ${exception.message} - stacktrace = ${exception.stackTraceToString()}",
                        LogTarget.REMOTE
                    )
                    FeedError(exception)
                }
            }
        }
    }
}
