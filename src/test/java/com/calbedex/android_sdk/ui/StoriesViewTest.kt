/*
 * Each test starts a server on JSON widget data, sets an event listener on the CyteZo instance
 * that records loaded story ids and failures, shows the widget with showWidget, then waits with
 * waitUntil for the state under test. The @After step closes the server and resets CyteZo, so no
 * instance or database carries over into the next test.
 */
package com.calbedex.android_sdk.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.CyteZoError
import com.calbedex.android_sdk.CyteZoEventListener
import com.calbedex.android_sdk.R
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.resetCyteZo
import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.theme.LocalConfiguration
import com.calbedex.android_sdk.ui.view.StoriesView
import com.calbedex.android_sdk.util.Keys
import com.calbedex.android_sdk.util.Util
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.CyteZoStandInServer

/**
 * The widget: what it shows after a load or a failed one, and where a tap on a story leads.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesViewTest {
    private lateinit var server: CyteZoStandInServer
    /**
     * Story ids in the order onLoad reports them; one load of widgetData is expected to add 701,
     * 702 and 703.
     */
    private val loaded = mutableListOf<Long>()
    private val failures = mutableListOf<CyteZoError>()

    @After
    fun stopServer() {
        server.close()
        resetCyteZo()
    }

    /**
     * The listener is set after the server starts and before showWidget, so the first load's
     * onLoad or onFail is caught.
     */
    private fun startWidget(data: JSONObject, config: CyteZoWidgetConfig? = null): StoriesView {
        server = startServer(data)
        CyteZo.instance.eventListener = object : CyteZoEventListener() {
            override fun onLoad(widgetId: Long, stories: List<StoryWithSeen>) {
                loaded += stories.map { it.story.id }
            }

            override fun onFail(error: CyteZoError) {
                failures += error
            }
        }
        return showWidget(config)
    }

    @Test
    fun showsTheStoriesItLoaded() {
        val view = startWidget(widgetData())
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { recycler.childCount == 3 }

        assertEquals(listOf(701L, 702L, 703L), loaded)
        assertEquals(listOf("Our stories"), visibleTexts(view.findViewById(R.id.tvTitle)))
        // Item 701 is expected to show a NEW label before its title, and item 702 a LIVE label.
        assertEquals(listOf("NEW", "Story 701"), visibleTexts(recycler.getChildAt(0)))
        assertEquals(listOf("LIVE", "Story 702"), visibleTexts(recycler.getChildAt(1)))
        assertEquals(View.GONE, view.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvErrorMsg).visibility)
    }

    @Test
    fun failedLoadShowsTheErrorAndATapRetries() {
        // Data with an empty widgets object, so the widget request fails and the error text is
        // expected to appear.
        val view = startWidget(JSONObject().put("widgets", JSONObject()))
        val error = view.findViewById<View>(R.id.tvErrorMsg)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals(CyteZoError.ErrorType.WIDGET_LOAD_FAILED, failures.single().type)
        // INVISIBLE rather than GONE: the list is hidden but still keeps its place in the layout
        // while the error shows.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.recycler).visibility)

        // The server is restarted with full data before the tap, so the retry started by clicking
        // the error text can succeed and fill the list.
        server = restartServer(server, widgetData())
        error.performClick()

        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { recycler.childCount == 3 }
        assertEquals(View.GONE, error.visibility)
        assertEquals(View.VISIBLE, recycler.visibility)
    }

    @Test
    fun aTapOpensTheSliderAtTheTappedStory() {
        val view = startWidget(widgetData(), CyteZoWidgetConfig.Builder().setCustomerId("c1").build())
        val intent = tapStory(view, 1)
        assertEquals(SliderActivity::class.java.name, intent.component?.className)
        // The bundle under Keys.DATA carries the tapped story's id; index 1 is story 702.
        assertEquals(702L, intent.getBundleExtra(Keys.DATA)!!.getLong("id"))

        val slider = openSlider(intent, 1)
        assertEquals(1, slider.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        val url = pageUrl(slider.page(1)!!)!!
        // The page URL is expected to start with the story path for handle h702 and fixed
        // parameters, including pause_story=true, with the config's customer id added later as
        // cid=c1.
        assertTrue(url, url.startsWith("https://localhost/stories/acc/h702?lang=en&platform=android&pause_story=true&"))
        assertTrue(url, url.contains("cid=c1"))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun sizesAndTheOpeningDurationAreReadInTheirUnits() {
        server = startServer(widgetData())
        val context = RuntimeEnvironment.getApplication()
        assertEquals(20, Util.dpiToPixels(10))
        val text = TextView(context).apply { text = "Story" }
        assertEquals((Util.calculateHeight(text) * 2).toFloat(), text.measuredHeight.toFloat(), 1f)

        // The attribute is written as the text "300"; LocalConfiguration is expected to read it
        // back as the integer 300 milliseconds.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.itemOpeningAnimationDurationInMillis, "300").build()
        val local = LocalConfiguration(context.obtainStyledAttributes(attrs, R.styleable.StoriesView))
        assertEquals(300, local.itemOpeningAnimationDurationInMillis)
    }
}
