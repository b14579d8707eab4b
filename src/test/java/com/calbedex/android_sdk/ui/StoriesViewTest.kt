package com.calbedex.android_sdk.ui

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.CyteZoError
import com.calbedex.android_sdk.CyteZoEventListener
import com.calbedex.android_sdk.R
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.view.CytezoWebView
import com.calbedex.android_sdk.ui.view.StoriesView
import com.calbedex.android_sdk.ui.view.StoryItem
import com.calbedex.android_sdk.util.Keys
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.CyteZoStandInServer

/**
 * The widget: what it shows after a load or a failed one, and where a tap on a story leads.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesViewTest {
    private lateinit var server: CyteZoStandInServer
    private val loaded = mutableListOf<Long>()
    private val failures = mutableListOf<CyteZoError>()

    @After
    fun stopServer() = server.close()

    private fun showWidget(data: JSONObject, config: CyteZoWidgetConfig? = null): Pair<Activity, StoriesView> {
        server = startServer(data)
        CyteZo.instance.eventListener = object : CyteZoEventListener() {
            override fun onLoad(widgetId: Long, stories: List<StoryWithSeen>) {
                loaded += stories.map { it.story.id }
            }

            override fun onFail(error: CyteZoError) {
                failures += error
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = StoriesView(activity)
        view.widgetId = 7
        view.config = config
        activity.setContentView(view)
        view.load()
        return activity to view
    }

    @Test
    fun showsTheStoriesItLoaded() {
        val (_, view) = showWidget(widgetData())
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { recycler.childCount == 3 }

        assertEquals(listOf(701L, 702L, 703L), loaded)
        assertEquals(listOf("Our stories"), visibleTexts(view.findViewById(R.id.tvTitle)))
        assertEquals(listOf("NEW", "Story 701"), visibleTexts(recycler.getChildAt(0)))
        assertEquals(listOf("LIVE", "Story 702"), visibleTexts(recycler.getChildAt(1)))
        assertEquals(View.GONE, view.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvErrorMsg).visibility)
    }

    @Test
    fun failedLoadShowsTheErrorAndATapRetries() {
        val (_, view) = showWidget(JSONObject().put("widgets", JSONObject()))
        val error = view.findViewById<View>(R.id.tvErrorMsg)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals(CyteZoError.ErrorType.WIDGET_LOAD_FAILED, failures.single().type)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.recycler).visibility)

        val port = server.baseUrl().substringAfterLast(':').trimEnd('/').toInt()
        server.close()
        server = startServer(widgetData(), port)
        error.performClick()

        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { recycler.childCount == 3 }
        assertEquals(View.GONE, error.visibility)
        assertEquals(View.VISIBLE, recycler.visibility)
    }

    @Test
    fun aTapOpensTheSliderAtTheTappedStory() {
        val (activity, view) = showWidget(widgetData(), CyteZoWidgetConfig.Builder().setCustomerId("c1").build())
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { recycler.childCount == 3 }

        tap((recycler.getChildAt(1) as StoryItem).circleImageView)
        lateinit var intent: android.content.Intent
        waitUntil { activity.started()?.also { intent = it } != null }
        assertEquals(SliderActivity::class.java.name, intent.component?.className)
        assertEquals(702L, intent.getBundleExtra(Keys.DATA)!!.getLong("id"))

        val slider = Robolectric.buildActivity(SliderActivity::class.java, intent).setup().get()
        val pager = slider.findViewById<ViewPager2>(R.id.viewPager)
        waitUntil { pager.adapter != null && slider.supportFragmentManager.findFragmentByTag("f1")?.view != null }
        assertEquals(1, pager.currentItem)
        val page = slider.supportFragmentManager.findFragmentByTag("f1")!!.requireView()
        val url = pageUrl(page.findViewById<CytezoWebView>(R.id.webView))!!
        assertTrue(url, url.startsWith("https://localhost/stories/acc/h702?lang=en&platform=android&pause_story=true&"))
        assertTrue(url, url.contains("cid=c1"))
    }

    private fun tap(target: View) {
        val time = SystemClock.uptimeMillis()
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        target.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }
}
