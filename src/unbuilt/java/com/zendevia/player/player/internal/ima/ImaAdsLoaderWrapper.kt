/*
 * Bridges callbacks from the IMA ads SDK into the app's own ImaAdEvent types. Construction builds
 * an ImaAdsLoader with this instance registered as both its event and error listener, so SDK
 * events arrive in onAdEvent and errors in onAdError. Each is mapped onto a matching ImaAdEvent
 * carrying the ad data and forwarded to the optional ImaAdListener; with a null listener events
 * are mapped and then dropped. The settable onAdSkippedOrEnded hook runs only for content resume
 * requests, before the listener is called.
 */
package com.zendevia.player.player.internal.ima

import android.content.Context
import com.zendevia.android.exoplayer2.ext.ima.ImaAdsLoader
import com.zendevia.player.common.ImaAdEvent
import com.zendevia.player.errors.AdErrorType
import com.zendevia.player.listeners.ImaAdListener
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent

internal class ImaAdsLoaderWrapper(
    context: Context,
    private val imaAdListener: ImaAdListener?
) : AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    /**
     * Defaults to a no-op, so onAdEvent can invoke it unconditionally until a caller assigns a
     * real handler.
     */
    var onAdSkippedOrEnded: (AdEvent) -> Unit = {}

    /**
     * Declared after onAdSkippedOrEnded, so by Kotlin's initialisation order that hook and
     * imaAdListener are already set when this registers the still-constructing instance as
     * listener.
     */
    val adsLoader = ImaAdsLoader.Builder(context)
        .setAdEventListener(this)
        .setAdErrorListener(this)
        .build()

    override fun onAdError(event: AdErrorEvent) {
        // Only LOAD and PLAY have app equivalents; any other type, or a null error, yields a null
        // mapped type, e.g. an unknown error type still reaches the listener but with no
        // AdErrorType.
        val mappedError = when (event.error?.errorType) {
            AdError.AdErrorType.LOAD -> AdErrorType.LOAD
            AdError.AdErrorType.PLAY -> AdErrorType.PLAY
            else -> null
        }
        // The raw numeric error code and the error's string form travel alongside the mapped type,
        // so detail is kept even when the mapping is null.
        imaAdListener?.onImaAdEvent(
            ImaAdEvent.AdError(
                event.error.errorCodeNumber,
                event.error.toString(),
                mappedError
            )
        )
    }

    override fun onAdEvent(event: AdEvent) {
        // Missing ad data becomes an empty map, so every ImaAdEvent gets a non-null map.
        val data = event.adData ?: emptyMap<String, String>()
        // Used as an expression over the SDK's enum, this when must cover every event type it
        // defines, so each type maps to exactly one same-named ImaAdEvent.
        val imaEvent = when (event.type) {
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                ImaAdEvent.AllAdsCompleted(data)
            }

            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                ImaAdEvent.AdBreakFetchError(data)
            }

            AdEvent.AdEventType.CLICKED -> {
                ImaAdEvent.Clicked(data)
            }

            AdEvent.AdEventType.COMPLETED -> {
                ImaAdEvent.Completed(data)
            }

            AdEvent.AdEventType.CUEPOINTS_CHANGED -> {
                ImaAdEvent.CuePointsChanged(data)
            }

            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                ImaAdEvent.ContentPauseRequested(data)
            }

            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                // The hook runs before the resume event is built and forwarded, so whatever it
                // updates is done before the listener sees ContentResumeRequested.
                onAdSkippedOrEnded.invoke(event)
                ImaAdEvent.ContentResumeRequested(data)
            }

            AdEvent.AdEventType.FIRST_QUARTILE -> {
                ImaAdEvent.FirstQuartile(data)
            }

            AdEvent.AdEventType.LOG -> {
                ImaAdEvent.Log(data)
            }

            AdEvent.AdEventType.AD_BREAK_READY -> {
                ImaAdEvent.AdBreakReady(data)
            }

            AdEvent.AdEventType.MIDPOINT -> {
                ImaAdEvent.Midpoint(data)
            }

            AdEvent.AdEventType.PAUSED -> {
                ImaAdEvent.Paused(data)
            }

            AdEvent.AdEventType.RESUMED -> {
                ImaAdEvent.Resumed(data)
            }

            AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> {
                ImaAdEvent.SkippableStateChanged(data)
            }

            AdEvent.AdEventType.SKIPPED -> {
                ImaAdEvent.Skipped(data)
            }

            AdEvent.AdEventType.STARTED -> {
                ImaAdEvent.Started(data)
            }

            AdEvent.AdEventType.TAPPED -> {
                ImaAdEvent.Tapped(data)
            }

            AdEvent.AdEventType.ICON_TAPPED -> {
                ImaAdEvent.IconTapped(data)
            }

            AdEvent.AdEventType.ICON_FALLBACK_IMAGE_CLOSED -> {
                ImaAdEvent.IconFallbackImageClosed(data)
            }

            AdEvent.AdEventType.THIRD_QUARTILE -> {
                ImaAdEvent.ThirdQuartile(data)
            }

            AdEvent.AdEventType.LOADED -> {
                ImaAdEvent.Loaded(data)
            }

            AdEvent.AdEventType.AD_PROGRESS -> {
                ImaAdEvent.AdProgress(data)
            }

            AdEvent.AdEventType.AD_BUFFERING -> {
                ImaAdEvent.AdBuffering(data)
            }

            AdEvent.AdEventType.AD_BREAK_STARTED -> {
                ImaAdEvent.AdBreakStarted(data)
            }

            AdEvent.AdEventType.AD_BREAK_ENDED -> {
                ImaAdEvent.AdBreakEnded(data)
            }

            AdEvent.AdEventType.AD_PERIOD_STARTED -> {
                ImaAdEvent.AdPeriodStarted(data)
            }

            AdEvent.AdEventType.AD_PERIOD_ENDED -> {
                ImaAdEvent.AdPeriodEnded(data)
            }
        }
        // Forwarding is skipped silently when no listener was given.
        imaAdListener?.onImaAdEvent(imaEvent)
    }
}
