/*
 * Fills in the result selection for a playlist feed request across its success, not-found and
 * generic error branches, with the request's fragments supplying the pageInfo, edge and error
 * fields.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlMutation
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

/**
 * GqlMutation union selection block that produces one of:
 * - Feed { id, itemsConnection(first) { pageInfo, edges } }
 * - PlaylistNotFoundError
 * - ...Error (fragment)
 */
internal class PlaylistUnionSelection(
    private val first: Int,
    private val params: PlaylistRequest
) : (GqlMutation) -> Unit {

    override fun invoke(request: GqlMutation) {

        request.field("Feed") {
            field("id")

            // Only first is passed here, with no after cursor as AfterItemsConnectionField adds.
            mutation("itemsConnection", gqlParamOf(GqlParameterType.Int("first", first))) {
                fragment("pageInfo", params.feedFragment)
                fragment("edges", params.unionFragment)
            }
        }

        request.field("PlaylistNotFoundError", PlaylistNotFoundSelection)
        request.fragment("Error", params.metaFragment)
    }
}
