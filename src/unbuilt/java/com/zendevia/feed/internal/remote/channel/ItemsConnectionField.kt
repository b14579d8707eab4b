/*
 * Builds the first page of `itemsConnection` with `id` and `first` items but no cursor, and
 * delegates the item fields to `ItemsSelection`.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlParamOf

class ItemsConnectionField(private val first: Int, private val resource: ChannelFeedRemote) :
    (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        field.field("id")
        field.mutation(
            "itemsConnection",
            gqlParamOf(
                gqlParam("first", first)
            ),
            ItemsSelection(resource)
        )
    }
}
