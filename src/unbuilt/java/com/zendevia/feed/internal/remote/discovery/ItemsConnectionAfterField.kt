/*
 * Fills a field with the feed id and an itemsConnection call that asks for pageSize items after
 * afterCursor. Selecting the edges is left to an ItemsConnectionEdgesBlock built from the source.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

/**
 * Requests the feed id and the next page of items following [afterCursor].
 */
class ItemsConnectionAfterField(
    private val pageSize: Int,
    private val source: DiscoverFeedRemoteSource,
    private val afterCursor: String?
) : (GqlField) -> Unit {

    override fun invoke(field: GqlField) {
        field.field("id")
        // The afterCursor must be non-null here, because the cast throws on null.
        field.mutation(
            "itemsConnection",
            gqlParamOf(
                GqlParameterType.Int("first", pageSize),
                GqlParameterType.String("after", afterCursor as String)
            ),
            ItemsConnectionEdgesBlock(source)
        )
    }
}
