/*
 * Coordinates audio focus across AudioStateObservable instances, muting all the others whenever
 * one of them unmutes. Each added observable gets a coroutine on the main dispatcher that collects
 * its mute flow. When an observable unmutes, focus is requested and the rest are muted; once every
 * observable is muted, focus is abandoned. A permanent or transient loss of focus from the system
 * mutes every observable and abandons focus. Observables stay in the shared set and the job map
 * until removeAudioStateObservable is called.
 */
package com.zendevia.player.common

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GlobalAudioManager(context: Context) {

    private val audioManagerScope = CoroutineScope(Dispatchers.Main)
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Only the two loss events act here; gains and duckable transient losses are ignored, so
     * observables muted by a loss stay muted when focus returns.
     */
    private val audioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                audioStateObservables.forEach { it.mute() }
                abandonAudioRequest()
            }
        }
    internal val audioStateObservables = mutableSetOf<AudioStateObservable>()
    private val collectJobs = mutableMapOf<AudioStateObservable, Job>()
    /**
     * Set only on API 26 and up; every use sits behind the same version check, so older devices
     * never read this lateinit.
     */
    private lateinit var focusRequest: AudioFocusRequest
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build()
            focusRequest = AudioFocusRequest
                .Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .build()
        }
    }


    internal fun abandonAudioRequest() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(audioFocusChangeListener)
        } else {
            audioManager.abandonAudioFocusRequest(focusRequest)
        }
    }

    internal fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        } else {
            audioManager.requestAudioFocus(focusRequest)
        }
    }

    fun addAudioStateObservable(audioStateObservable: AudioStateObservable) {
        audioStateObservables.add(audioStateObservable)
        // Collection runs on the main dispatcher until removeAudioStateObservable, so an added
        // observable stays tracked until then.
        collectJobs[audioStateObservable] = audioManagerScope.launch {
            // A StateFlow emits its current value as soon as collection starts, so an observable
            // created with muteOnLaunch false requests focus and mutes all the others as soon as
            // it is added.
            audioStateObservable.isMutedFlow.collectLatest { isMuted ->
                if (isMuted.not()) {
                    //unmuted
                    requestAudioFocus()
                    // Each mute here wakes that observable's own collector, which still sees this
                    // one unmuted and so does not abandon focus.
                    audioStateObservables.filter { it != audioStateObservable }.forEach {
                        it.mute()
                    }
                }
                // release focus once every observable is muted
                if (isMuted && audioStateObservables.all { it.isMuted() }) {
                    abandonAudioRequest()
                }
            }
        }
    }

    /**
     * Stops tracking an observable whose player is disposed and cancels its collection.
     */
    fun removeAudioStateObservable(audioStateObservable: AudioStateObservable) {
        audioStateObservables.remove(audioStateObservable)
        collectJobs.remove(audioStateObservable)?.cancel()
    }

}
