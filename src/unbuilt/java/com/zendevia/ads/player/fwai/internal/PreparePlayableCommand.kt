/*
 * Player command that asks for a playable to be prepared without starting playback.
 */
package com.zendevia.ads.player.fwai.internal

import com.zendevia.player.common.Playable

internal data class PreparePlayableCommand(
    val playable: Playable
) : PlayerCommand {

    /**
     * The hash comes only from the playable, which matches the generated equals on that single
     * property.
     */
    override fun hashCode(): Int = playable.hashCode() * 31

    // playWhenReady is always false for this command
    override fun toString(): String = "Prepare(playable=$playable, playWhenReady=false)"
}
