/*
 * Implements the disabled-entities lookup by fetching the livestream's details through the details
 * API. It then maps the API's result type onto the repository's own result, so callers never deal
 * with API types.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.entities

import com.zendevia.player.pager.livestreamplayer.internal.details.LivestreamDetailsApi
import com.zendevia.player.pager.livestreamplayer.internal.details.LivestreamDetailsApiResult
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.entities.LivestreamDisabledEntitiesRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.entities.LivestreamDisabledEntitiesResult

internal class LivestreamDisabledEntitiesRepositoryImpl(
    val api: LivestreamDetailsApi,
) : LivestreamDisabledEntitiesRepository {
    override suspend fun getDisabledEntities(livestreamId: String): LivestreamDisabledEntitiesResult {
        // The when covers both API outcomes. A failure passes its throwable through unchanged, and
        // a success keeps only the disabled entity ids from the details model.
        return api.getDetails(livestreamId).let { result ->
            when (result) {
                is LivestreamDetailsApiResult.Failed -> LivestreamDisabledEntitiesResult.Failed(result.throwable)
                is LivestreamDetailsApiResult.Success -> LivestreamDisabledEntitiesResult.Success(
                    disabledEntities = result.livestreamDetailsRemoteModel.disabledEntityIds,
                )
            }
        }
    }
}
