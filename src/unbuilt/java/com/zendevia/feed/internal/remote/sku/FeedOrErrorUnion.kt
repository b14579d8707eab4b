/*
 * Fills a mutation body with the result types it may return: a Feed, a ChannelNotFoundError or an
 * Error. The fragments come from the owner ChannelSkuRemote.
 */
package com.zendevia.feed.internal.remote.sku

import com.zendevia.gql.GqlMutation
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

class FeedOrErrorUnion(
    private val first: Int,
    private val owner: ChannelSkuRemote,
) : (GqlMutation)->Unit {

    override fun invoke(builder: GqlMutation) {
        with(builder) {

            field("Feed") {


                field(
                    "id"
                )

                // The first parameter caps how many items itemsConnection returns, taken from the
                // constructor.
                mutation(
                    name = "itemsConnection",
                    gqlParamOf(
                        GqlParameterType.Int("first", first)
                    )
                ) {

                    fragment(
                        "pageInfo",
                        owner.feedFragment
                    )

                    fragment(
                        "edges",
                        owner.unionFragment
                    )
                }

            }

            // The empty block adds no fields for ChannelNotFoundError.
            field("ChannelNotFoundError") {
            }

            fragment(
                "Error",
                owner.metaFragment
            )

        }
    }

}
