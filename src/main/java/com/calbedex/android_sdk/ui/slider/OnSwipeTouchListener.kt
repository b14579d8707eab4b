/*
 * Turns fling gestures on a view into four overridable swipe callbacks. onTouch passes every event
 * to a GestureDetector, whose listener classifies each fling by its dominant axis, distance and
 * speed. Subclasses override only the directions they need, because the defaults do nothing.
 */
package com.calbedex.android_sdk.ui.slider

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import kotlin.math.abs

import unnamed.CyteZoLogger

open class OnSwipeTouchListener(ctx: Context) : View.OnTouchListener {
    private val gestureDetector: GestureDetector = GestureDetector(ctx, SwipeListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private inner class SwipeListener : GestureDetector.SimpleOnGestureListener() {


        /**
         * Returning true on ACTION_DOWN makes onTouch report the gesture as handled. The view then
         * keeps receiving the rest of the gesture, so onFling can fire.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                // The larger displacement picks the axis, and a tie goes to the vertical branch.
                // Example: diffX 150, diffY 40 and velocityX 500 exceed 100 px and 300 px/s, so
                // onSwipeRight runs. diffX 80 fires nothing and returns false.
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        result = true
                    }
                } else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    result = true
                }
                CyteZoLogger.cyteZoLogDebug("ON FLING: diffX: $diffX; velocityX: $velocityX; diffY: $diffY; velocityY: $velocityY")
            } catch (exception: Exception) {
                // Any exception is printed and the fling is reported as unhandled.
                exception.printStackTrace()
            }
            return result
        }
    }

    open fun onSwipeRight() {}
    open fun onSwipeLeft() {}
    open fun onSwipeTop() {}
    open fun onSwipeBottom() {}

    companion object {
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 300
    }
}
