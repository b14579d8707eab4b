/*
 * Drives a close button whose role changes with playback and story block context. Pushes from
 * onPlayingStateChanged, together with the PiP-allowed flow and the story block checks, fold into
 * one State held in a StateFlow. uiState maps that State to what the button shows. onClicked reads
 * the same State: in PiP it asks pipCommander to enter PiP directly, and otherwise it emits a
 * close or fullscreen action on uiActionFlow for the view to handle.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.widget.WidgetImage
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.player.PlayerError
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.internal.log.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class CloseViewModel(
    storyBlockObservable: StoryBlockObservable,
    pipObservable: PipObservable,
    storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val pipCommander: PipCommander,
    private val logger: PlayerLogger,
    private val errorReporter: FwErrorReporter,
    icon: WidgetImage
) : ViewModel() {

    /**
     * Set only through onPlayingStateChanged and starts false, so PiP cannot be offered until
     * playback is reported.
     */
    private val isPlayingFlow = MutableStateFlow(false)

    /**
     * The story block checks are plain calls inside the lambda, so they are re-read only when
     * isPlayingFlow or the PiP-allowed flow emits.
     */
    private val state = combine(
        isPlayingFlow,
        pipObservable.isPipAllowedStateFlow()
    ) { isPlaying, isPipAllowed ->
        val isStoryBlockOutside =
            storyBlockObservable.isStoryBlock() &&
                !storyBlockCompactStateProvider.isInCompactStoryBlockView()

        // PiP needs both flags, so PiP allowed while paused gives isPip false.
        val isPip = isPipAllowed && isPlaying
        when {
            // Compact view is tested first and wins over PiP; for example, compact with isPip true
            // still yields StoryBlock(false), an expand icon.
            storyBlockCompactStateProvider.isInCompactStoryBlockView() -> State.StoryBlock(false)
            // A story block outside compact view, with no PiP, is treated as expanded and shows
            // the compact icon.
            isStoryBlockOutside && !isPip -> State.StoryBlock(true)
            isStoryBlockOutside && isPip -> State.PiP
            isPip -> State.PiP
            else -> State.Close
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = State.Close
    )

    /**
     * Eager sharing keeps a value ready for the view; the hidden initial state matches what Close
     * maps to.
     */
    val uiState = state
        .map { it.toCloseUiState(icon) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = CloseUiState(isHidden = true, icon = icon)
        )

    /**
     * No replay or buffer is set, so an action emitted while nothing collects is not kept for
     * later collectors.
     */
    private val _uiActionFlow = MutableSharedFlow<CloseUiAction>()
    val uiActionFlow: SharedFlow<CloseUiAction> = _uiActionFlow

    private fun onPipClicked() {
        // The lambda runs only when entering PiP fails; it logs the reason and reports
        // FailedToEnterPip.
        pipCommander.enterPip {
            logger.e("Error entering PiP mode: $it", LogTarget.EXTERNAL)
            errorReporter.report(PlayerError.FailedToEnterPip)
        }
    }

    private fun sendUiAction(uiAction: CloseUiAction) {
        viewModelScope.launch {
            _uiActionFlow.emit(uiAction)
        }
    }

    fun onClicked() {
        // The action comes from the current snapshot of state, so it matches the icon the view
        // last received.
        val action = when (val value = state.value) {
            State.Close -> CloseUiAction.OnCloseClicked
            State.PiP -> {
                onPipClicked()
                // Returning here means the PiP path emits nothing on uiActionFlow.
                return
            }

            is State.StoryBlock -> {
                // Not expanded means compact view, where a click asks for fullscreen instead of
                // closing.
                if (!value.isExpanded) {
                    CloseUiAction.OnFullscreenClicked
                } else {
                    CloseUiAction.OnCloseClicked
                }
            }
        }
        sendUiAction(action)
    }

    fun onPlayingStateChanged(isPlaying: Boolean) {
        isPlayingFlow.value = isPlaying
    }

    internal sealed interface State {

        object Close : State

        data class StoryBlock(val isExpanded: Boolean) : State

        object PiP : State

        /**
         * Each State sets only the flags it needs and passes the same icon through.
         */
        fun toCloseUiState(icon: WidgetImage) = when (this) {
            Close -> CloseUiState(
                isHidden = true,
                icon = icon
            )
            is StoryBlock -> CloseUiState(
                isCompactIcon = isExpanded,
                isExpandIcon = !isExpanded,
                icon = icon
            )
            PiP -> CloseUiState(
                isPipIcon = true,
                icon = icon
            )
        }
    }
}
