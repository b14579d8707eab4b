package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class FeedQueryBuilder(
    private val feedId: String?,
    private val shareUrlRequest: ShareUrlRequest,
    private val cursor: String?
) : (GqlQuery) -> Unit {
    /**
     * Fixed at 20 per request and handed to FeedItemsQuery.
     */
    private val pageSize = 20
    override fun invoke(query: GqlQuery) = with(query){
        // The cast throws when feedId is null, before any query text is built.
        mutation("feed", gqlParamOf(GqlParameterType.String("id", feedId as String)), FeedItemsQuery(
            pageSize,
            shareUrlRequest,
            cursor
        ))
    }
}
