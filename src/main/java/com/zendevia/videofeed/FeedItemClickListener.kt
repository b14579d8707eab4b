/*
 * Single-method callback receiving a clicked feed entry's id, title, list position and duration.
 */
package com.zendevia.videofeed

fun interface FeedItemClickListener {

    fun onItemClicked(feedItem: FeedItem)

    data class FeedItem(
        val id: String,
        val title: String,
        val indexInTheList: Int,
        val duration: Long
    )
}
