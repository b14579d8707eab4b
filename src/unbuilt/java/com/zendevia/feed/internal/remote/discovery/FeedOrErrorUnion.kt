package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlMutation
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

/**
 * Builds the union of a "Feed" result (its id plus the first page of items)
 * and an "Error" result.
 */
class FeedOrErrorUnion(
    private val pageSize: Int,
    private val source: DiscoverFeedRemoteSource
) : (GqlMutation) -> Unit {

    /**
     * Both branches go under the same mutation, so the response carries either the Feed fields or
     * the Error fields.
     */
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed") {
            field("id")
            // The `this.` prefix calls the builder's own mutation, not the outer `mutation`
            // parameter. Only `first` is sent, so this asks for the opening page.
            this.mutation("itemsConnection", gqlParamOf(GqlParameterType.Int("first", pageSize))) {
                fragment("pageInfo", source.feedFragment)
                fragment("edges", source.unionFragment)
            }
        }
        mutation.fragment("Error", source.metaFragment)
    }
}
