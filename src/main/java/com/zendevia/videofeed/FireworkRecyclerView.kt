/*
 * RecyclerView that can follow layout requests with an explicit posted layout pass, and that
 * smooth-scrolls a given child to its center. The posted pass is switched on by an app meta-data
 * flag read once at construction. The flag field also acts as a guard: it is cleared while a
 * posted pass is pending, so repeated requests post only one. lastCenteredView stops repeated
 * scrolls toward the same view.
 */
package com.zendevia.videofeed

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class FireworkRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    private var lastCenteredView: View? = null
    private var requestedLayoutEnable: Boolean = getRequestedLayoutEnable()

    private fun getRequestedLayoutEnable(): Boolean {
        val metaData = context.applicationContext.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // An absent key, or an app with no meta-data at all, gives false.
        return metaData?.get("Firework:RecyclerViewRequestLayoutEnable") as Boolean? ?: false
    }

    /**
     * Signed distance from the view's center to this list's center. For example, x=300 and width
     * 200 in a 400-wide list gives 400-200=200, so scrolling by it moves the view right of center
     * back to the middle.
     */
    private fun getXOffsetFromCenter(view: View) =
        (view.x.plus(view.width / 2) - (width / 2)).toInt()

    private fun getYOffsetFromCenter(view: View) =
        (view.y.plus(view.height / 2) - (height / 2)).toInt()

    /**
     * When enabled through the Firework:RecyclerViewRequestLayoutEnable meta-data flag,
     * posts an explicit layout pass after a layout request.
     */
    override fun requestLayout() {
        super.requestLayout()
        if (requestedLayoutEnable) {
            // Cleared before posting so requests that arrive before the pass runs post nothing
            // more; it is restored inside the runnable.
            requestedLayoutEnable = false
            post {
                requestedLayoutEnable = true
                layout(left, top, right, bottom);
                onLayout(false, left, top, right, bottom);
            }
        }
    }

    fun smoothScrollToViewToCenter(view: View) {
        if (view == lastCenteredView) return
        lastCenteredView = view
        // GridLayoutManager is matched first because it extends LinearLayoutManager. Any other
        // manager scrolls nothing, yet the view is still recorded as centered.
        when (val currentLayoutManager = layoutManager) {
            is GridLayoutManager -> {
                smoothScrollBy(getXOffsetFromCenter(view), getYOffsetFromCenter(view))
            }

            is LinearLayoutManager -> {
                if (currentLayoutManager.orientation == RecyclerView.HORIZONTAL) {
                    smoothScrollBy(getXOffsetFromCenter(view), 0)
                } else {
                    smoothScrollBy(0, getYOffsetFromCenter(view))
                }
            }
        }
    }
}
