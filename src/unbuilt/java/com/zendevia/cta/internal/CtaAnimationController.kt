/*
 * Drives the call-to-action animation. Each startAnimation call builds a progress animator from 0
 * to 1 and a color animator, and runs them together in an AnimatorSet. Their frames go to the
 * replaceable callbacks. Both animators use the platform duration, but each gets its own start
 * delay, derived from the elapsed time. AnimationEndListener later calls onEnd and detaches the
 * shared update listeners.
 */
package com.zendevia.cta.internal

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import com.zendevia.common.cta.CtaDelay

internal class CtaAnimationController(
    resourceProvider: CtaResourceProvider,
    private val ctaDelay: CtaDelay,
    private val ctaHighlightDelay: CtaDelay
) {

    var onProgress: (Float) -> Unit = DefaultProgressHandler
    var onColorChanged: (color: Int) -> Unit = DefaultColorHandler
    var onEnd: () -> Unit = DefaultEndHandler
    var onNearlyComplete: () -> Unit = DefaultNearlyCompleteHandler

    private val durationMillis: Long = resourceProvider.getAnimationDuration()
    /**
     * These are fields so that AnimationEndListener can remove these exact instances; every
     * startAnimation call attaches the same ones.
     */
    val floatUpdateListener =
        ValueAnimator.AnimatorUpdateListener { animation -> handleProgressUpdate(animation) }
    val colorUpdateListener =
        ValueAnimator.AnimatorUpdateListener { animation -> handleColorUpdate(animation) }

    fun startAnimation(ongoingTimeMillis: Long) {
        val delayStartMillis = ctaDelay.getDelayInMillis(ongoingTimeMillis)
        // A constant highlight delay counts from the base delay. With a base of 2000 ms and a
        // constant highlight delay of 1000 ms, the color animator waits 3000 ms; otherwise it
        // waits only 1000 ms.
        val highlightDelayStartMillis =
            ctaHighlightDelay.getDelayInMillis(ongoingTimeMillis).plus(
                if (ctaHighlightDelay.isConstant) ctaDelay.getDelayInMillis(ongoingTimeMillis) else 0L
            )
        val floatAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = delayStartMillis
            duration = durationMillis
            addUpdateListener(floatUpdateListener)
        }

        // Fades from translucent black to the highlight color
        val colorAnimator =
            ValueAnimator.ofArgb(0x33000000, 0xFF3A86FF.toInt()).apply {
                startDelay = highlightDelayStartMillis
                duration = durationMillis
                addUpdateListener(colorUpdateListener)
            }

        AnimatorSet().run {
            playTogether(floatAnimator, colorAnimator)
            addListener(
                AnimationEndListener(
                    this@CtaAnimationController,
                    colorAnimator,
                    floatAnimator
                )
            )
            start()
        }
    }

    private fun handleProgressUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as? Float ?: return
        onProgress(progress)
        // This fires on every frame past 0.9, so listeners may see it more than once.
        if (progress > 0.9f) onNearlyComplete()
    }

    private fun handleColorUpdate(animation: ValueAnimator) {
        val color = animation.animatedValue as? Int ?: return
        onColorChanged(color)
    }

}
