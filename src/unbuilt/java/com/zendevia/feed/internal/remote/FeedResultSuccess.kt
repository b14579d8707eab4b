/*
 * Carries one successfully fetched page: its nodes, the cursor for the next page, and feed
 * metadata.
 */
package com.zendevia.feed.internal.remote

import com.zendevia.common.feed.FeedResource

internal data class FeedResultSuccess(
    val nodes: List<FeedNode>,
    val nextCursor: String?,
    val latestPlayedIndex: Int,
    val feedResource: FeedResource,
    val variant: String,
) : FeedResult
