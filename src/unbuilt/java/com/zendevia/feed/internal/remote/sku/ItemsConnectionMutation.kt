package com.zendevia.feed.internal.remote.sku

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class ItemsConnectionMutation(
    private val first: Int,
    private val remote: ChannelSkuRemote,
    private val after: String?
): (GqlField) -> Unit {

    /**
     * Adds the id field and an itemsConnection limited by first and after, whose contents
     * ItemsConnectionBlock fills using the remote.
     */
    override fun invoke(field: GqlField) {
        field.field("id")
        // after is cast to String, so a cursor must be present at this point; a null cursor throws
        // instead of being left out.
        field.mutation(
            "itemsConnection",
            gqlParamOf(
                GqlParameterType.Int(
                    "first",
                    first
                ),
                GqlParameterType.String(
                    "after",
                    after as String
                ),
            ),
            ItemsConnectionBlock(remote)
        )
    }
}
