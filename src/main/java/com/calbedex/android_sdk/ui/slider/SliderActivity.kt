/*
 * Shows a full-screen, swipeable story viewer for one widget. The launching intent's data bundle
 * supplies story ids and settings; those stories are loaded from the repository in the requested
 * order, ads may be interleaved, and the list is handed to SliderAdapter on a ViewPager2. Pages
 * register as ScrollablePage and receive web-content callbacks, key presses, accessibility changes
 * and notifications, together with currentStoryIndex. That index is shared by the page change
 * callback, the JS interface and key handling. It stays -1 until the bundle is read, and the
 * adapter is attached only after that.
 */
package com.calbedex.android_sdk.ui.slider

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Intent
import android.gesture.GestureOverlayView
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calbedex.android_sdk.R
import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.CyteZoError
import com.calbedex.android_sdk.CyteZoStoriesSliderEventListener
import com.calbedex.android_sdk.db.entity.AdsConfigEntity
import com.calbedex.android_sdk.db.entity.SeenEntity
import com.calbedex.android_sdk.db.relation.CyteZoAd
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import com.calbedex.android_sdk.network.model.Story
import com.calbedex.android_sdk.repository.StoriesRepository
import com.calbedex.android_sdk.repository.mapper.StoriesMapper
import com.calbedex.android_sdk.shared.AdsConfigProvider
import com.calbedex.android_sdk.shared.CyteZoDynamicData
import com.calbedex.android_sdk.shared.CyteZoURLPresentationBehaviour
import com.calbedex.android_sdk.shared.StoryAudioBehaviour
import com.calbedex.android_sdk.shared.StoryAudioState
import com.calbedex.android_sdk.ui.BaseActivity
import com.calbedex.android_sdk.ui.event.EventBus
import com.calbedex.android_sdk.util.Keys
import com.calbedex.android_sdk.util.CyteZoStorageController
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.CyteZoLogger

@Suppress("TooManyFunctions")
internal class SliderActivity : BaseActivity(), StoryPageTouchEvents,
    AccessibilityManager.AccessibilityStateChangeListener {

    /**
     * Pages add and remove themselves through the two methods below, and every broadcast goes to
     * every registered page in order; a page added twice is called twice, and remove drops only
     * one occurrence.
     */
    private val scrollablePages = mutableListOf<ScrollablePage>()
    /**
     * Set by the web content's preventStoryAction and cleared in handleOnTouchEvent on the next
     * ACTION_UP or ACTION_CANCEL, which also re-enables pager swiping.
     */
    private var storyActionPrevented: Boolean = false


    fun addScrollablePage(scrollablePage: ScrollablePage) {
        scrollablePages.add(scrollablePage)
    }

    fun removeScrollablePage(scrollablePage: ScrollablePage) {
        scrollablePages.remove(scrollablePage)
    }

    /**
     * Bridge for callbacks from story web content; the activity's own openNextStory and
     * openPreviousStory delegate here, so key, touch and web-driven navigation share one path.
     */
    val jsInterface = object : CytezoJavaScriptInterface() {
        override fun storySlideOpen(json: JSONObject) {
            super.storySlideOpen(json)
            // Pages receive the opened slide's JSON with the current index and total story count,
            // including any merged ads.
            scrollablePages.forEach { it.storySlideOpen(json, currentStoryIndex.get(), sliderAdapter.stories.size) }
        }

        override fun storySeen(json: JSONObject) {
            // Seen events are dropped unless the bundle set item_mark_as_seen, and also until
            // onCreate's coroutine has read that flag.
            if (!itemMarkAsSeen) return
            CyteZoLogger.cyteZoLogDebug(message = json.toString())
            // Both "widget" and "story" keys must be present, or nothing is recorded; org.json's
            // getLong throws JSONException when the value cannot be read as a long.
            json.takeIf { it.has("widget") }?.getLong("widget")?.let { widgetId ->
                json.takeIf { it.has("story") }?.getLong("story")?.let { storyId ->
                    lifecycleScope.launch {
                        val model = SeenEntity(widgetId, storyId, storiesRepository.tags)
                        // Observers are notified on EventBus only after the seen record has been
                        // inserted, inside the same lifecycle-scoped coroutine.
                        storiesRepository.insertSeen(model)
                        EventBus.notifyStorySeen(model)
                    }
                }
            }
        }

        override fun storyClosed(json: JSONObject) {
            super.storyClosed(json)
            // Closing happens only when both ids are present in the JSON.
            json.takeIf { it.has("widget") }?.getLong("widget")?.also { widgetId ->
                json.takeIf { it.has("story") }?.getLong("story")?.also { storyId ->
                    closeStories(widgetId, storyId)
                }
            }
        }

        override fun openPrevStory() {
            super.openPrevStory()
            // At index 2 the index drops to 1 and the pager animates there; at index 0 the request
            // goes to the back-press dispatcher instead.
            if (currentStoryIndex.get() > 0) {
                viewPager2.setCurrentItem(currentStoryIndex.decrementAndGet(), true)
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        override fun openNextStory() {
            super.openNextStory()
            val currentIndex = currentStoryIndex.get()
            // With 5 items, index 3 moves to 4 and index 4 finishes the activity; with no adapter
            // attached, itemCount counts as 0, so even index -1 finishes.
            if (currentIndex < (viewPager2.adapter?.itemCount ?: 0) - 1) {
                viewPager2.setCurrentItem(currentStoryIndex.incrementAndGet(), true)
            } else {
                finishAfterTransition()
            }
        }

        // Blocks pager swipes and tells every page; only handleOnTouchEvent undoes this.
        override fun preventStoryAction() {
            storyActionPrevented = true
            viewPager2.isUserInputEnabled = false

            scrollablePages.forEach {
                it.preventStoryAction(true)
            }
        }

        // Opens the system chooser with the link as plain text, then reports the share only if
        // storyId matches a loaded story.
        override fun shareStory(storyId: Long, link: String) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, link)
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
            val story = sliderAdapter.stories.firstOrNull { it.story.id == storyId }
            story?.also { CyteZo.instance.eventListener?.onStoryShared(it) }
        }

        override fun storyMuted(json: JSONObject) {
            super.storyMuted(json)
            // Only the adapter's audio state is updated here; pages are not notified.
            sliderAdapter.audioControl.currentAudioState = StoryAudioState.MUTED
        }

        override fun storyUnmuted(json: JSONObject) {
            super.storyUnmuted(json)
            sliderAdapter.audioControl.currentAudioState = StoryAudioState.UNMUTED
        }

        override fun storyLoaded(json: JSONObject) {
            super.storyLoaded(json)
            // Only the first storyLoaded during the activity's life makes pages process audio for
            // the current index; later loads just keep the flag set.
            if (!storyLoadedOnce) {
                scrollablePages.forEach {
                    it.processAudio(currentStoryIndex.get())
                }
            }
            storyLoadedOnce = true
        }

        override fun adLoaded(json: JSONObject) {
            super.adLoaded(json)
            CyteZo.instance.adEventListener?.also {
                // currentStoryIndex must be a valid position in stories here, or the list lookup
                // throws.
                it.onAdDisplayed(sliderAdapter.stories[currentStoryIndex.get()], currentStoryIndex.get())
            }
        }

        override fun adFailed(json: JSONObject) {
            super.adFailed(json)
            CyteZo.instance.adEventListener?.also {
                it.onFail(
                    CyteZoError(
                        CyteZoError.ErrorType.AD_LOAD_FAILED,
                        CyteZoError.ObjectType.ADS,
                        sliderAdapter.stories[currentStoryIndex.get()].story.id,
                        "Failed to display ad",
                        null
                    )
                )
            }
            // After the failure is reported, the ad is skipped by moving to the next story, or the
            // activity finishes if it was the last.
            openNextStory()
        }

        override fun storageClear(key: String) {
            CyteZoStorageController.instance.clear(key)
        }

        override fun storageSet(key: String, value: String) {
            CyteZoStorageController.instance.set(key, value)
        }

        // The stored entry is passed with key and storyId to every attached StoryPageFragment.
        override fun storageGet(key: String, storyId: Long) {
            val storageEntry = CyteZoStorageController.instance.get(key)
            supportFragmentManager.fragments.forEach {
                if (it is StoryPageFragment) {
                    it.passStorageValueIfNeeded(key, storageEntry, storyId)
                }
            }
        }
    }

    override fun openNextStory() {
        jsInterface.openNextStory()
    }

    override fun openPreviousStory() {
        jsInterface.openPrevStory()
    }

    /**
     * Slide navigation is broadcast to all pages with the current story index.
     */
    override fun openNextSlide() {
        scrollablePages.forEach {
            it.openNextSlide(currentStoryIndex.get())
        }
    }

    override fun openPreviousSlide() {
        scrollablePages.forEach {
            it.openPreviousSlide(currentStoryIndex.get())
        }
    }

    /**
     * The activity finishes with its exit transition, then EventBus is told which widget and story
     * were closed.
     */
    override fun closeStories(widgetId: Long, storyId: Long) {
        supportFinishAfterTransition()
        EventBus.notifyStoryClosed(widgetId, storyId)
    }


    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Keeps currentStoryIndex in step with user swipes and programmatic moves.
        override fun onPageSelected(position: Int) {
            currentStoryIndex.set(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            val currentIndex = currentStoryIndex.get()
            // Example: with previousPosition 1 and index now 2, every StoryPageFragment gets
            // storyChanged(1) and 2 is stored. The first call only records the index, because
            // previousPosition starts null.
            previousPosition?.let {
                if (it != currentIndex) {
                    supportFragmentManager.fragments.forEach { fragment ->
                        if (fragment is StoryPageFragment) {
                            fragment.storyChanged(it)
                        }
                    }
                }
            }
            previousPosition = currentIndex
            // Pages receive every raw scroll state together with the current index.
            scrollablePages.forEach {
                it.onScrollChanged(state, currentIndex)
            }
        }
    }

    override fun onDestroy() {
        // The callback and adapter are detached before super.onDestroy so the pager holds no
        // references to them; the accessibility service and CyteZo drop their listeners on this
        // activity.
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager2.adapter = null
        accessibilityManager.removeAccessibilityStateChangeListener(this)
        CyteZo.instance.storiesSliderEventListener = null
        super.onDestroy()
    }

    // Inserts the ads into the story list at startAdsAt + frequency * index, up to maxCount ads.
    @Suppress("LongParameterList")
    private fun merge(
        stories: MutableList<StoryWithSeen>,
        ads: Array<StoryWithSeen>,
        adsConfigEntity: AdsConfigEntity,
    ) {
        // Example: startAdsAt 2, frequency 3, maxCount 2, three ads, ten stories: ads go to 2 and
        // 5, counted in the list that already holds earlier ads. The third stops at maxCount. A
        // position equal to size appends; the first position past size or index reaching maxCount
        // ends merge through return.
        ads.forEachIndexed { index, ad ->
            val position: Int = adsConfigEntity.startAdsAt + adsConfigEntity.frequency * index
            if (stories.size >= position && index < adsConfigEntity.maxCount) {
                stories.add(position, ad)
            } else {
                return
            }
        }
    }

    /**
     * Lets only the first storyLoaded callback trigger audio processing.
     */
    private var storyLoadedOnce = false
    /**
     * Last index seen by onPageScrollStateChanged; null before the first scroll state change.
     */
    private var previousPosition: Int? = null
    private var itemMarkAsSeen: Boolean = false
    /**
     * True after a handled key event until a key up arrives.
     */
    private var keyEventPending = false
    /**
     * -1 until the bundle's story is located; also -1 if that story is not in the list.
     */
    private val currentStoryIndex = AtomicInteger(-1)
    private lateinit var viewPager2: ViewPager2
    private lateinit var sliderAdapter: SliderAdapter
    private lateinit var accessibilityManager: AccessibilityManager
    /**
     * Assigned only inside onCreate's coroutine, and only when the intent carries a data bundle.
     */
    private lateinit var storiesRepository: StoriesRepository

    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Background is set before super.onCreate and the layout.
        window.decorView.setBackgroundColor(CyteZo.instance.storyViewBackgroundColor)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slider)

        accessibilityManager = getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.addAccessibilityStateChangeListener(this)
        sliderAdapter = SliderAdapter(this, WeakReference(this))
        viewPager2 = findViewById<ViewPager2>(R.id.viewPager).also {
            // Keeps one page on each side of the current one alive.
            it.offscreenPageLimit = 1
        }
        // All four gesture callbacks feed handleOnTouchEvent, which acts only on up and cancel.
        findViewById<GestureOverlayView>(R.id.touchOverlay).addOnGestureListener(object : GestureOverlayView.OnGestureListener {
            override fun onGesture(gestureOverlayView: GestureOverlayView?, motionEvent: MotionEvent?) {
                handleOnTouchEvent(motionEvent)
            }

            override fun onGestureCancelled(gestureOverlayView: GestureOverlayView?, motionEvent: MotionEvent?) {
                handleOnTouchEvent(motionEvent)
            }

            override fun onGestureEnded(gestureOverlayView: GestureOverlayView?, motionEvent: MotionEvent?) {
                handleOnTouchEvent(motionEvent)
            }

            override fun onGestureStarted(gestureOverlayView: GestureOverlayView?, motionEvent: MotionEvent?) {
                handleOnTouchEvent(motionEvent)
            }
        })

        viewPager2.run {
            setPageTransformer(CubeOutTransformer())
            registerOnPageChangeCallback(pageChangeCallback)
            (children.firstOrNull {
                it is RecyclerView
            } as? RecyclerView)?.let {
                it.isNestedScrollingEnabled = false
            }
        }

        // Replaces any previous global listener; onDestroy clears it. Notifications go to all
        // pages with the current index.
        CyteZo.instance.storiesSliderEventListener = object : CyteZoStoriesSliderEventListener {
            override fun showNotification(title: String, message: String?, duration: Double) {
                scrollablePages.forEach {
                    it.showNotification(currentStoryIndex.get(), title, message, duration)
                }
            }
        }

        lifecycleScope.launch {
            // The block runs once in practice: the lifecycle stays at least CREATED until
            // destruction, when repeatOnLifecycle returns.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Without a data bundle nothing is loaded and the adapter is never attached.
                val bundle = intent?.getBundleExtra(Keys.DATA) ?: return@repeatOnLifecycle
                itemMarkAsSeen = bundle.getBoolean("item_mark_as_seen", false)
                val widgetId = bundle.getLong(Keys.WIDGET_ID, 0L)
                val storyId = bundle.getLong("id", 0L)
                val widgetConfig = bundle.getParcelable<CyteZoWidgetConfig?>(Keys.WIDGET_CONFIG)
                val dynamicData = bundle.getParcelableArray(Keys.DYNAMIC_DATA)
                    ?.filterIsInstance<CyteZoDynamicData>()?.toTypedArray()
                sliderAdapter.dynamicData = dynamicData
                val audioBehaviourValue = bundle.getString(
                    Keys.AUDIO_BEHAVIOUR,
                    StoryAudioBehaviour.APPLY_CHANGE_FOR_SINGLE_STORY.value
                )

                val urlPresentationBehaviourValue = bundle.getString(
                    Keys.URL_PRESENTATION_BEHAVIOUR,
                    CyteZoURLPresentationBehaviour.EXTERNAL_BROWSER.value
                )
                // Enum valueOf throws IllegalArgumentException for a string that names no
                // constant; the audio values below follow the same rule.
                sliderAdapter.urlPresentationBehaviour = CyteZoURLPresentationBehaviour.valueOf(
                    urlPresentationBehaviourValue
                )
                val audioStateValue = bundle.getString(Keys.AUDIO_DEFAULT_STATE, StoryAudioState.UNMUTED.value)
                val unmuteOnOutputVolumeChange = bundle.getBoolean(Keys.AUDIO_UNMUTE_ON_OUTPUT_VALUE_CHANGE, true)
                sliderAdapter.audioControl = StoryPageAudioControl(
                    StoryAudioBehaviour.valueOf(audioBehaviourValue),
                    StoryAudioState.valueOf(audioStateValue),
                    unmuteOnOutputVolumeChange,
                    widgetId
                )
                // A missing id array yields an empty story list.
                val storyIds = bundle.getLongArray(Keys.STORIES) ?: longArrayOf()
                storiesRepository = StoriesRepository(widgetId, widgetConfig, CyteZo.instance.database)
                // Keeps the order of the requested story ids.
                val stories: MutableList<StoryWithSeen> = storyIds.toList().run {
                    // Example: ids [7, 3, 9] with only 3 and 7 stored give [story 7, story 3];
                    // unknown ids are dropped and repeated ids repeat.
                    val fullList: List<StoryWithSeen> = storiesRepository.getStories(widgetId)
                    ArrayList(mapNotNull { id ->
                        fullList.firstOrNull { id == it.story.id }
                    })
                }
                val adsConfig =
                    storiesRepository.getAdsConfig(widgetId)
                // The adapter gets the config even when ads are disabled; ads are merged only when
                // it is enabled.
                if (adsConfig != null) {
                    sliderAdapter.adsConfig = adsConfig
                    if (adsConfig.enabled) {
                        if (adsConfig.provider == AdsConfigProvider.CUSTOM) {
                            val customAds = bundle.getParcelableArray(Keys.CUSTOM_ADS)
                            if (customAds != null) {
                                // Elements must be CyteZoAd, or the cast throws
                                // ClassCastException.
                                merge(
                                    stories,
                                    customAds.map { (it as CyteZoAd).asCyteZoModel }.toTypedArray(),
                                    adsConfig
                                )
                            }
                        } else {
                            // For non-custom providers, each element is cast to Story, mapped with
                            // StoriesMapper for this widget and wrapped without seen data.
                            bundle.getParcelableArray(Keys.ADS)?.also {
                                merge(stories, it.map { ad ->
                                    val mapper = StoriesMapper(widgetId, "")
                                    val adEntity = mapper.fromRemote(ad as Story)
                                    StoryWithSeen(adEntity)
                                }.toTypedArray(), adsConfig)
                            }
                        }
                    }
                }
                // -1 when the requested story is absent.
                val initialPosition = stories.indexOfFirst { it.story.id == storyId }
                sliderAdapter.stories = stories
                sliderAdapter.initialStoryPosition = initialPosition
                sliderAdapter.queryParams = bundle.getString(Keys.QUERY_PARAMS)
                currentStoryIndex.set(initialPosition)
                // Attaching and jumping are posted to the view's queue, so they run after this
                // block; the jump is not animated.
                viewPager2.post {
                    viewPager2.adapter = sliderAdapter
                    viewPager2.setCurrentItem(currentStoryIndex.get(), false)
                }
            }
        }
    }

    /**
     * Swiping is off while a page drags and turned back on when the drag ends.
     */
    override fun didStartDraggingStoryPage() {
        viewPager2.isUserInputEnabled = false
    }

    override fun didEndDraggingStoryPage() {
        viewPager2.isUserInputEnabled = true
    }

    override fun handleGestureMotionEvent(event: MotionEvent) {
        // Forwards to Activity.onTouchEvent.
        onTouchEvent(event)
    }

    /**
     * Always returns true; any other action only passes through.
     */
    private fun handleOnTouchEvent(motionEvent: MotionEvent?): Boolean {
        if (motionEvent?.action == MotionEvent.ACTION_UP || motionEvent?.action == MotionEvent.ACTION_CANCEL) {
            if (storyActionPrevented) {
                storyActionPrevented = false
                viewPager2.isUserInputEnabled = true
                scrollablePages.forEach {
                    it.preventStoryAction(false)
                }
            }
        }
        return true
    }


    @Suppress("CognitiveComplexMethod")
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Null and back key events go to default handling without touching keyEventPending.
        if (event == null) return super.dispatchKeyEvent(event)
        if (event.keyCode == KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event)
        // Only the first event of a key press is handled; the rest are swallowed until a key up.
        if (keyEventPending) {
            if (event.action == KeyEvent.ACTION_UP) {
                keyEventPending = false
            }
            // Example: after pressing M, the down toggles audio, then every further event,
            // including repeats, returns false; the first up found here clears the flag.
            return false
        }
        keyEventPending = true
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                openPreviousSlide()
                return false
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                openNextSlide()
                return false
            }

            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Volume keys unmute pages only when unmuteOnOutputVolumeChange is set, then fall
                // through to super so the system still handles the key.
                if (sliderAdapter.audioControl.unmuteOnOutputVolumeChange) {
                    scrollablePages.forEach {
                        it.onAudioStateChanged(StoryAudioState.UNMUTED, currentStoryIndex.get())
                    }
                }
            }

            KeyEvent.KEYCODE_M -> {
                // The new state is derived from the adapter's current state and sent to all pages.
                val newState = if (sliderAdapter.audioControl.currentAudioState == StoryAudioState.UNMUTED) {
                    StoryAudioState.MUTED
                } else {
                    StoryAudioState.UNMUTED
                }
                scrollablePages.forEach {
                    it.onAudioStateChanged(newState, currentStoryIndex.get())
                }
                return false
            }

            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_SPACE -> {
                scrollablePages.forEach {
                    it.changePlaybackState(currentStoryIndex.get())
                }
                return false
            }

            KeyEvent.KEYCODE_ESCAPE -> {
                // Escape finishes without the EventBus close notice that closeStories sends.
                supportFinishAfterTransition()
                return false
            }

            else -> return super.dispatchKeyEvent(event)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        // Pages see TalkBack as on only when accessibility is enabled and an enabled service id
        // contains "TalkBack".
        val talkBackEnabled = enabled && isTalkBackAccessibilityEnabled()
        scrollablePages.forEach {
            it.onTalkBackAccessibilityStateChanged(talkBackEnabled)
        }
    }

    override fun isTalkBackAccessibilityEnabled(): Boolean {
        val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        return enabledServices.any { it.id.contains("TalkBack") }
    }

    override fun isLastStory(storyIndex: Int): Boolean {
        // Merged ads count, so with 4 stories and 1 ad only index 4 is last.
        return storyIndex == sliderAdapter.stories.size - 1
    }
}
