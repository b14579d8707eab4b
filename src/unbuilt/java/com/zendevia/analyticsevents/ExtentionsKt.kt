/*
 * Converts feed elements into VideoInfo analytics records. FeedElement.toVideoInfo dispatches on
 * the concrete element type to a builder for that type. Each builder fills the same argument order
 * from the element plus the caller's embed instance, feed type, channel and playlist. A null
 * duration becomes 0.0, a null hasCta becomes false and a null feed type becomes an empty string.
 */
@file:JvmName("ExtentionsKt")

package com.zendevia.analyticsevents

import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.feed.getVideoId
import com.zendevia.common.getBadge
import com.zendevia.common.hasCta

/**
 * Same mapping as Video, with false as the eighth argument.
 */
private fun BeforeVideoAd.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
) =
    VideoInfo(
        getVideoId(this),
        this.caption,
        this.duration ?: 0.0,
        this.getBadge(),
        this.height,
        this.width,
        this.hasCta() ?: false,
        false,
        this.hashtags,
        feedType ?: "",
        channelId,
        playlistId,
        embedInstanceId,
    )

/**
 * The only builder that passes true as the eighth argument.
 */
private fun BetweenVideoAd.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
) =
    VideoInfo(
        getVideoId(this),
        this.caption,
        this.duration ?: 0.0,
        this.getBadge(),
        this.height,
        this.width,
        this.hasCta() ?: false,
        true,
        this.hashtags,
        feedType ?: "",
        channelId,
        playlistId,
        embedInstanceId,
    )

/**
 * Compiles without an else only because these five types cover FeedElement, so a new subtype needs
 * a branch here. Each smart cast makes the call resolve to the narrower extension.
 */
internal fun FeedElement.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
) = when (this) {
    is Video -> this.toVideoInfo(embedInstanceId, feedType, channelId, playlistId)
    is Livestream -> this.toVideoInfo(embedInstanceId, feedType, channelId, playlistId)
    is BeforeVideoAd -> this.toVideoInfo(embedInstanceId, feedType, channelId, playlistId)
    is BetweenVideoAd -> this.toVideoInfo(embedInstanceId, feedType, channelId, playlistId)
    is ShowroomLivestream -> this.toVideoInfo(embedInstanceId, feedType, channelId, playlistId)
}

/**
 * Livestreams pass an empty list where the other types pass hashtags.
 */
private fun Livestream.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
): VideoInfo =
    VideoInfo(
        getVideoId(this),
        this.caption,
        this.duration ?: 0.0,
        this.getBadge(),
        this.height,
        this.width,
        this.hasCta() ?: false,
        false,
        emptyList(),
        feedType ?: "",
        channelId,
        playlistId,
        embedInstanceId,
    )

/**
 * The duration is always 0.0 and the hashtags are empty. This builder is internal, so it can also
 * be called directly.
 */
internal fun ShowroomLivestream.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
): VideoInfo =
    VideoInfo(
        getVideoId(this),
        this.caption,
        0.0,
        this.getBadge(),
        this.height,
        this.width,
        this.hasCta() ?: false,
        false,
        emptyList(),
        feedType ?: "",
        channelId,
        playlistId,
        embedInstanceId,
    )

/**
 * A video with a null duration, a null hasCta and a null feedType yields 0.0, false and "".
 */
private fun Video.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
): VideoInfo =
    VideoInfo(
        getVideoId(this),
        this.caption,
        this.duration ?: 0.0,
        this.getBadge(),
        this.height,
        this.width,
        this.hasCta() ?: false,
        false,
        this.hashtags,
        feedType ?: "",
        channelId,
        playlistId,
        embedInstanceId,
    )
