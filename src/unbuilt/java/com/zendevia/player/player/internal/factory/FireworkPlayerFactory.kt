/*
 * Builds configured ExoPlayer instances and wraps each in a DefaultExoPlayer for the player layer.
 * Both public entry points share exoPlayerBuilder for track selection, load control, renderers and
 * audio attributes. The ad variant also swaps in a media source factory wired to the IMA ads
 * loader and to the view's ad overlay. After wrapping, each entry point attaches the display,
 * binds the view to the underlying ExoPlayer and sets the repeat mode from autoPlayOnComplete, and
 * the ad variant also hands the ExoPlayer to the ads loader. An EventLogger is passed only when
 * the config provider reports debug, and null otherwise.
 */
package com.zendevia.player.player.internal.factory

import android.content.Context
import com.zendevia.android.exoplayer2.C
import com.zendevia.android.exoplayer2.DefaultLoadControl
import com.zendevia.android.exoplayer2.DefaultRenderersFactory
import com.zendevia.android.exoplayer2.ExoPlayer
import com.zendevia.android.exoplayer2.audio.AudioAttributes
import com.zendevia.android.exoplayer2.source.DefaultMediaSourceFactory
import com.zendevia.android.exoplayer2.trackselection.DefaultTrackSelector
import com.zendevia.android.exoplayer2.upstream.DataSource
import com.zendevia.android.exoplayer2.util.EventLogger
import com.zendevia.player.PlayerConfigProvider
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.listeners.ImaAdListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.ProgressUpdateLooper
import com.zendevia.player.player.internal.exo.DefaultExoPlayer
import com.zendevia.player.player.internal.ima.ImaAdsLoaderWrapper
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.state.StartEventStateContainer

internal object FireworkPlayerFactory {
    /**
     * The ads loader provider returns the same adsLoader instance on every call, so one wrapper
     * serves every ad-tagged item this player loads, and ad UI is drawn into the display's
     * exoPlayerView.
     */
    private fun adSupportedExoPlayer(
        context: Context,
        imaAdsLoaderWrapper: ImaAdsLoaderWrapper,
        display: FwPlayerView,
        datasourceFactory: DataSource.Factory,
        handleAudioFocus: Boolean,
    ): ExoPlayer {
        val mediaSourceFactory = DefaultMediaSourceFactory(datasourceFactory)
            .setAdsLoaderProvider { imaAdsLoaderWrapper.adsLoader }
            .setAdViewProvider(display.exoPlayerView)

        // This media source factory replaces the plain one exoPlayerBuilder already set, because
        // the later setter call on the same builder wins.
        return exoPlayerBuilder(context, datasourceFactory, handleAudioFocus)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
    }

    /**
     * handleAudioFocus defaults to true, though both callers in this object pass it explicitly.
     */
    private fun exoPlayerBuilder(
        context: Context,
        datasourceFactory: DataSource.Factory,
        handleAudioFocus: Boolean = true
    ): ExoPlayer.Builder {
        val loadControl = DefaultLoadControl()
        val trackSelector = DefaultTrackSelector(context)
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MOVIE)
            .build()
        // Renderers get the application context while the builder and track selector get the
        // passed context; decoder fallback lets playback try another decoder when the first one
        // fails to initialise, and extension renderers are enabled alongside the platform ones.
        val renderersFactory = DefaultRenderersFactory(context.applicationContext)
            .setEnableDecoderFallback(true)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        // When handleAudioFocus is true, ExoPlayer requests and reacts to audio focus itself using
        // these media and movie attributes; when false, focus is left to the caller.
        return ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setRenderersFactory(renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(datasourceFactory))
            .setAudioAttributes(audioAttributes, handleAudioFocus)
    }

    // Repeat the current item unless playback moves on by itself when it completes.
    private fun getRepeatMode(autoPlayOnComplete: Boolean): RepeatMode {
        return if (autoPlayOnComplete) {
            RepeatMode.NONE
        } else {
            RepeatMode.ONE
        }
    }

    fun getExoAdsSupportedPlayer(
        context: Context,
        display: FwPlayerView,
        imaAdListener: ImaAdListener,
        autoPlayOnComplete: Boolean,
        datasourceFactory: DataSource.Factory,
        startEventStateContainer: StartEventStateContainer,
        progressUpdateLooper: ProgressUpdateLooper,
        playerConfigProvider: PlayerConfigProvider,
        handleAudioFocus: Boolean
    ): Player {
        // The listener given here receives every mapped ad event and ad error from this player.
        val imaAdsLoaderWrapper = ImaAdsLoaderWrapper(context, imaAdListener)
        val exoPlayer = adSupportedExoPlayer(
            context,
            imaAdsLoaderWrapper,
            display,
            datasourceFactory,
            handleAudioFocus
        )

        return DefaultExoPlayer(
            exoPlayer,
            if (playerConfigProvider.isDebug) {
                EventLogger(null)
            } else {
                null
            },
            imaAdsLoaderWrapper,
            startEventStateContainer,
            progressUpdateLooper
        ).apply {
            // The display is attached with an empty completion callback, so nothing runs once it
            // is set.
            setDisplay(display) { }
            // Linking the ads loader to this exact ExoPlayer lets IMA drive ad playback on it;
            // without this the loader has no player to insert ads into.
            imaAdsLoaderWrapper.adsLoader.setPlayer(exoPlayer)
            // The view is bound to the raw ExoPlayer, not to the DefaultExoPlayer wrapper.
            display.exoPlayerView.player = exoPlayer

            setRepeatMode(getRepeatMode(autoPlayOnComplete))
        }
    }

    fun getExoPlayer(
        context: Context,
        display: FwPlayerView,
        autoPlayOnComplete: Boolean,
        datasourceFactory: DataSource.Factory,
        handleAudioFocus: Boolean,
        startEventStateContainer: StartEventStateContainer,
        progressUpdateLooper: ProgressUpdateLooper,
        playerConfigProvider: PlayerConfigProvider
    ): Player {
        // A wrapper is still built with a null listener so DefaultExoPlayer always receives one,
        // but its ads loader is neither given to the media source factory nor handed this player.
        val imaAdsLoaderWrapper = ImaAdsLoaderWrapper(context, null)
        val exoPlayer = exoPlayerBuilder(context, datasourceFactory, handleAudioFocus).build()

        return DefaultExoPlayer(
            exoPlayer,
            if (playerConfigProvider.isDebug) {
                EventLogger(null)
            } else {
                null
            },
            imaAdsLoaderWrapper,
            startEventStateContainer,
            progressUpdateLooper
        ).apply {
            setDisplay(display) { }
            display.exoPlayerView.player = exoPlayer
            setRepeatMode(getRepeatMode(autoPlayOnComplete))
        }
    }
}
