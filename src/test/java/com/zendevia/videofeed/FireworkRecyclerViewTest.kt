/*
 * Checks smoothScrollToViewToCenter by recording the deltas it hands to smoothScrollBy. The
 * expected deltas move the child's center to the list's center: a horizontal LinearLayoutManager
 * scrolls only x, a vertical one only y, and GridLayoutManager both. An immediate second call for
 * the same view adds nothing.
 */
package com.zendevia.videofeed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FireworkRecyclerViewTest {

    /**
     * Overriding smoothScrollBy records each (dx, dy) pair instead of scrolling.
     */
    private class RecordingRecyclerView(context: Context) : FireworkRecyclerView(context, null) {
        val scrolls = mutableListOf<Pair<Int, Int>>()
        override fun smoothScrollBy(dx: Int, dy: Int) {
            scrolls += dx to dy
        }
    }

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each child is 200 by 100 pixels, so one at (left, top) has its center at (left + 100, top +
     * 50).
     */
    private fun viewAt(left: Int, top: Int) = View(context).apply { layout(left, top, left + 200, top + 100) }

    @Test
    fun smoothScrollToViewToCenterScrollsAlongTheLayoutAxesOncePerView() {
        // An app without <meta-data> has no meta-data bundle; the view is built all the same.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo.metaData = null
        // Bounds of 1000 by 600 put the list's center at (500, 300).
        val list = RecordingRecyclerView(context).apply { layout(0, 0, 1000, 600) }
        // Center (800, 450) minus (500, 300) gives dx = 300 and dy = 150.
        val view = viewAt(700, 400)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.smoothScrollToViewToCenter(view)
        list.smoothScrollToViewToCenter(view)
        list.layoutManager = LinearLayoutManager(context)
        // This child's center (100, 450) gives dy = 150. Its dx does not count on a vertical list.
        list.smoothScrollToViewToCenter(viewAt(0, 400))
        list.layoutManager = GridLayoutManager(context, 2)
        list.smoothScrollToViewToCenter(view)
        // Only three entries for four calls, because the repeated call on the horizontal list
        // recorded none.
        assertEquals(listOf(300 to 0, 0 to 150, 300 to 150), list.scrolls)
    }
}
