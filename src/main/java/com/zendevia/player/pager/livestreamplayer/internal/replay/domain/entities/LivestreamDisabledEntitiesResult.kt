/*
 * Outcome of a disabled-entities lookup, holding either the list of ids or a failure whose cause
 * may be null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.entities

internal sealed interface LivestreamDisabledEntitiesResult {
    class Success(val disabledEntities: List<String>) : LivestreamDisabledEntitiesResult
    class Failed(val throwable: Throwable?) : LivestreamDisabledEntitiesResult
}
