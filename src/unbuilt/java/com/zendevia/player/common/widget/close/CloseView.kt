/*
 * Renders a single button over a player and passes its taps and the playback state to
 * CloseViewModel. init wires everything: it needs the view's lifecycle owner, binds DI, subscribes
 * this view as a listener on the given livestream or video source, and collects the view model's
 * uiState and uiActionFlow in that lifecycle's scope. Events from either source reduce to a
 * playing flag handed to the view model. State updates come back as CloseUiState and pick the
 * button's icon, while one-off actions call the close or fullscreen callbacks passed to init.
 */
package com.zendevia.player.common.widget.close

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.zendevia.common.widget.WidgetImage
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.livestream.LivestreamState
import com.zendevia.livestream.LivestreamStateListener
import com.zendevia.livestream.LivestreamStateObservable
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.R
import com.zendevia.player.common.databinding.FwPlayerCommonViewCloseBinding
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import com.zendevia.uikit.R as FwUIKitR

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent, StateListener, LivestreamStateListener {

    override val scope: DiScope = getCloseFeatureScope()
    override val view: View = this
    private val binding: FwPlayerCommonViewCloseBinding =
        FwPlayerCommonViewCloseBinding.inflate(LayoutInflater.from(context), this, true)
    private val viewModel by lazyViewModel<CloseViewModel>()

    fun init(
        onCloseClickListener: () -> Unit = {},
        onFullscreenClickListener: () -> Unit = {},
        playbackSource: PlaybackSource?
    ) {
        // Collection below is tied to this owner's lifecycle; if the view is not yet attached to a
        // tree that has an owner, requireNotNull throws IllegalArgumentException, so init must run
        // after attachment.
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }

        bindDiToViewLifecycle()

        binding.imgClose.setOnClickListener {
            viewModel.onClicked()
        }

        // A null source skips subscription, so the view model receives no playing-state updates
        // from this view.
        playbackSource?.subscribeToPlaybackSource()

        viewModel.uiState
            .onEach {
                binding.renderUiState(it)
            }
            .launchIn(lifecycleOwner.lifecycleScope)

        // Both actions arrive through the view model rather than straight from the click listener,
        // since onClicked takes no argument and the view model decides which action a tap
        // produces.
        viewModel.uiActionFlow
            .onEach {
                when (it) {
                    CloseUiAction.OnCloseClicked -> {
                        onCloseClickListener()
                    }

                    CloseUiAction.OnFullscreenClicked -> {
                        onFullscreenClickListener()
                    }
                }
            }
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    /**
     * Branches are checked in order and the first true flag wins: with isPipVisible and
     * isCloseVisible both true, the down icon is shown and the custom close icon is ignored.
     */
    private fun FwPlayerCommonViewCloseBinding.renderUiState(uiState: CloseUiState) {
        when {
            uiState.isStoryBlockCollapseVisible -> {
                imgClose.setImageResource(R.drawable.fw_player_common_fullscreen)
            }

            uiState.isPipVisible -> {
                imgClose.setImageResource(FwUIKitR.drawable.fw__ic_down)
            }

            uiState.isStoryBlockExpandVisible || uiState.isCloseVisible -> {
                imgClose.setImageDrawable(uiState.customCloseIcon.getCloseIcon())
            }

            else -> {
                imgClose.setImageResource(FwUIKitR.drawable.fw__ic_close)
            }
        }
    }

    /**
     * Only the Streaming state counts as playing; every other livestream state reports false.
     */
    override fun onLivestreamEvent(state: LivestreamState, livestreamId: String) {
        viewModel.onPlayingStateChanged(isPlaying = state is LivestreamState.Streaming)
    }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        viewModel.onPlayingStateChanged(player.isPlaying)
    }

    private fun PlaybackSource.subscribeToPlaybackSource() {
        when (this) {
            is PlaybackSource.Livestream -> {
                this.stateListener.addLivestreamStateListener(this@CloseView)
            }

            is PlaybackSource.Video -> {
                this.stateListener.addPlayerStateListener(this@CloseView)
            }
        }
    }

    /**
     * Falls back to the default close drawable when there is no image; mutate() keeps the tint
     * from leaking into other users of the same cached drawable, and no tint is applied when
     * tintColor is null.
     */
    private fun WidgetImage?.getCloseIcon(): Drawable? {
        return ContextCompat.getDrawable(
            context,
            this?.drawableRes ?: FwUIKitR.drawable.fw__ic_close
        )?.mutate().also { drawable ->
            this?.tintColor?.let { drawable?.setTint(it) }
        }
    }

    /**
     * Tells init which observable to register this view with; livestream events and video player
     * events both end in onPlayingStateChanged.
     */
    interface PlaybackSource {
        data class Livestream(val stateListener: LivestreamStateObservable) : PlaybackSource
        data class Video(val stateListener: PlayerPlaybackObservable) : PlaybackSource
    }
}
