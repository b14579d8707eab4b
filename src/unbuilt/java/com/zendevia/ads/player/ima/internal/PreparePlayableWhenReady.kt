/*
 * Ads command carrying a playable to prepare and whether playback begins once it is ready.
 */
package com.zendevia.ads.player.ima.internal

import com.zendevia.player.common.Playable

internal data class PreparePlayableWhenReady(
    val playable: Playable,
    val playWhenReady: Boolean
): AdsCommand {

    /**
     * A playable hashing to 2 gives 63 when playWhenReady is true and 62 when it is false.
     */
    override fun hashCode(): Int = playable.hashCode() * 31 + if (playWhenReady) 1 else 0

    override fun toString(): String = "Prepare(playable=$playable, playWhenReady=$playWhenReady)"
}
