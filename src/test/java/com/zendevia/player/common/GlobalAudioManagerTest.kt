/*
 * Runs GlobalAudioManager with AudioStateObservable under Robolectric. The tests expect three
 * things: unmuting one observable mutes the others, audio focus is held while one is unmuted, and
 * focus is abandoned once none is. Each test builds its own manager on the application context.
 * Each test idles the main looper after creating or changing observables and before asserting.
 * Focus requests are read back from the shadow AudioManager.
 */
package com.zendevia.player.common

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlobalAudioManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Test
    fun unmutingOneMutesTheOthersAndLosingFocusMutesAll() {
        val manager = GlobalAudioManager(context)
        val first = AudioStateObservable(muteOnLaunch = false, globalAudioManager = manager)
        val second = AudioStateObservable(muteOnLaunch = true, globalAudioManager = manager)
        // Runs the work posted to the main looper so that the observables' starting state is in
        // place before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.isMuted())

        second.toggleMute()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.isMuted())
        assertFalse(second.isMuted())
        // The shadow keeps the last focus request, whose listener is called below in place of the
        // system.
        val focusRequest = shadowOf(audioManager).lastAudioFocusRequest.audioFocusRequest
        assertNotNull(focusRequest)
        // No focus has been given up yet, because an observable is still unmuted.
        assertNull(shadowOf(audioManager).lastAbandonedAudioFocusRequest)

        // The transient loss goes straight to the listener, with no looper idle after it. It is
        // expected to mute the one unmuted observable and abandon focus.
        focusRequest.onAudioFocusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertTrue(second.isMuted())
        assertNotNull(shadowOf(audioManager).lastAbandonedAudioFocusRequest)
    }

    @Test
    fun focusIsGivenUpWhenTheLastObservableMutes() {
        val manager = GlobalAudioManager(context)
        val observable = AudioStateObservable(muteOnLaunch = false, globalAudioManager = manager)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(audioManager).lastAbandonedAudioFocusRequest)

        observable.mute()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(audioManager).lastAbandonedAudioFocusRequest)
    }

    @Test
    fun aRemovedObservableIsNoLongerTracked() {
        val manager = GlobalAudioManager(context)
        val kept = AudioStateObservable(muteOnLaunch = false, globalAudioManager = manager)
        val removed = AudioStateObservable(muteOnLaunch = true, globalAudioManager = manager)
        shadowOf(Looper.getMainLooper()).idle()

        // After removal, unmuting removed must leave kept unmuted, unlike second and first in the
        // first test.
        manager.removeAudioStateObservable(removed)
        removed.unMute()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(kept.isMuted())
        assertFalse(removed in manager.audioStateObservables)
    }
}
