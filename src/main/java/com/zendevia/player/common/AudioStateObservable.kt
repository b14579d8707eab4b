package com.zendevia.player.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Each instance registers itself with the given GlobalAudioManager on creation, so that manager
 * tracks it from then on, until it is passed to removeAudioStateObservable.
 */
class AudioStateObservable(
    muteOnLaunch: Boolean,
    globalAudioManager: GlobalAudioManager,
) {

    /**
     * Starts from muteOnLaunch; a StateFlow skips repeated equal values, so muting an already
     * muted instance emits nothing.
     */
    private val _isMutedFlow = MutableStateFlow(muteOnLaunch)
    val isMutedFlow: Flow<Boolean> = _isMutedFlow

    init {
        globalAudioManager.addAudioStateObservable(this)
    }

    fun mute() {
        _isMutedFlow.value = true
    }

    fun unMute() {
        _isMutedFlow.value = false
    }

    fun isMuted(): Boolean = _isMutedFlow.value

    fun toggleMute() {
        _isMutedFlow.value = !_isMutedFlow.value
    }
}
