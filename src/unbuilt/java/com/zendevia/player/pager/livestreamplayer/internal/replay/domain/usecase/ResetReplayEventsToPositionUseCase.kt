/*
 * Resets both replay event streams, actions and messages, to a given playback position. It
 * converts milliseconds into the seconds the repositories take.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository

internal class ResetReplayEventsToPositionUseCase(
    private val livestreamReplayActionsRepository: LivestreamReplayActionsRepository,
    private val livestreamReplayMessagesRepository: LivestreamReplayMessagesRepository,
) {

    /**
     * Uses the same conversion as the proceed use case, so 2250 ms becomes 2.25 s. The actions
     * repository is reset and awaited before the messages repository is touched.
     */
    suspend operator fun invoke(newPositionInMs: Long) {
        // Convert milliseconds to seconds
        livestreamReplayActionsRepository.resetTo((newPositionInMs.toDouble() / MILLISECONDS_IN_ONE_SEC))
        livestreamReplayMessagesRepository.resetTo((newPositionInMs.toDouble() / MILLISECONDS_IN_ONE_SEC))
    }

    companion object {
        /**
         * This constant is declared separately from the proceed use case's identical one, so
         * changing one does not change the other.
         */
        const val MILLISECONDS_IN_ONE_SEC = 1000
    }
}
