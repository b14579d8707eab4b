/*
 * Builds the createChannelPlaylistFeed call, passing the request's channelId and playlistId as
 * string arguments and leaving the result selection to CreateChannelPlaylistFeedMutation.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class CreateChannelPlaylistFeedQuery(
    private val params: PlaylistRequest
) : (GqlQuery) -> Unit {

    /**
     * Fixed item count passed on as the first page size, for example 20 items.
     */
    private val pageSize = 20

    override fun invoke(gqlQuery: GqlQuery) {
        gqlQuery.mutation(
            "createChannelPlaylistFeed",
            gqlParamOf(
                GqlParameterType.String("channelId", params.channelId),
                GqlParameterType.String("playlistId", params.playlistId)
            ),
            CreateChannelPlaylistFeedMutation(
                pageSize,
                params
            )
        )
    }
}
