/*
 * When invoked, adds the createChannelProductExtIdFeed mutation to a GqlQuery, using the owner's
 * channelId and productExtIds as parameters. The mutation body is left to
 * CreateChannelFeedMutation, together with a page size.
 */
package com.zendevia.feed.internal.remote.sku

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

class CreateChannelProductExtIdFeedQuery(
    private val owner: ChannelSkuRemote,
) : (GqlQuery)->Unit {

    private val pageSize = 20

    override fun invoke(query: GqlQuery) {
        query.mutation(
            name = "createChannelProductExtIdFeed",
            param = gqlParamOf(
                GqlParameterType.String("channelId", owner.channelId),
                GqlParameterType.ListParam("productExtIds", owner.productExtIds),
            ),
            CreateChannelFeedMutation(pageSize, owner)
        )
    }

}
