/*
 * Outcome of a livestream details request: either the parsed remote model, or a failure that may
 * carry its cause.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details

internal sealed interface LivestreamDetailsApiResult {

    class Success(val livestreamDetailsRemoteModel: LivestreamDetailsRemoteModel) : LivestreamDetailsApiResult

    class Failed(val throwable: Throwable?) : LivestreamDetailsApiResult
}
