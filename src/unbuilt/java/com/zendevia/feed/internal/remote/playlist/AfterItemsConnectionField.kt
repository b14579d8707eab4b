/*
 * Describes a follow-up page of playlist items: invoked with a GqlField, it selects id, then
 * itemsConnection with first and after arguments, shaping items through
 * PlaylistItemsFragmentMutation.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class AfterItemsConnectionField(
    private val first: Int,
    private val params: PlaylistRequest,
    private val after: String
) : (GqlField) -> Unit {

    override fun invoke(request: GqlField) {
        request.field("id")
        request.mutation(
            "itemsConnection", gqlParamOf(
                GqlParameterType.Int("first", first),
                GqlParameterType.String("after", after)
            ),
            PlaylistItemsFragmentMutation(params)
        )
    }
}
