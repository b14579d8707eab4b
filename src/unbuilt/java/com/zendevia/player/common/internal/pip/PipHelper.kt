package com.zendevia.player.common.internal.pip

import com.zendevia.error.player.PipEnterError
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.pip.model.PipPlayer
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.plus

/**
 * Only one player can be active at a time; that single active player is the one used for PiP.
 */
internal class PipHelper(private val androidPipUtils: AndroidPipUtils) :
    PipController,
    PipObservable,
    PipCommander {
    private val isPlayerPlayingStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _isInPipModeStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isInPipModeStateFlow: StateFlow<Boolean>
        get() = _isInPipModeStateFlow

    internal var activePlayer: PipPlayer? = null
    /**
     * This stays null until the first updatePlayerStatus, and again after removeActivePlayer.
     */
    private var _contentId: String? = null

    /**
     * Whether PiP is allowed to be shown.
     *
     * PiP is only allowed to be shown if the following conditions are met:
     *     1. The current player content is playing
     *     2. PiP is supported (API 24+)
     *     3. The user has opted to allow PiP for our app in [AndroidPipUtils.isPipAllowedInSettings]
     *     4. The client has enabled PiP for [activePlayer]'s current content
     *
     * If any of the above conditions are not met, PiP will not be shown.
     */
    override val isPipAllowedStateFlow: StateFlow<Boolean> = isPlayerPlayingStateFlow.map {
        // This is recomputed only when the playing flag changes value, so a new active player or a
        // settings change alone does not update it. The playing flag is checked first so the
        // system calls are skipped while paused.
        it &&
            isPipSupported() &&
            activePlayer?.isPipEnabledForActivePlayer() == true &&
            isPipAllowedInSettings()
    }.stateIn(
        MainScope() + CoroutineName("PipHelper"),
        SharingStarted.Eagerly,
        false
    )

    internal fun isPipAllowedInSettings(): Boolean = androidPipUtils.isPipAllowedInSettings()
    internal fun isPipSupported(): Boolean = androidPipUtils.isPipSupported()

    override fun isInPipMode(embedInstanceId: String?): Boolean =
        if (embedInstanceId != null && embedInstanceId != activePlayer?.embedInstanceId) {
            // If the embedInstanceId is not null and it's not the active player, return false
            false
        } else {
            // If the embedInstanceId is null or it's the same player, return the current PiP state
            isInPipModeStateFlow.value
        }

    override val contentId: String?
        get() = _contentId
    override val embedInstanceId: String?
        get() = activePlayer?.embedInstanceId

    override fun setActivePlayer(player: PipPlayer) {
        this.activePlayer = player
    }

    override fun removeActivePlayer() {
        activePlayer = null
        setContentId(null)
        // Clearing the playing flag also drives isPipAllowedStateFlow to false.
        isPlayerPlayingStateFlow.value = false
        _isInPipModeStateFlow.value = false
    }

    override fun updateIsInPipMode(isInPipMode: Boolean) {
        _isInPipModeStateFlow.value = isInPipMode
    }

    override fun updatePlayerStatus(isPlaying: Boolean, contentId: String) {
        isPlayerPlayingStateFlow.value = isPlaying
        setContentId(contentId)
    }

    override fun closePip(embedInstanceId: String?) {
        // A null id closes whatever player is in PiP. A given id closes only if it matches the
        // active player and PiP is on.
        if ((embedInstanceId == null && isInPipModeStateFlow.value) || (embedInstanceId != null && isInPipMode(embedInstanceId))) {
            _closePipEventFlow.tryEmit(true)
        }
    }

    override fun enterPip(
        forcePipIfPaused: Boolean,
        onSuccess: ((isAlreadyInPip: Boolean) -> Unit)?,
        onError: ((PipEnterError) -> Unit)?
    ) {
        // The local copy lets the null check below smart-cast the mutable property.
        val activePlayer = this.activePlayer
        val isPlayerPaused = !isPlayerPlayingStateFlow.value

        fun callError(error: PipEnterError) {
            onError?.invoke(error)
        }

        // The checks run in this order and only the first failure is reported. For example, a
        // disabled device setting is reported ahead of a missing player.
        if (!isPipSupported()) {
            return callError(PipEnterError.NotSupported)
        }

        if (!isPipAllowedInSettings()) {
            return callError(PipEnterError.DisabledByUser)
        }

        if (activePlayer == null) {
            return callError(PipEnterError.NoActivePlayer)
        }

        if (!activePlayer.isPipEnabledForActivePlayer()) {
            return callError(PipEnterError.DisabledByClient)
        }

        if (isPlayerPaused && !forcePipIfPaused) { // paused and not forcing
            return callError(PipEnterError.NoPlayingPlayer)
        }

        // This runs after the pause check, so a paused player already in PiP without
        // forcePipIfPaused still gets NoPlayingPlayer.
        if (isInPipModeStateFlow.value) { // already in PiP
            onSuccess?.invoke(true)
            return
        }

        // Resume is requested before the enter event, and only when forcing past a pause.
        if (isPlayerPaused) { // paused, so resume playing on enterPip
            resumePlayerEventFlow.tryEmit(true)
        }

        _enterPipEventFlow.tryEmit(true)
        onSuccess?.invoke(false)
    }

    private val _closePipEventFlow: MutableSharedFlow<Boolean> = SingleEventFlow()
    override val closePipEventFlow: SharedFlow<Boolean>
        get() = _closePipEventFlow

    override val resumePlayerEventFlow: MutableSharedFlow<Boolean> = SingleEventFlow()

    private val _enterPipEventFlow: MutableSharedFlow<Boolean> = SingleEventFlow()
    override val enterPipEventFlow: SharedFlow<Boolean>
        get() = _enterPipEventFlow

    fun setContentId(contentId: String?) {
        _contentId = contentId
    }
}
