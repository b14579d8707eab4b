/*
 * Most tests open the slider through the widget: openFromWidget starts the server, records shared
 * stories and actions into events, shows the widget and opens SliderActivity at the tapped index.
 * The call helper makes a page call on the page of the pager's current item. After each test the
 * server closes and CyteZo resets. The handle test goes through PreviewStoryByHandleLauncher and
 * HandlerActivity instead.
 */
package com.calbedex.android_sdk.ui

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.CyteZoAdEventListener
import com.calbedex.android_sdk.CyteZoError
import com.calbedex.android_sdk.CyteZoEventListener
import com.calbedex.android_sdk.R
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.resetCyteZo
import com.calbedex.android_sdk.PreviewStoryByHandleLauncher
import com.calbedex.android_sdk.ui.slider.HandlerActivity
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.slider.SliderAdapter
import com.calbedex.android_sdk.ui.view.StoriesView
import com.calbedex.android_sdk.util.CyteZoStorageController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.CyteZoStandInServer

/**
 * The story viewers: the slider opened from the widget (moving between stories, closing, what the
 * page's calls through the JavaScript interface do, ads) and one story opened by its handle. The
 * page's calls are made as the page makes them.
 */
@RunWith(RobolectricTestRunner::class)
class StoryViewerTest {
    private lateinit var server: CyteZoStandInServer
    /**
     * Entries such as "shared 701" or "action cta {...}", in the order the listener receives them.
     */
    private val events = mutableListOf<String>()

    @After
    fun stopServer() {
        server.close()
        resetCyteZo()
    }

    private fun openFromWidget(index: Int, data: JSONObject = widgetData()): Pair<StoriesView, SliderActivity> {
        server = startServer(data)
        CyteZo.instance.eventListener = object : CyteZoEventListener() {
            override fun onStoryShared(story: StoryWithSeen) {
                events += "shared ${story.story.id}"
            }

            override fun onAction(type: String, data: JSONObject) {
                events += "action $type $data"
            }
        }
        val view = showWidget()
        return view to openSlider(tapStory(view, index), index)
    }

    /**
     * Targets whichever page is current, so after openNextStory the next call goes to the new
     * story's page.
     */
    private fun SliderActivity.call(type: String, body: String = "{}") =
        page(findViewById<ViewPager2>(R.id.viewPager).currentItem)!!.pageCall(type, body)

    @Test
    fun swipesKeysAndCloseMoveThroughTheStories() {
        val (_, slider) = openFromWidget(0)
        val pager = slider.findViewById<ViewPager2>(R.id.viewPager)

        // openNextStory moves the pager from 0 to 1; the right key pressed on page 1 then asks
        // that page's script for its next slide instead of changing story.
        slider.call("openNextStory")
        assertEquals(1, pager.currentItem)
        waitUntil { slider.page(1) != null }
        slider.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals("window.cytezo.helpers.openNextSlide()", shadowOf(slider.page(1)).lastEvaluatedJavascript)
        slider.call("openPrevStory")
        assertEquals(0, pager.currentItem)

        // A press pauses the page; a swipe down closes the slider (WebViews measure 0x0 here, so
        // any drag is past the mark).
        val page = slider.page(0)!!
        val time = SystemClock.uptimeMillis()
        // Down at y 10, then a move and a release at y 300: a drag of 290 px straight down with no
        // sideways movement.
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50f, 10f, 0))
        assertEquals("window.cytezo.helpers.pauseStory()", shadowOf(page).lastEvaluatedJavascript)
        for (action in listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            page.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50f, 300f, 0))
        }
        assertTrue(slider.isFinishing)
    }

    @Test
    fun aPageCallMarksTheStorySeenAndTheWidgetShowsIt() {
        val (view, slider) = openFromWidget(0)
        val item = view.findViewById<RecyclerView>(R.id.recycler).getChildAt(0)
        assertEquals(listOf("NEW", "Story 701"), visibleTexts(item))

        // The storySeen call names story 701; its widget item is then expected to lose the NEW
        // label and fade its first child to alpha 0.4.
        slider.call("storySeen", """{"widget":7,"story":701}""")
        waitUntil { visibleTexts(view.findViewById<RecyclerView>(R.id.recycler).getChildAt(0)) == listOf("Story 701") }
        assertEquals(0.4f, (view.findViewById<RecyclerView>(R.id.recycler).getChildAt(0) as android.view.ViewGroup).getChildAt(0).alpha, 0.01f)
    }

    @Test
    fun pageCallsShareStoreNotifyAndOpenLinks() {
        val (_, slider) = openFromWidget(0)
        val page = slider.page(0)!!

        slider.call("shareStory", """{"story":701,"link":"https://localhost/s/701"}""")
        // The slider is expected to start a chooser that wraps an intent whose EXTRA_TEXT is the
        // shared link.
        val chooser = slider.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://localhost/s/701", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The value holds an apostrophe, which storageGet must escape as \' inside the quoted
        // JavaScript argument passed back to the page.
        slider.call("storageSet", """{"key":"quiz","value":"it's b"}""")
        assertEquals("it's b", CyteZoStorageController.instance["quiz"])
        slider.call("storageGet", """{"key":"quiz","story":701}""")
        assertEquals("window.cytezo.helpers.passStorageValue('quiz', 'it\\'s b')", shadowOf(page).lastEvaluatedJavascript)
        slider.call("storageClear", """{"key":"quiz"}""")
        // storageClear removes the key, so reading it gives the unset text again.
        assertEquals("null", CyteZoStorageController.instance["quiz"])

        // The notification reaches the open page through the slider's listener and runs there as a
        // showNotification call with all three arguments.
        CyteZo.instance.showNotification("Hi", "Sale", 3.0)
        assertEquals("window.cytezo.helpers.showNotification('Hi', 'Sale', 3.0)", shadowOf(page).lastEvaluatedJavascript)

        slider.call("action", """{"type":"cta","data":{"story":701}}""")
        // The earlier shareStory also fired onStoryShared, so that entry comes before the cta
        // action, whose data object is passed on as given.
        assertEquals(listOf("shared 701", "action cta {\"story\":701}"), events)

        val link = Uri.parse("https://localhost/shop")
        // Returning true keeps the WebView from loading the link itself; the slider opens it with
        // an ACTION_VIEW intent instead.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request(link)))
        val browser = slider.started()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(link, browser.data)
    }

    @Test
    fun adsAreMergedAtTheirPlacesAndAFailedAdIsReported() {
        // Ads start at index 1, then come every 2 stories, capped at 2; the assertions below
        // expect 4 pager items with an ad page at index 1.
        val adsConfig = JSONObject().put("provider", "cytezo").put("startAdsAt", 1).put("frequency", 2).put("maxCount", 2).put("enabled", true)
        server = startServer(widgetData(adsConfig))
        val view = showWidget()
        // Waits for the widget's ads response before opening the slider, so the slider is built
        // with the ads already at hand.
        waitUntil { view.adsResponse != null }
        val slider = openSlider(tapStory(view, 0), 0)
        val failures = mutableListOf<CyteZoError>()
        CyteZo.instance.adEventListener = object : CyteZoAdEventListener {
            override fun onAdDisplayed(story: StoryWithSeen, index: Int) {}

            override fun onFail(error: CyteZoError) {
                failures += error
            }
        }

        assertEquals(4, slider.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        waitUntil { slider.page(1) != null }
        assertEquals("https://localhost/ads/901?x=1", pageUrl(slider.page(1)!!))

        slider.call("openNextStory")
        // The ad page reports adFailed; the ad listener is expected to get one AD_LOAD_FAILED
        // error for ad 901, and the pager to move on to index 2.
        slider.call("adFailed")
        assertEquals(CyteZoError.ErrorType.AD_LOAD_FAILED, failures.single().type)
        assertEquals(901L, failures.single().id)
        assertEquals(2, slider.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun aPageWhoseViewGoesDropsItsLoadAndAClosedSliderLeavesNoListener() {
        server = startServer(widgetData())
        val controller = Robolectric.buildActivity(SliderActivity::class.java, tapStory(showWidget(), 0)).setup()
        val slider = controller.get()
        waitUntil { slider.page(0) != null }

        // The page's view goes while the page still reads its template from the database; a
        // coroutine's crash reaches the thread's handler.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Crashes are collected here while the page is torn down; the old handler is put back
        // before the assertion.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        // A page built by the adapter for index 2, added and then at once detached with commitNow,
        // so its view is destroyed right after it is created.
        val page = (slider.findViewById<ViewPager2>(R.id.viewPager).adapter as SliderAdapter).createFragment(2)
        slider.supportFragmentManager.beginTransaction().add(page, "gone").commitNow()
        slider.supportFragmentManager.beginTransaction().detach(page).commitNow()
        // Half a second for the page's background read to finish before the crash list is checked.
        Thread.sleep(500)
        waitUntil { true }
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)

        controller.destroy()
        // Destroying the slider must clear the slider listener it set on the CyteZo instance.
        assertNull(CyteZo.instance.storiesSliderEventListener)
    }

    @Test
    fun openByHandleShowsThatStoryAndResumesWhereItStopped() {
        server = startServer(widgetData())
        val app = RuntimeEnvironment.getApplication()
        PreviewStoryByHandleLauncher.INSTANCE.launch(app, "h702")
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(HandlerActivity::class.java, intent).setup()
        val handler = controller.get()
        // The first opening of a handle is expected to ask for the tutorial and to carry no page
        // parameter.
        assertEquals("${server.baseUrl()}stories/account/h702?platform=android&show_tutorial=true", shadowOf(handler.webView).lastLoadedUrl)

        shadowOf(handler.webView).webViewClient.onPageFinished(handler.webView, shadowOf(handler.webView).lastLoadedUrl)
        waitUntil { handler.imageView.visibility == View.GONE }
        // Once the page finishes loading, the placeholder image hides and the story resumes with
        // its controls shown.
        assertEquals("window.cytezo.helpers.resumeStoryAndShowControls(true)", shadowOf(handler.webView).lastEvaluatedJavascript)

        // Reports slide 2 of 3 for story 702; opening the same handle again is then expected to
        // load with page=2 and without show_tutorial.
        handler.webView.pageCall("storySlideOpen", """{"story":702,"data":{"current":2,"total":3}}""")
        PreviewStoryByHandleLauncher.INSTANCE.launch(app, "h702")
        controller.newIntent(shadowOf(app).nextStartedActivity)
        assertEquals("${server.baseUrl()}stories/account/h702?platform=android&page=2", shadowOf(handler.webView).lastLoadedUrl)

        // storyClosed from the page finishes the activity.
        handler.webView.pageCall("storyClosed", """{"widget":0,"story":702}""")
        assertTrue(handler.isFinishing)
    }

    /**
     * A minimal main-frame GET request with a gesture for the link, enough to drive
     * shouldOverrideUrlLoading.
     */
    private fun request(link: Uri) = object : WebResourceRequest {
        override fun getUrl() = link

        override fun isForMainFrame() = true

        override fun isRedirect() = false

        override fun hasGesture() = true

        override fun getMethod() = "GET"

        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
