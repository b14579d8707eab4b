package com.solmevio

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.calbedex.android_sdk.ui.slider.CytezoJavaScriptInterface
import com.calbedex.android_sdk.ui.tap
import com.calbedex.android_sdk.ui.view.StoryItem
import com.calbedex.android_sdk.ui.waitUntil
import com.cytezo.CyteZoHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.CyteZoStandInServer
import stubs.ReactRuntimeStandIn
import java.nio.file.Files
import java.nio.file.Path

/**
 * The app's start on this machine (README: "Start"). React Native's runtime can't run here, so
 * under Robolectric this does the host's part with the runtime's stand-in, against the CyteZo
 * server's stand-in serving the data file named by the system property cytezo.data, and prints
 * what JavaScript gets. Not a test: surefire runs it only when named with -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    private lateinit var runtime: ReactRuntimeStandIn
    private var printedEvents = 0

    @Test
    fun start() {
        val dataFile = Path.of(System.getProperty("cytezo.data") ?: error("name the data file: -Dcytezo.data=FILE"))
        val widgets = JSONObject(Files.readString(dataFile)).getJSONObject("widgets")
        val widget = widgets.getJSONObject(widgets.keys().next()).getJSONObject("widget")
        CyteZoStandInServer.trustOnThisJvm()
        CyteZoStandInServer.start(dataFile).use { server ->
            println("CyteZo server stand-in at ${server.baseUrl()} serves $dataFile")
            // env 2 is DEV; the DEV base URL is pointed at the stand-in.
            System.setProperty("cytezo.baseUrl.DEV", server.baseUrl())

            val app = RuntimeEnvironment.getApplication()
            runtime = ReactRuntimeStandIn(app)
            println("${app.javaClass.simpleName} registers modules ${runtime.modules.map { it.name }}" +
                " and view managers ${runtime.viewManagers.map { it.name }}")

            // JavaScript renders <CyteZoView accountId apiKey env widgetId autoLayout config /> on the screen.
            val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
            val props = mapOf(
                "accountId" to widget.getString("account_id"),
                "apiKey" to "example-api-key",
                "env" to 2,
                "widgetId" to widget.getLong("id").toString(),
                "autoLayout" to false,
                "config" to mapOf(
                    "segments" to listOf("home"),
                    "customerId" to "customer-1",
                    "queryParameters" to listOf(mapOf("key" to "lang", "value" to "en")),
                    "playbackOptions" to "restartStoriesWhenOpen",
                    "audioOptions" to "applyChangeForSingleStory",
                    "dynamicData" to listOf(mapOf("dynamicIntegrationId" to "greeting", "data" to mapOf("name" to "Ada"))),
                ),
            )
            println("JavaScript renders CyteZoView with $props")
            val view = runtime.createView(screen, "CyteZoView", 1, props)
            waitUntil("the widget's onLoad", 30) { runtime.events.any { it.name == "onLoad" } }
            printEvents()
            server.requests().forEach { println("The server stand-in got $it") }
            val stories = JSONArray(runtime.events.first { it.name == "onLoad" }.body.getString("stories"))
            println("Stories loaded:")
            for (i in 0 until stories.length()) {
                val story = stories.getJSONObject(i)
                println("  ${story.getLong("id")} ${story.getString("handle")}: ${story.getString("name")}")
            }

            // The user taps the first story.
            val item = firstOf(view, StoryItem::class.java)
            tap(item.circleImageView)
            idle()
            val slider = openStarted(screen)
            idle()
            // The slider reads its stories and the page its template from the database off the main thread.
            waitUntil("the story page's load", 30) {
                runCatching { shadowOf(firstOf(slider.window.decorView, WebView::class.java)) }.getOrNull()
                    ?.let { it.lastLoadDataWithBaseURL != null || it.lastLoadedUrl != null } == true
            }
            val page = firstOf(slider.window.decorView, WebView::class.java)
            println("Story page opened in ${slider.javaClass.simpleName}: ${shadowOf(page).lastLoadDataWithBaseURL?.baseUrl ?: shadowOf(page).lastLoadedUrl}")
            // The story page's script (which can't run here) posts an action to the app.
            (shadowOf(page).getJavascriptInterface("CytezoAndroid") as CytezoJavaScriptInterface)
                .postMessage("action", """{"type":"addToCart","data":{"sku":"A1"}}""")
            idle()
            printEvents()

            // JavaScript: CyteZoHelper.showNotification('Hello', 'from JavaScript', 3)
            (runtime.module("CyteZoHelper") as CyteZoHelper).showNotification("Hello", "from JavaScript", 3.0)
            idle()
            println("CyteZoHelper.showNotification: the story page ran ${shadowOf(page).lastEvaluatedJavascript}")

            // JavaScript: UIManager.dispatchViewManagerCommand(tag, Commands.openStoryByHandle, [tag, handle])
            val handle = stories.getJSONObject(stories.length() - 1).getString("handle")
            runtime.dispatchCommand(view, "openStoryByHandle", listOf(view.id, handle))
            val byHandle = openStarted(screen)
            idle()
            println("openStoryByHandle('$handle') opened ${byHandle.javaClass.simpleName}: ${shadowOf(firstOf(byHandle.window.decorView, WebView::class.java)).lastLoadedUrl}")

            // JavaScript: RNGetValues.getKey(key, errCallback, successCallback)
            val values = runtime.module("RNGetValues") as RNGetValuesModule
            for (key in listOf("app_name", "no_such_key")) {
                values.getKey(key, { println("RNGetValues.getKey('$key') -> errCallback(${it.joinToString()})") },
                    { println("RNGetValues.getKey('$key') -> successCallback(${it.joinToString()})") })
            }
            printEvents()
        }
    }

    private fun printEvents() {
        runtime.events.drop(printedEvents).forEach { println("JavaScript receives $it") }
        printedEvents = runtime.events.size
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the screen that the last tap or command started, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun openStarted(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun <T : View> firstOf(root: View, type: Class<T>): T {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return firstOf(root.getChildAt(i), type) }
        }
        throw NoSuchElementException("no ${type.simpleName} under $root")
    }
}
