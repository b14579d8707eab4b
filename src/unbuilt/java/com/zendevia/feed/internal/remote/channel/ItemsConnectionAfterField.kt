/*
 * Builds an `itemsConnection` page request with `id`, asking for `first` items after the `after`
 * cursor. The connection's item fields are delegated to `AfterItemsSelection`.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlParamOf

class ItemsConnectionAfterField(
    private val first: Int,
    private val resource: ChannelFeedRemote,
    private val after: String?,
) : (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        field.field("id")
        field.mutation(
            "itemsConnection",
            gqlParamOf(
                gqlParam("first", first),
                gqlParam<String>("after", after)
            ),
            AfterItemsSelection(resource)
        )
    }
}
