/*
 * Fills a GraphQL union field with one fragment per node type: Video, LiveStream and
 * ShowroomLivestream. Each fragment is built from the same logoConfig and shareBaseUrl, read from
 * the owning query, so changing those properties changes all three selections.
 */
package com.zendevia.feed.internal.remote

import com.zendevia.feed.internal.remote.model.LivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.ShowroomLivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel
import com.zendevia.gql.GqlField

internal class FeedFieldLambda(private val feed: AbstractRemoteFeedQuery) : (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        // Each string must match the union member's type name exactly, or that member's fields are
        // not selected.
        field.union {
            fragment(
                "Video",
                VideoRemoteModel.gqlFragment(
                    feed.logoConfig,
                    feed.shareBaseUrl
                )
            )
            fragment(
                "LiveStream",
                LivestreamRemoteModel.gqlFragment(
                    feed.logoConfig,
                    feed.shareBaseUrl
                )
            )
            fragment(
                "ShowroomLivestream",
                ShowroomLivestreamRemoteModel.gqlFragment(
                    feed.logoConfig,
                    feed.shareBaseUrl
                )
            )
        }
    }
}
