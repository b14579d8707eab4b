/*
 * Fills a feed selection with its id and an itemsConnection page of pageSize items after cursor,
 * whose contents ItemsConnectionQuery selects.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class FeedItemsQuery(
    private val pageSize: Int,
    private val shareUrlRequest: ShareUrlRequest,
    private val cursor: String?
) : (GqlField) -> Unit {
    override fun invoke(feed: GqlField) = with(feed) {
        field("id")
        // The cast throws on a null cursor, so one is required.
        mutation("itemsConnection", gqlParamOf(
            GqlParameterType.Int("first", pageSize),
            GqlParameterType.String("after", cursor as String)
        ), ItemsConnectionQuery(shareUrlRequest))
    }
}
