/*
 * Reacts only to the end of the controller's animator set: it runs the controller's end callback,
 * then detaches both update listeners from the two animators.
 */
package com.zendevia.cta.internal

import android.animation.Animator
import android.animation.ValueAnimator

internal class AnimationEndListener(
    private val controller: CtaAnimationController,
    private val colorAnimator: ValueAnimator,
    private val floatAnimator: ValueAnimator,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        controller.onEnd()
        // Removal works because the controller exposes the same listener instances it added.
        colorAnimator.removeUpdateListener(controller.colorUpdateListener)
        floatAnimator.removeUpdateListener(controller.floatUpdateListener)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
