package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class FeedQueryBuilder(
    private val shareId: String?,
    private val shareUrlRequest: ShareUrlRequest,
    private val cursor: String?
) : (GqlQuery) -> Unit {
    /**
     * Fixed at 20 per request and handed to FeedItemsQuery.
     */
    private val pageSize = 20
    override fun invoke(p1: GqlQuery) = with(p1){
        // The cast throws when shareId is null, before any query text is built.
        mutation("feed", gqlParamOf(GqlParameterType.String("id", shareId as String)), FeedItemsQuery(
            pageSize,
            shareUrlRequest,
            cursor
        ))
    }
}
