/*
 * Contract for fetching, in a suspending call, which entities a given livestream disables.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.entities

internal interface LivestreamDisabledEntitiesRepository {
    suspend fun getDisabledEntities(livestreamId: String): LivestreamDisabledEntitiesResult
}
