/*
 * Moves both replay event streams, actions and messages, forward to a new playback position. It
 * converts the player's milliseconds into the seconds the repositories take.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository

internal class ProceedReplayEventsPositionUseCase(
    private val livestreamReplayActionsRepository: LivestreamReplayActionsRepository,
    private val livestreamReplayMessagesRepository: LivestreamReplayMessagesRepository,
) {

    /**
     * Converting to Double before dividing keeps the fraction, so 1500 ms becomes 1.5 s where Long
     * division would give 1. Actions are advanced and awaited before messages.
     */
    suspend operator fun invoke(newPositionInMs: Long) {
        // Convert milliseconds to seconds
        livestreamReplayActionsRepository.proceedTo((newPositionInMs.toDouble() / MILLISECONDS_IN_ONE_SEC))
        livestreamReplayMessagesRepository.proceedTo((newPositionInMs.toDouble() / MILLISECONDS_IN_ONE_SEC))
    }

    companion object {
        const val MILLISECONDS_IN_ONE_SEC = 1000
    }
}
