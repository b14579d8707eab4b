/*
 * Hosts a native stories widget inside a React Native view and relays the widget's events back to
 * JavaScript. The properties widgetId, accountId, apiKey and env must all be set before setupView,
 * and isReadyForSetup checks this. setupView then initialises the shared CyteZo instance,
 * registers one event listener, builds a StoriesView from the optional config and loads it. SDK
 * callbacks become event maps that dispatchEvent sends to the view showing the event's widget,
 * looked up in the static viewsByWidget map shared by every instance. The autoLayout flag picks
 * the sizing path: either the view measures its children and reports the size to the UIManager, or
 * it relies on the normal layout pass.
 */
package com.cytezo

import android.util.Log
import android.widget.LinearLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.calbedex.android_sdk.PreviewStoryByHandleLauncher
import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.CyteZoEnv
import com.calbedex.android_sdk.CyteZoError
import com.calbedex.android_sdk.CyteZoEventListener
import com.calbedex.android_sdk.CyteZoStoryViewSizeListener
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import com.calbedex.android_sdk.shared.StoryAudioBehaviour
import com.calbedex.android_sdk.shared.StoryPlaybackBehaviour
import com.calbedex.android_sdk.ui.theme.CustomFont
import com.calbedex.android_sdk.ui.view.StoriesView
import com.calbedex.android_sdk.ui.view.WidgetLayout
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Keeps the ThemedReactContext in reactContext, which is used for SDK initialisation, event
 * dispatch and the UIManager lookup.
 */
class CyteZoView(context: ThemedReactContext) : LinearLayout(context)  {
    private val logTag = "CyteZo"
    private var reactContext: ThemedReactContext

    lateinit var widgetId: String
    lateinit var accountId: String
    lateinit var apiKey: String
    /**
     * -1 means not set. setupView maps 1 to US, 2 to DEV and every other value, including 0, to
     * EU.
     */
    var env: Int = -1
    var config: RNCyteZoWidgetConfig? = null
    /**
     * When true, onMeasure sizes this view to its children and size changes post measureAndLayout.
     * When false, the standard LinearLayout measurement is used and size changes only request a
     * layout.
     */
    var autoLayout = false

    init {
        this.reactContext = context
    }

    /**
     * True only after all four setup properties are assigned. setupView reads each of them, and
     * reading an unassigned lateinit property throws.
     */
    fun isReadyForSetup(): Boolean {
        return this::accountId.isInitialized && this::apiKey.isInitialized && this.env != -1 && this::widgetId.isInitialized;
    }

    fun setupView() {

        // Example: env 2 selects DEV, and env 5 falls through to EU.
        val calbedexEnvironment = when (env) {
            1 -> CyteZoEnv.US
            2 -> CyteZoEnv.DEV
            else -> CyteZoEnv.EU
        }

        // Must run before registerStoryViewCallbackEvents and before the fonts step, since both
        // use CyteZo.getInstance().
        CyteZo.init(this.reactContext, this.apiKey, this.accountId, calbedexEnvironment)

        registerStoryViewCallbackEvents();

        val storiesView = StoriesView(this.reactContext)
        // Fires when the stories content changes size. In autoLayout mode the remeasure is posted
        // to the view's message queue, so it runs after this callback returns.
        storiesView.sizeListener = object : CyteZoStoryViewSizeListener {
            override fun onSizeChange(width: Int, height: Int) {
                Log.d(logTag, "*** onSizeChange() $height");
                if (autoLayout) {
                    post(measureAndLayout);
                } else {
                    // Ask the framework to lay out all the views again
                    requestLayout()
                }
            }
        }
        // widgetId is stored as text but must parse as a decimal Long, both here and as the
        // viewsByWidget key; a non-numeric id throws NumberFormatException.
        storiesView.widgetId = this.widgetId.toLong()
        storiesView.widgetLayout = WidgetLayout.FIXED

        // Segments and customer id are applied only when non-empty, so an empty string or list
        // leaves them out of the built config.
        val builder = CyteZoWidgetConfig.Builder()
        if (!this.config?.segments.isNullOrEmpty())
            builder.setSegments(this.config?.segments)
        if (!this.config?.customerId.isNullOrEmpty())
            builder.setCustomerId(this.config?.customerId.toString())
        // Dynamic data goes straight onto the view, with one call per integration id, and does not
        // pass through the builder.
        if (!this.config?.dynamicData.isNullOrEmpty()) {
            this.config?.dynamicData?.let { dynamicData ->
                for (value in dynamicData) {
                    storiesView.setDynamicData(value.dynamicIntegrationId, JSONObject(value.data))
                }
            }
        }

        if (!this.config?.queryParameters.isNullOrEmpty()) {
            // Each entry is read as a map with key and value entries. An exception ends the loop,
            // keeps the parameters already set and is swallowed, so setup continues.
            try {
                this.config?.queryParameters!!.forEach {
                    builder.setQueryParameter(it["key"].toString(), it["value"].toString())
                }
            } catch (e: Exception) {}
        }

        val fonts = mutableListOf<CustomFont>()
        if(!this.config?.supportedFonts.isNullOrEmpty()) {
            // A failing entry ends parsing, but fonts added before it are still applied below.
            try {
                this.config?.supportedFonts!!.forEach { font ->
                    fonts.add(CustomFont(font["name"].toString(), font["url"].toString()))
                }
            }catch(e: Exception){}
        }
        // Fonts are set on the shared CyteZo instance, and only when at least one was parsed.
        if(fonts.isNotEmpty())
            CyteZo.getInstance().supportedFonts = fonts

        // Only the three names below are recognised. Any other value prints a message and leaves
        // playback behaviour unset on the view.
        if(!this.config?.playbackOptions.isNullOrEmpty()){
            when(this.config?.playbackOptions) {
                "alwaysResumeStoryWhereStopped" -> storiesView.setPlaybackOptions(StoryPlaybackBehaviour.ALWAYS_RESUME_STORY_WHERE_STOPPED)
                "restartStoriesOnAppLaunch" -> storiesView.setPlaybackOptions(StoryPlaybackBehaviour.RESTART_STORIES_ON_APP_LAUNCH)
                "restartStoriesWhenOpen" -> storiesView.setPlaybackOptions(StoryPlaybackBehaviour.RESTART_STORIES_WHEN_OPEN)
                else -> println("CyteZo Error: Playback option not found")
            }
        }

        // Uses the same matching as playback: three known names, and any other value only prints a
        // message.
        if(!this.config?.audioOptions.isNullOrEmpty()){
            when(this.config?.audioOptions) {
                "applyChangeForPresentedStories" -> storiesView.setAudioOptions(StoryAudioBehaviour.APPLY_CHANGE_FOR_PRESENTED_STORIES)
                "applyChangeForSingleStory" -> storiesView.setAudioOptions(StoryAudioBehaviour.APPLY_CHANGE_FOR_SINGLE_STORY)
                "applyLastUserChangeForAllFutureStories" -> storiesView.setAudioOptions(StoryAudioBehaviour.APPLY_LAST_USER_CHANGE_FOR_ALL_FUTURE_STORIES)
                else -> println("CyteZo Error: Audio option not found")
            }
        }

        // Built after every builder call above, so segments, customer id and query parameters are
        // all included.
        storiesView.config = builder.build()

        // The view is attached before load starts, in place of the widget of an earlier setup.
        removeAllViews()
        addView(storiesView);
        storiesView.load();
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (autoLayout) {
            var width = 0
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility != GONE) {
                    // A height spec of 0 is UNSPECIFIED mode, so each child can take its full
                    // content height while keeping the parent's width constraint.
                    child.measure(widthMeasureSpec, 0)
                    width = width.coerceAtLeast(child.measuredWidth)
                    height = height.coerceAtLeast(child.measuredHeight)
                }
            }
            // The view takes the largest width and height among visible children, but not less
            // than its suggested minimum. Example: children of 300x120 and 280x200 give 300x200.
            width = width.coerceAtLeast(suggestedMinimumWidth)
            height = height.coerceAtLeast(suggestedMinimumHeight)
            setMeasuredDimension(width, height)

            // Force update the size of the rect shape in the native module's cache
            reactContext.runOnNativeModulesQueueThread {
                val uiManagerModule = reactContext.getNativeModule(
                        UIManagerModule::class.java)
                // id is this view's React tag, so the node with that tag receives the height
                // measured here. The call is made from the native modules queue thread, not from
                // the UI thread.
                uiManagerModule?.updateNodeSize(id, width, height)
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Re-measures at the current width and height with EXACTLY specs, then lays out at the current
     * bounds. With autoLayout, onMeasure discards the height spec, recomputes the height from the
     * children and reports it to the UIManager.
     */
    private val measureAndLayout: Runnable = Runnable {
        measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }


    /*
    Open a single story by its handle
     */
    public fun openStoryByHandle(handle: String) {
        PreviewStoryByHandleLauncher.INSTANCE.launch(this.reactContext, handle)
    }

    /*
    Listen to widget events. CyteZo has one listener for all views: the last view set up sets it, and
    it hands each event of a widget to the view that shows that widget.
     */
    private fun registerStoryViewCallbackEvents() {
        // The view is registered before the listener is set, so callbacks that arrive during load
        // can find it.
        viewsByWidget[this.widgetId.toLong()] = this
        CyteZo.getInstance().setEventListener(object : CyteZoEventListener() {
            override fun onLoad(widgetId: Long, stories: List<StoryWithSeen>) {
                super.onLoad(widgetId, stories)
                val storiesArray = JSONArray()
                for (s in stories) {
                    val dict = storyModelToJsonDict(s)
                    storiesArray.put(dict)
                }
                val resultsParams = Arguments.createMap()
                // All stories are sent as one JSON array string under stories, so the JavaScript
                // side must parse it.
                resultsParams.putString("stories", storiesArray.toString())
                val view = viewOf(widgetId)
                view.dispatchEvent("onLoad", resultsParams);

                // In autoLayout mode, resizing is driven by the size listener instead.
                if (!view.autoLayout)
                    view.requestLayout()
            }

            override fun onFail(error: CyteZoError) {
                val params = Arguments.createMap()
                params.putString("type", error.type.toString())
                params.putString("objectType", error.objectType.toString())
                params.putString("message", error.message)

                val errorParams = Arguments.createMap();
                // error.error may be null. In that case error and description are null and code is
                // 0, because hashCode on a null reference returns 0 in Kotlin.
                errorParams.putString("error", error.error?.toString())
                errorParams.putString("description", error.error?.localizedMessage)
                errorParams.putInt("code", error.error.hashCode())
                params.putMap("error", errorParams)

                // Only errors whose object type is WIDGET use their id to pick a view. Every other
                // error goes to the view that registered the listener.
                viewOf(error.id.takeIf { error.objectType == CyteZoError.ObjectType.WIDGET }).dispatchEvent("onFail", params)
            }

            override fun onStoryOpened(story: StoryWithSeen, index: Int) {
                val resultsParams = Arguments.createMap()
                resultsParams.putInt("index", index)
                resultsParams.putString("story", storyModelToJsonDict(story).toString())
                viewOf(story.story.widgetId).dispatchEvent("onStoryOpened", resultsParams);
            }

            override fun onStoryClosed(story: StoryWithSeen) {
                val resultsParams = Arguments.createMap()
                resultsParams.putString("story", storyModelToJsonDict(story).toString())
                viewOf(story.story.widgetId).dispatchEvent("onStoryClosed", resultsParams);
            }

            override fun onAction(type: String, data: JSONObject) {
                val resultsParams = Arguments.createMap()
                resultsParams.putString("type", type)
                resultsParams.putString("data", data.toString())
                // onAction and onEvent carry no widget id, so they are dispatched from the view
                // that registered the listener, which is the last one set up.
                dispatchEvent("onAction", resultsParams);
            }

            override fun onEvent(type: String, data: JSONObject) {
                val resultsParams = Arguments.createMap()
                resultsParams.putString("type", type)
                resultsParams.putString("data", data.toString())
                dispatchEvent("onEvent", resultsParams);
            }

            override fun onStoryShared(story: StoryWithSeen) {
                val resultsParams = Arguments.createMap()
                resultsParams.putString("story", storyModelToJsonDict(story).toString())
                viewOf(story.story.widgetId).dispatchEvent("onStoryShared", resultsParams);
            }
        })
    }

    // The view that shows the widget, or this one when no view was set up for it.
    private fun viewOf(widgetId: Long?): CyteZoView = widgetId?.let { viewsByWidget[it] } ?: this

    /**
     * Formats updatedAt in UTC to whole seconds, with no milliseconds or zone marker. It is
     * declared before its init block because initialisers run in textual order, so the field
     * exists when the timezone is set.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    init {
        sdf.timeZone = TimeZone.getTimeZone("UTC")
    }

    private fun storyModelToJsonDict(story: StoryWithSeen): JSONObject {
        val jo = JSONObject()
        jo.put("id", story.story.id)
        jo.put("handle", story.story.handle)
        jo.put("name", story.story.name)
        jo.put("url", story.story.url)
        jo.put("resized_poster", story.story.resizedPoster)
        jo.put("original_poster", story.story.originalPoster)
        jo.put("thumbnail", story.story.thumbnail)
        jo.put("live", story.story.live)
        // A null updatedAt produces a null value, and org.json's put removes the key for a null
        // value, so the field is then absent.
        jo.put("updated_at", story.story.updatedAt?.let { sdf.format(it) })

        return jo
    }

    private fun dispatchEvent(eventName: String, event: WritableMap?) {
        // A null event is sent as an empty map.
        // The event is addressed by this view's id, so React delivers it to the matching
        // component.
        reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                id,
                eventName,
                event ?: Arguments.createMap()
        )
    }

    companion object {
        // The view last set up for each widget id.
        private val viewsByWidget = mutableMapOf<Long, CyteZoView>()
    }
}
