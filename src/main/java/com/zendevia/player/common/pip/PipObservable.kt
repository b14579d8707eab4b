/*
 * Exposes content and embed identifiers, plus picture-in-picture status as a per-embed check and
 * as state flows.
 */
package com.zendevia.player.common.pip

import kotlinx.coroutines.flow.StateFlow

interface PipObservable {
    val contentId: String
    fun isInPipMode(embedInstanceId: String): Boolean
    val embedInstanceId: String
    val isInPipModeStateFlow: StateFlow<Boolean>
    val isPipAllowedStateFlow: StateFlow<Boolean>
}
