package com.cytezo

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.CyteZoStoriesSliderEventListener
import com.calbedex.android_sdk.resetCyteZo
import com.calbedex.android_sdk.ui.slider.CytezoJavaScriptInterface
import com.calbedex.android_sdk.ui.slider.HandlerActivity
import com.calbedex.android_sdk.ui.view.StoriesView
import com.calbedex.android_sdk.ui.waitUntil
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.CyteZoStandInServer
import stubs.ReactRuntimeStandIn
import java.nio.file.Path

/**
 * The CyteZo bridge as the app registers it, driven the way React Native drives it (the runtime's
 * stand-in), against the CyteZo server's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CyteZoBridgeTest {
    /**
     * The server, runtime and screen are rebuilt for every test in setUp.
     */
    private lateinit var server: CyteZoStandInServer
    private lateinit var runtime: ReactRuntimeStandIn
    private lateinit var screen: Activity

    @Before
    fun setUp() {
        CyteZoStandInServer.trustOnThisJvm()
        server = CyteZoStandInServer.start(Path.of("stubs/cytezo-server/sample-data.json"))
        System.setProperty("cytezo.baseUrl.DEV", server.baseUrl())
        runtime = ReactRuntimeStandIn(RuntimeEnvironment.getApplication())
        screen = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // JavaScript unmounts the view: its widget stops loading.
        (screen.findViewById(android.R.id.content) as ViewGroup).removeAllViews()
        // Runs the callbacks that the view removal posted before CyteZo is reset.
        shadowOf(Looper.getMainLooper()).idle()
        resetCyteZo()
        server.close()
        System.clearProperty("cytezo.baseUrl.DEV")
    }

    /**
     * Renders with view tag 7. widgetId is passed as a string prop, and config is added only when
     * it is given.
     */
    private fun render(config: Map<String, Any>? = null) = runtime.createView(screen, "CyteZoView", 7,
        mapOf("accountId" to "demo-account", "apiKey" to "key", "env" to 2, "widgetId" to "1001") +
            (config?.let { mapOf("config" to it) } ?: emptyMap())) as ViewGroup

    /**
     * Waits up to 20 seconds, then returns the first event of that name, so later events of the
     * same name are not seen.
     */
    private fun awaitEvent(name: String): ReactRuntimeStandIn.JsEvent {
        waitUntil(name, 20) { runtime.events.any { it.name == name } }
        return runtime.events.first { it.name == name }
    }

    @Test
    fun propsSetUpOneWidgetThatLoadsAndJavaScriptGetsOnLoad() {
        val view = render(config = mapOf("segments" to listOf("home")))

        val onLoad = awaitEvent("onLoad")
        assertEquals(1, view.childCount)
        assertTrue(view.getChildAt(0) is StoriesView)
        assertEquals(1001L, (view.getChildAt(0) as StoriesView).widgetId)
        assertEquals(7, onLoad.viewTag)
        // The stories come inside the event body as a JSON string, so they are parsed a second
        // time.
        val stories = JSONArray(onLoad.body.getString("stories"))
        assertEquals(listOf("spring-sale", "new-arrivals", "store-hours"),
            (0 until stories.length()).map { stories.getJSONObject(it).getString("handle") })
        assertEquals("2024-03-01T09:00:00", stories.getJSONObject(0).getString("updated_at"))
        // Exactly one onLoad means the load is not reported twice for one view.
        assertEquals(1, runtime.events.count { it.name == "onLoad" })
    }

    @Test
    fun twoViewsEachGetTheEventsOfTheirOwnWidget() {
        render()
        // A second view with tag 8 asks for widget 1002, which the test expects to end in onFail.
        // Each event must carry the tag of its own view.
        runtime.createView(screen, "CyteZoView", 8,
            mapOf("accountId" to "demo-account", "apiKey" to "key", "env" to 2, "widgetId" to "1002"))

        assertEquals(7, awaitEvent("onLoad").viewTag)
        assertEquals(8, awaitEvent("onFail").viewTag)
    }

    @Test
    fun configMapReachesTheWidgetRequest() {
        render(config = mapOf(
            "segments" to listOf("vip", "home"),
            "customerId" to "c-42",
            "queryParameters" to listOf(mapOf("key" to "lang", "value" to "de")),
        ))

        awaitEvent("onLoad")
        // The first request for widget 1001 carries all the config: cid from customerId, the extra
        // query parameter, and the segments as quoted strings.
        val request = server.requests().first { it.startsWith("GET /widgets/1001?") }
        assertTrue(request, request.contains("cid=c-42"))
        assertTrue(request, request.contains("lang=de"))
        assertTrue(request, request.contains("\"vip\"") && request.contains("\"home\""))
    }

    @Test
    fun openStoryByHandleCommandOpensThatStory() {
        val view = render()

        // The command arguments are the view tag and the handle. The started intent is read right
        // away with no waiting, so opening it happens during the dispatch.
        runtime.dispatchCommand(view, "openStoryByHandle", listOf(7, "store-hours"))
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(HandlerActivity::class.java.name, intent.component?.className)
        assertEquals("store-hours", intent.getStringExtra("handle"))
    }

    @Test
    fun anActionFromTheStoryPageReachesJavaScript() {
        render()

        // A fresh interface that no WebView holds still delivers the action to the rendered view.
        // The data object reaches JavaScript as a JSON string.
        object : CytezoJavaScriptInterface() {}.postMessage("action", """{"type":"addToCart","data":{"sku":"A1"}}""")
        val onAction = awaitEvent("onAction")
        assertEquals(7, onAction.viewTag)
        assertEquals("addToCart", onAction.body.getString("type"))
        assertEquals("""{"sku":"A1"}""", onAction.body.getString("data"))
    }

    @Test
    fun showNotificationReachesTheOpenStoryViewer() {
        render()
        val shown = mutableListOf<String>()
        CyteZo.getInstance().storiesSliderEventListener = object : CyteZoStoriesSliderEventListener {
            override fun showNotification(title: String, message: String?, duration: Double) {
                shown += "$title|$message|$duration"
            }
        }

        (runtime.module("CyteZoHelper") as CyteZoHelper).showNotification("Sale", "Ends today", 2.5)
        // The notification reaches the listener only after the main looper runs, and the duration
        // 2.5 keeps its fraction.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Sale|Ends today|2.5"), shown)
    }
}
