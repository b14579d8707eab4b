/*
 * Assembles the createShareFeed mutation as a chain of invocable builder classes, each adding one
 * nesting level. CreateShareFeedQuery adds the mutation with the request's url.
 * CreateShareFeedUnion selects the Feed result or one of three error types, ShareFeedFields asks
 * for id and a first-N itemsConnection, and ItemsConnectionFields adds page info and edges. The
 * error, page info and edges fragments are read from the one ShareUrlRequest passed down every
 * level.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlMutation
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class CreateShareFeedQuery(private val query: ShareUrlRequest) :
    (GqlQuery) -> Unit {
    override fun invoke(gqlQuery: GqlQuery) {
        gqlQuery.mutation(
            "createShareFeed",
            gqlParamOf(
                GqlParameterType.String("url", query.url)
            ),
            CreateShareFeedMutation(20, query)
        )
    }
}

// Result union of createShareFeed: the feed itself or one of the error types.
internal class CreateShareFeedUnion(
    private val pageSize: Int,
    private val query: ShareUrlRequest,
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", ShareFeedFields(pageSize, query))
        // All three error branches reuse the same error fragment, so each yields an identical
        // selection.
        mutation.fragment("Error", query.errorFragment)
        mutation.fragment("InvalidUrlFormatError", query.errorFragment)
        mutation.fragment("VideoNotFoundError", query.errorFragment)
    }
}

internal class ShareFeedFields(
    private val pageSize: Int,
    private val query: ShareUrlRequest,
) : (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        field.field("id")
        field.mutation(
            "itemsConnection",
            gqlParamOf(
                GqlParameterType.Int("first", pageSize)
            ),
            ItemsConnectionFields(query)
        )
    }
}

internal class ItemsConnectionFields(private val query: ShareUrlRequest) :
    (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.fragment("pageInfo", query.pageInfoFragment)
        mutation.fragment("edges", query.edgesFragment)
    }
}
