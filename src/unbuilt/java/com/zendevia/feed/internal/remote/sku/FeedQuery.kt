/*
 * Describes one feed page as a GqlQuery builder. It selects the feed by its id and passes the body
 * to FeedBlock with a fixed page size of 20 and the paging cursor.
 */
package com.zendevia.feed.internal.remote.sku

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class FeedQuery(
    private val feedId: String,
    private val remote: ChannelSkuRemote,
    private val after: String?,
) : (GqlQuery) -> Unit {

    private val pageSize = 20

    override fun invoke(query: GqlQuery) {
        query.mutation(
            "feed",
            gqlParamOf(
                GqlParameterType.String(
                    "id",
                    feedId
                )
            ),
            FeedBlock(pageSize, remote, after)
        )
    }
}
