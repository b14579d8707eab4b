/*
 * Parsed livestream details, holding the ids of entities marked disabled for the stream.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details

internal class LivestreamDetailsRemoteModel(
    val disabledEntityIds: List<String>,
)
