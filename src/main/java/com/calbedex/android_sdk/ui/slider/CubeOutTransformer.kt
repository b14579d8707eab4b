package com.calbedex.android_sdk.ui.slider

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Turns the pages like the outer faces of a cube: each page rotates about the edge it shares with
 * its neighbour.
 */
class CubeOutTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.pivotX = if (position < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height * 0.5f
        page.rotationY = 90f * position
    }
}
