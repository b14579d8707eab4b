package com.zendevia.player.common.internal.pip

import com.zendevia.player.common.pip.model.PipPlayer
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Provides controls for managing Picture-in-Picture (PiP) functionality.
 *
 * This interface is used to update and observe the latest state of the active player. It is not used for commands.
 * For commands, use [com.zendevia.player.common.pip.PipCommander] instead.
 *
 * @property closePipEventFlow a SharedFlow that emits when the player should close PiP mode
 * @property enterPipEventFlow a SharedFlow that emits when the player should enter PiP mode
 * @property resumePlayerEventFlow a SharedFlow that emits when the player should resume playing
 */
internal interface PipController {
    /**
     * Whether PiP is allowed to be shown.
     *
     * PiP is only allowed to be shown if the following conditions are met:
     *     1. The current player content is playing
     *     2. PiP is supported (API 24+)
     *     3. The user has opted to allow PiP for our app in [AndroidPipUtils.isPipAllowedInSettings]
     *     4. The client has enabled PiP for the active player's current content
     *
     * If any of the above conditions are not met, PiP will not be shown.
     */
    val isPipAllowedStateFlow: StateFlow<Boolean>

    /**
     * SharedFlow that emits when the Picture-in-Picture (PiP) UI should be closed.
     */
    val closePipEventFlow: SharedFlow<Boolean>

    /**
     * SharedFlow that emits when the player is able to resume playing
     */
    val resumePlayerEventFlow: SharedFlow<Boolean>

    /**
     * SharedFlow that emits when the player should enter Picture-in-Picture (PiP) mode.
     */
    val enterPipEventFlow: SharedFlow<Boolean>

    /**
     * Sets a new active player for Picture-in-Picture mode.
     *
     * @param player The new [PipPlayer] to set as the active player for Picture-in-Picture mode.
     */
    fun setActivePlayer(player: PipPlayer)

    /**
     * Removes the current active player from Picture-in-Picture mode.
     */
    fun removeActivePlayer()

    /**
     * Updates the PiP mode state of the active player.
     *
     * @param isInPipMode A boolean indicating whether the player is in Picture-in-Picture mode.
     */
    fun updateIsInPipMode(isInPipMode: Boolean)

    /**
     * Updates the player status. Applied on the active player.
     *
     * @param isPlaying A boolean indicating whether the current active player is currently playing.
     * @param contentId The current contentId of the active player.
     */
    fun updatePlayerStatus(isPlaying: Boolean, contentId: String)
}
