package com.calbedex.android_sdk.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calbedex.android_sdk.R
import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import com.calbedex.android_sdk.resetCyteZo
import com.calbedex.android_sdk.startStandIn
import com.calbedex.android_sdk.ui.slider.CytezoJavaScriptInterface
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.view.CytezoWebView
import com.calbedex.android_sdk.ui.view.StoriesView
import com.calbedex.android_sdk.ui.view.StoryItem
import java.nio.file.Files
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.CyteZoStandInServer

/**
 * Starts the CyteZo stand-in on the data a test gives and points a fresh CyteZo at it.
 */
internal fun startServer(data: JSONObject): CyteZoStandInServer {
    resetCyteZo()
    return startStandIn(data.toString())
}

/**
 * Serves other data at the same address, as a server that comes back would.
 */
internal fun restartServer(old: CyteZoStandInServer, data: JSONObject): CyteZoStandInServer {
    val port = old.baseUrl().substringAfterLast(':').trimEnd('/').toInt()
    old.close()
    val file = Files.createTempFile("cytezo-ui", ".json")
    Files.writeString(file, data.toString())
    return CyteZoStandInServer.start(file, port)
}

/**
 * Widget 7 with three stories (702 is live), an optional ads config and one ad, and the page
 * template.
 */
internal fun widgetData(adsConfig: JSONObject? = null): JSONObject {
    val stories = JSONArray()
    for ((id, live) in listOf(701L to false, 702L to true, 703L to false)) {
        stories.put(
            JSONObject().put("id", id).put("handle", "h$id").put("name", "Story $id")
                .put("url", "https://localhost/stories/acc/h$id?lang=en").put("live", live).put("published", true)
                .put("content", "<section>$id</section>").put("updated_at", 1_700_000_000_000L),
        )
    }
    val widget = JSONObject().put("id", 7).put("type", "carousel").put("show_title", true)
        .put("widget_title", "Our stories")
        .put("configuration", JSONObject().put("item_title_show", true).put("item_mark_as_seen", true).put("item_seen_opacity", 40).put("item_new_label_show", true))
    adsConfig?.let { widget.put("adsConfig", it) }
    val ads = JSONArray().put(
        JSONObject().put("id", 901).put("name", "Ad").put("url", "https://localhost/ads/901?x=1").put("published", true),
    )
    return JSONObject()
        .put("widgets", JSONObject().put("7", JSONObject().put("widget", widget).put("stories", stories).put("ads", ads)))
        .put("baseTemplate", JSONObject().put("mode", "inline").put("baseTemplateLastHash", "1"))
        .put("baseTemplateHtml", "<html>/*** STORY_MOBILE_DATA ***/<div>/*** STORY_SLIDES_TEMPLATE ***/</div></html>")
}

/**
 * Runs the main looper (and its delayed tasks, layout included) until the condition holds, for
 * at most the given seconds, while the IO work of the test runs on its own threads.
 */
internal fun waitUntil(what: String = "condition", seconds: Long = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "no $what within $seconds s" }
        Thread.sleep(20)
    }
}

/**
 * The texts of the visible TextViews under view, in layout order.
 */
internal fun visibleTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * The address a story page loaded: its URL, or the base URL of the template it was given.
 */
internal fun pageUrl(webView: CytezoWebView): String? =
    shadowOf(webView).lastLoadedUrl ?: shadowOf(webView).lastLoadDataWithBaseURL?.baseUrl

internal fun Activity.started() = shadowOf(this).nextStartedActivity

/**
 * Shows widget 7 in a new activity and starts its load.
 */
internal fun showWidget(config: CyteZoWidgetConfig? = null): StoriesView {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val view = StoriesView(activity)
    view.widgetId = 7
    view.config = config
    activity.setContentView(view)
    view.load()
    return view
}

internal fun tap(target: View) {
    val time = SystemClock.uptimeMillis()
    target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
    target.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
}

/**
 * Waits for the widget's stories, taps the one at index and returns the intent the tap started.
 */
internal fun tapStory(view: StoriesView, index: Int): Intent {
    val recycler = view.findViewById<RecyclerView>(R.id.recycler)
    waitUntil { recycler.childCount == 3 }
    tap((recycler.getChildAt(index) as StoryItem).circleImageView)
    lateinit var intent: Intent
    waitUntil { (view.context as Activity).started()?.also { intent = it } != null }
    return intent
}

/**
 * Starts the slider with the intent and waits until the page at index has its view.
 */
internal fun openSlider(intent: Intent, index: Int): SliderActivity {
    val slider = Robolectric.buildActivity(SliderActivity::class.java, intent).setup().get()
    waitUntil { slider.page(index) != null }
    return slider
}

/**
 * Makes a call of the story page through the bridge it finds in the WebView.
 */
internal fun CytezoWebView.pageCall(type: String, body: String = "{}") {
    (shadowOf(this).getJavascriptInterface("CytezoAndroid") as CytezoJavaScriptInterface).postMessage(type, body)
    waitUntil { true }
}

internal fun SliderActivity.page(index: Int): CytezoWebView? =
    supportFragmentManager.findFragmentByTag("f$index")?.view?.findViewById(R.id.webView)
