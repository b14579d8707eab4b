/*
 * Opens a single story, chosen by a handle string in the launching intent, in a full-screen web
 * view. handleIntent builds the story URL and derives a numeric checksum of the handle.
 * StoryPagePlaybackController uses that checksum as a key, both when the URL is built and when the
 * page reports an opened slide. Page events come back through the JavaScript interface, lifecycle
 * callbacks pause and resume playback through injected script, and a placeholder image fades out
 * once the page has loaded.
 */
package com.calbedex.android_sdk.ui.slider

import android.accessibilityservice.AccessibilityServiceInfo
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView

import com.calbedex.android_sdk.R
import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.shared.CyteZoDynamicData
import com.calbedex.android_sdk.shared.CyteZoURLPresentationBehaviour
import com.calbedex.android_sdk.ui.BaseActivity
import com.calbedex.android_sdk.ui.view.CustomWebViewClient
import com.calbedex.android_sdk.ui.view.CytezoWebView
import com.calbedex.android_sdk.util.Keys
import com.calbedex.android_sdk.util.CyteZoJsonParser
import com.calbedex.android_sdk.util.CyteZoStorageController
import com.calbedex.android_sdk.util.Util

import java.nio.charset.Charset

import org.json.JSONObject

import unnamed.CyteZoLogger
import unnamed.WebViewDismissAnimator

/**
 * This class is used to open a story by its handle in the CyteZo slider
 */
internal class HandlerActivity : BaseActivity() {
    /**
     * Assigned in onCreate. Reading any of these lateinit fields before then throws.
     */
    lateinit var customWebViewClient: CustomWebViewClient
    lateinit var webView: CytezoWebView
    lateinit var imageView: ImageView
    lateinit var accessibilityManager: AccessibilityManager
    /**
     * Stays null until a handle has been processed, and keeps its last value when a later intent
     * has no handle.
     */
    private var handleChecksum: Long? = null

    private val cytezoJavaScriptInterface =  object : CytezoJavaScriptInterface() {
        override fun storySlideOpen(body: JSONObject) {
            super.storySlideOpen(body)

            CyteZoJsonParser.parseJson(body, "data")?.let { dataObject: JSONObject ->
                // The checksum may not be set yet, so check that it exists before using it
                handleChecksum?.let {
                    // The slide index taken from data.current is recorded under the same checksum
                    // that handleIntent passes to queryItem.
                    StoryPagePlaybackController.instance.didOpenSlide(
                        it,
                        dataObject["current"] as Int
                    )
                }
            }
        }
        // Close, previous and next are all handled the same way, by going through the back-press
        // dispatcher.
        override fun storyClosed(body: JSONObject) {
            super.storyClosed(body)
            onBackPressedDispatcher.onBackPressed()
        }
        override fun openPrevStory() {
            super.openPrevStory()
            onBackPressedDispatcher.onBackPressed()
        }

        override fun openNextStory() {
            super.openNextStory()
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.setBackgroundColor(CyteZo.instance.storyViewBackgroundColor)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handler)

        // Get the image view reference:
        imageView = findViewById(R.id.imageView)

        // Obtain call to the accessibility manager:
        accessibilityManager = this.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // Create our custom web view client:
        customWebViewClient =
            CustomWebViewClient(this, CyteZoURLPresentationBehaviour.EXTERNAL_BROWSER, onPageLoaded = {
                with(imageView) {
                    // Make the image disappear with animation
                    animate()
                        .setDuration(500)
                        .alpha(0f)
                        .setListener(object : AnimatorListenerAdapter() {
                            // Setting GONE once alpha reaches zero takes the image out of layout.
                            override fun onAnimationEnd(
                                animation: Animator
                            ) {
                                imageView.visibility = View.GONE
                            }
                        })
                }
            })

        // Get the web view reference:
        webView = findViewById<CytezoWebView>(R.id.webView).apply {
            setBackgroundColor(CyteZo.instance.storyViewBackgroundColor)
            setWebViewClient(customWebViewClient)
            addJsInterface(cytezoJavaScriptInterface)
        }

        handleIntent(intent)
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        // The web view's width and height are read here rather than in onCreate, because views
        // have no measured size before the first layout. WebViewDismissAnimator decides when each
        // of the three lambdas (resume, pause, finish) is called.
        WebViewDismissAnimator().setupOnTouchListener(
            webView,
            0,
            webView.width,
            webView.height,
            null,
            {
                resumeStory()
            },
            {
                pauseStory()
            },
            {
                finish()
            }
        )
    }

    override fun onDestroy() {
        webView.release()
        super.onDestroy()
    }

    /**
     * An intent that reaches this running instance reloads the web view for its handle and
     * replaces handleChecksum.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        handleIntent(intent)
    }

    /**
     * onPause and onResume set the client's page-visible flag and pause or resume playback through
     * script, together.
     */
    override fun onPause() {
        super.onPause()
        customWebViewClient.setIsPageVisible(false)
        pauseStory()
    }

    override fun onResume() {
        super.onResume()
        customWebViewClient.setIsPageVisible(true)
        resumeStory()
    }

    private fun handleIntent(intent: Intent?) {
        // Without extras or a handle, nothing is loaded.
        val extras = intent?.extras ?: return
        val handle = extras.getString("handle") ?: return
        val accountId = CyteZo.instance.accountId
        val baseUrl = CyteZo.instance.baseUrl

        // CRC-32 lookup table
        val table = generateSequence(0u) { (it + 1u) }
            .take(256)
            .map { i -> (0u until 8u).fold(i) { crc, _ -> if (crc and 1u == 1u) 0xEDB88320u xor (crc shr 1) else crc shr 1 } }
            .toList()

        // Starting from UInt.MAX_VALUE, each byte of the handle picks a table entry from the low
        // eight bits of byte xor crc. That entry is xored with crc shifted right by eight. toLong
        // turns the 32-bit result into a non-negative Long.
        val crc = handle.toByteArray(Charset.defaultCharset()).fold(UInt.MAX_VALUE) { crc, byte ->
            val index = (byte.toUInt() xor crc) and 0xFFu
            (crc shr 8) xor table[index.toInt()]
        }

        handleChecksum = crc.toLong()

        // Parameters are appended in a fixed order. For example, handle summer with TalkBack on
        // and no tutorial stored gives
        // ...summer?platform=android&accessibility_mode=true&show_tutorial=true, followed by any
        // playback, dynamic-data and caller parameters.
        var url = "${baseUrl}stories/${accountId}/${handle}?platform=android"

        val accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        // Only enabled services whose id contains the text TalkBack switch on accessibility mode.
        if (accessibilityServices.any { it.id.contains("TalkBack") }) {
            url += "&accessibility_mode=true"
        }

        // The flag is added only when storage returns the string "null". Storage is then set to
        // "presented", so later launches skip it.
        if (CyteZoStorageController.instance.get(Keys.TUTORIAL_PRESENTED) == "null") {
            url += "&show_tutorial=true"
            CyteZoStorageController.instance.set(Keys.TUTORIAL_PRESENTED, "presented")
        }
        // Whatever queryItem returns for this checksum is appended as-is. A null result adds
        // nothing.
        val queryParam = StoryPagePlaybackController.instance.queryItem(crc.toLong())
        queryParam?.run {
            url = "$url&$this"
        }
        // A missing list or a null result from Util.getToJsonString adds no dynamic-data
        // parameter.
        extras.getParcelableArrayList<CyteZoDynamicData>(Keys.DYNAMIC_DATA)?.toTypedArray()?.let {
            Util.getToJsonString(it)?.run {
                url = "$url&dynamic-data=${this}"
            }
        }
        extras.getString(Keys.QUERY_PARAMS)?.let {
            url = "$url&$it"
        }
        CyteZoLogger.cyteZoLogDebug("Launch by Handle: $url")
        webView.loadUrl(url)
    }

    /**
     * Both helpers call functions that the loaded page exposes on window.cytezo.helpers. The null
     * callback discards any return value.
     */
    private fun pauseStory() {
        webView.evaluateJavascript("window.cytezo.helpers.pauseStory()", null)
    }

    private fun resumeStory() {
        webView.evaluateJavascript("window.cytezo.helpers.resumeStoryAndShowControls()", null)
    }
}
