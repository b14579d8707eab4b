/*
 * Hosts one story page of the slider in a WebView and drives it from the host through JavaScript
 * calls on window.cytezo.helpers. newInstance puts the story and its callbacks into fields and
 * stores the widget id, query params and position in the arguments. onViewCreated reads those
 * arguments, then either loads a URL or inlines the story into a cached HTML template, and
 * attaches the touch listener that pauses, resumes or dismisses. The ScrollablePage callbacks take
 * the pager's current index, and most of them act only when it equals this page's position.
 * playbackState, storyResumed and progressDescriptionSet carry playback and TalkBack state between
 * onResume and onPause, and the page is registered with SliderActivity only while it is resumed.
 */
package com.calbedex.android_sdk.ui.slider

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2

import com.calbedex.android_sdk.R
import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.db.entity.AdsConfigEntity
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.repository.TemplatesRepository
import com.calbedex.android_sdk.shared.AdsConfigProvider
import com.calbedex.android_sdk.shared.CyteZoDynamicData
import com.calbedex.android_sdk.shared.CyteZoURLPresentationBehaviour
import com.calbedex.android_sdk.shared.StoryAudioState
import com.calbedex.android_sdk.shared.StoryType
import com.calbedex.android_sdk.ui.view.CustomWebChromeClient
import com.calbedex.android_sdk.ui.view.CustomWebViewClient
import com.calbedex.android_sdk.ui.view.CytezoWebView
import com.calbedex.android_sdk.util.Keys
import com.calbedex.android_sdk.util.CyteZoJsonParser
import com.calbedex.android_sdk.util.CyteZoStorageController
import com.calbedex.android_sdk.util.Util

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import org.json.JSONObject

import unnamed.CyteZoLogger
import unnamed.WebViewDismissAnimator

/**
 * Each callback that takes currentIndex compares it with `position`, so the host can broadcast to
 * every registered page and only the visible one reacts.
 */
internal class StoryPageFragment : Fragment(), ScrollablePage {
    /**
     * Set only through newInstance and not kept in the arguments, so every use goes through a
     * null-safe call.
     */
    private var story: StoryWithSeen? = null
    /**
     * Assigned in onViewCreated, so lifecycle methods and JavaScript calls that touch it need the
     * view to exist first.
     */
    private lateinit var webView: CytezoWebView
    /**
     * Stays -1 until onViewCreated reads the POSITION argument.
     */
    private var position = -1
    private lateinit var customWebViewClient: CustomWebViewClient
    /**
     * Holds the last scroll state seen while this page was current, so onScrollChanged can detect
     * a SETTLING to IDLE transition.
     */
    private var previousScrollState: Int = 0
    private var jsInterface: CytezoJavaScriptInterface? = null
    /**
     * Weak reference to the host's touch and accessibility callbacks; every use goes through get()
     * and treats a cleared reference as absent.
     */
    private var touchEventsRef: WeakReference<StoryPageTouchEvents>? = null
    private var adsConfig: AdsConfigEntity? = null
    private var audioControl: StoryPageAudioControl? = null
    private var urlPresentationBehaviour: CyteZoURLPresentationBehaviour? = null
    /**
     * Starts PAUSED; changePlaybackState flips it through pauseStory and resumeStory.
     */
    private var playbackState: StoryPlaybackState = StoryPlaybackState.PAUSED
    private var dynamicData: Array<CyteZoDynamicData>? = null
    /**
     * Marks the page the slider opened on; only that page may request the tutorial and gets the
     * delayed forced TalkBack focus.
     */
    private var initialStory: Boolean = false
    /**
     * Set by both resume paths and cleared in onPause; focusProgressForTalkBack(false) does
     * nothing while it is true.
     */
    private var storyResumed: Boolean = false
    /**
     * False until the first slide announcement, which includes the collection name; later
     * announcements give only the slide numbers. onPause resets it.
     */
    private var progressDescriptionSet: Boolean = false
    private val dismissAnimator: WebViewDismissAnimator = WebViewDismissAnimator()

    companion object {
        // Fields are assigned directly on the new instance, while widget id, query params and
        // position go into the arguments Bundle.
        fun newInstance(
            story: StoryWithSeen,
            queryParams: String?,
            position: Int,
            initialStory: Boolean,
            adsConfig: AdsConfigEntity?,
            audioControl: StoryPageAudioControl,
            urlPresentationBehaviour: CyteZoURLPresentationBehaviour,
            storyPageTouchEvents: WeakReference<StoryPageTouchEvents>?,
            dynamicData: Array<CyteZoDynamicData>?,
        ): StoryPageFragment {
            val storyPageFragment = StoryPageFragment()
            storyPageFragment.touchEventsRef = storyPageTouchEvents
            storyPageFragment.story = story
            storyPageFragment.initialStory = initialStory
            storyPageFragment.adsConfig = adsConfig
            storyPageFragment.audioControl = audioControl
            storyPageFragment.urlPresentationBehaviour = urlPresentationBehaviour
            storyPageFragment.dynamicData = dynamicData
            val args = Bundle()
            args.putLong(Keys.WIDGET_ID, story.story.widgetId)
            args.putString(Keys.QUERY_PARAMS, queryParams)
            args.putInt(Keys.POSITION, position)
            storyPageFragment.arguments = args
            return storyPageFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_page, container, false)

    /**
     * Drops the JavaScript interface and releases the WebView before the superclass tears the view
     * down.
     */
    override fun onDestroyView() {
        jsInterface = null
        webView.release()
        super.onDestroyView()
    }

    /**
     * Unregisters from the activity, hides the page and WebView from accessibility and pauses
     * playback. Clearing both flags makes the next resume focus the progress view again and
     * announce the collection name again.
     */
    override fun onPause() {
        super.onPause()
        (activity as? SliderActivity)?.removeScrollablePage(this)
        customWebViewClient.setIsPageVisible(false)
        view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        view?.findViewById<CytezoWebView>(R.id.webView)?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        pauseStory()
        storyResumed = false
        progressDescriptionSet = false
    }

    /**
     * Trace after an onPause with TalkBack on: resumeWithControls runs
     * focusProgressForTalkBack(false) while storyResumed is still false, so focus moves, then sets
     * storyResumed. The call on the next line after registration therefore does nothing.
     */
    override fun onResume() {
        super.onResume()
        customWebViewClient.setIsPageVisible(true)
        view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        view?.findViewById<CytezoWebView>(R.id.webView)?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        resumeWithControls()
        (activity as? SliderActivity)?.addScrollablePage(this)
        focusProgressForTalkBack(false)
        if (initialStory) {
            // This callback is not bound to the lifecycle; it runs 1500 ms later, and
            // focusProgressForTalkBack looks up the context and view null-safely.
            Handler(Looper.getMainLooper()).postDelayed(
                { focusProgressForTalkBack(true) },
                1500,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // A null behaviour falls back to EXTERNAL_BROWSER.
        val behaviour = urlPresentationBehaviour ?: CyteZoURLPresentationBehaviour.EXTERNAL_BROWSER
        customWebViewClient = CustomWebViewClient(context, behaviour) {}
        // The page starts hidden from accessibility; onResume makes it and the WebView visible to
        // TalkBack.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        // Taken from the activity only when it is a SliderActivity; otherwise no JavaScript
        // interface is added to the WebView.
        jsInterface = (activity as? SliderActivity)?.jsInterface
        webView = view.findViewById(R.id.webView)
        webView.setBackgroundColor(CyteZo.instance.storyViewBackgroundColor)
        webView.webViewClient = customWebViewClient
        webView.webChromeClient = CustomWebChromeClient()
        jsInterface?.let { webView.addJsInterface(it) }
        webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        // The arrows and progress view are shown only when the host reports TalkBack on; a cleared
        // reference counts as off.
        val talkBackAccessibilityEnabled = touchEventsRef?.get()?.isTalkBackAccessibilityEnabled() ?: false
        setNavigationVisible(talkBackAccessibilityEnabled)

        arguments?.let {
            val queryParams = it.getString(Keys.QUERY_PARAMS)
            // Read before the page resumes, so onStoryOpened and the `currentIndex` checks below
            // see this page's position.
            position = it.getInt(Keys.POSITION)
            story?.queryParams = queryParams
        }

        viewLifecycleOwner.lifecycleScope.launch {
            val templatesRepository = TemplatesRepository(CyteZo.instance.database)
            // The template is read once, before the repeating block. When it is missing a fetch is
            // requested, but this load still sees null and takes the plain-URL path below.
            val baseHtmlTemplate = templatesRepository.getBaseHtmlTemplate()

            if (baseHtmlTemplate == null) {
                CyteZo.instance.fetchBaseHtmlTemplateIfNeeded()
            }

            // This block, like the whole launch, is cancelled when the view is destroyed, which
            // ties the load and the touch listener to this view instance.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Ads and custom ads take the ad branch; every other story type loads story
                // content.
                story?.let { story ->
                    if (story.story.storyType == StoryType.AD || story.story.storyType == StoryType.CUSTOM_AD) {
                        adsConfig?.let { config ->
                            if (config.enabled) {
                                val accountId = CyteZo.instance.accountId
                                val baseUrl = CyteZo.instance.baseUrl
                                var url: String
                                if (config.provider == AdsConfigProvider.CYTEZO) {
                                    // The CYTEZO provider loads the story's own URL, or an
                                    // empty string when that is null. A disabled or null
                                    // `adsConfig` loads nothing.
                                    url = story.story.url ?: ""
                                } else {
                                    // For any provider other than CYTEZO the ad comes from the
                                    // account's monetize endpoint, with the encoded config in the
                                    // fragment after '#'.
                                    url = "${baseUrl}monetize/v1/${accountId}/ad?widget=${story.story.widgetId}&mode=ad&pause_story=true&platform=web"
                                    url += "#config=${config.encodedJsonString}"
                                }
                                // CUSTOM also appends the story content as an ad-config parameter
                                // after the config part.
                                if (config.provider == AdsConfigProvider.CUSTOM) {
                                    url += "&ad-config=${story.story.content}"
                                }
                                webView.loadUrl(url)
                            }
                        }
                    } else {
                        // Extra parameters are joined with '&'; for example, if queryItem returns
                        // "a=b", finalUrl gains "&a=b".
                        var finalUrl: String = story.urlWithPause
                        StoryPagePlaybackController.instance.queryItem(story.story.id)?.let {
                            finalUrl += "&$it"
                        }
                        touchEventsRef?.get()?.let {
                            if (it.isTalkBackAccessibilityEnabled()) {
                                finalUrl += "&accessibility_mode=true"
                            }
                        }
                        // The tutorial flag is added only on the initial page and only when the
                        // stored value reads "null". Writing "presented" afterwards means later
                        // openings skip it.
                        if (initialStory) {
                            val controller = CyteZoStorageController.getInstance()
                            val presented = controller[Keys.TUTORIAL_PRESENTED]
                            if (presented == "null") {
                                finalUrl += "&show_tutorial=true"
                                controller[Keys.TUTORIAL_PRESENTED] = "presented"
                            }
                        }
                        // Inline HTML needs both a template and story content. Content and base
                        // JSON replace their placeholders, dynamic data is inserted only if it
                        // serializes to a non-null string, and finalUrl becomes the base URL the
                        // document resolves against.
                        if (baseHtmlTemplate != null && story.story.content != null) {
                            var html = baseHtmlTemplate.html
                                .replace("/*** STORY_SLIDES_TEMPLATE ***/", story.story.content)
                                .replace("/*** STORY_MOBILE_DATA ***/", story.story.baseJson)
                            dynamicData?.let {
                                Util.getToJsonString(it)?.let { jsonString ->
                                    html = html.replace("/*** STORY_MOBILE_DYNAMIC_DATA ***/", jsonString)
                                }
                            }
                            webView.loadDataWithBaseURL(finalUrl, html, "text/html", "UTF-8", null)
                        } else {
                            webView.loadUrl(finalUrl)
                            CyteZoLogger.cyteZoLogDebug("LOADING WEB URL: $finalUrl")
                        }
                    }
                }
                // Installed every time the block runs, using the view's width and height at that
                // moment. Touch down pauses, touch up resumes, and swipe down asks the host to
                // close, passing 0 for any missing id.
                dismissAnimator.setupOnTouchListener(
                    webView = webView,
                    position = position,
                    viewWidth = view.width,
                    viewHeight = view.height,
                    touchEventsRef = touchEventsRef,
                    onTouchUp = { this@StoryPageFragment.resumeStory() },
                    onTouchDown = { this@StoryPageFragment.pauseStory() },
                    onSwipeDown = {
                        touchEventsRef?.get()?.closeStories(
                            story?.story?.widgetId ?: 0L,
                            story?.story?.id ?: 0L,
                        )
                    },
                )
            }
        }
    }

    /**
     * Moves focus to the progress view only when forced or before the story has resumed. It also
     * needs TalkBack on per the host and an enabled system AccessibilityManager.
     */
    private fun focusProgressForTalkBack(force: Boolean) {
        if (force || !storyResumed) {
            val talkBackEnabled = touchEventsRef?.get()?.isTalkBackAccessibilityEnabled() == true
            if (talkBackEnabled) {
                val context = context
                if (context != null) {
                    val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                    if (accessibilityManager.isEnabled) {
                        view?.findViewById<View>(R.id.calbedex_me_progress)?.let {
                            it.requestFocus()
                            it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores messages for other stories. A missing id or data returns early, and a wrong type in
     * story, current or total throws and is caught below. Example: current 1, total 5,
     * currentIndex 0 hides the left arrow and labels it "Close stories", while the right arrow
     * says "Next slide".
     */
    override fun storySlideOpen(json: JSONObject, currentIndex: Int, numOfStories: Int) {
        val storyId = story?.story?.id ?: return
        val data = CyteZoJsonParser.parseJson(json, "data") ?: return
        try {
            val definedStoryId = json.get("story") as Int
            if (definedStoryId.toLong() != storyId) return

            val current = data.get("current") as Int
            val total = data.get("total") as Int

            val isFirstStory = currentIndex == 0
            val isFirstSlide = current == 1
            val isLastStory = currentIndex == numOfStories - 1
            val isLastSlide = current == total

            // Recorded for any page whose story matches, before the position check.
            StoryPagePlaybackController.instance.didOpenSlide(definedStoryId.toLong(), current)

            if (position == currentIndex) {
                val touchEvents = touchEventsRef?.get()
                if (touchEvents != null && touchEvents.isTalkBackAccessibilityEnabled()) {
                    val progress = view?.findViewById<View>(R.id.calbedex_me_progress)
                    if (progress != null) {
                        // The first announcement after a resume names the collection; later ones
                        // give only slide numbers.
                        if (progressDescriptionSet) {
                            progress.contentDescription = "Slide $current of $total"
                        } else {
                            val collectionName = story?.story?.name
                            progress.contentDescription = "Quick stories, $collectionName, slide $current of $total"
                            progressDescriptionSet = true
                        }
                    }

                    val leftButton = view?.findViewById<AppCompatButton>(R.id.calbedex_me_left_arrow)
                    if (leftButton != null) {
                        val leftContainer = view?.findViewById<FrameLayout>(R.id.calbedex_me_left_container)
                        // The left arrow is hidden only on the first slide of the first story, the
                        // one place with nothing before it.
                        leftContainer?.visibility = if (isFirstSlide && isFirstStory) View.GONE else View.VISIBLE
                        val leftDesc = if (isFirstSlide) {
                            if (isFirstStory) "Close stories" else "Previous story collection"
                        } else {
                            "Previous slide"
                        }
                        leftButton.contentDescription = leftDesc
                        // The delegate gives TalkBack a click action with the same label and
                        // forwards it to the host, not to this page.
                        val leftDelegate = AccessibilityButtonDelegate(this, leftDesc) {
                            touchEventsRef?.get()?.openPreviousSlide()
                        }
                        ViewCompat.setAccessibilityDelegate(leftButton, leftDelegate)
                    }

                    val rightButton = view?.findViewById<AppCompatButton>(R.id.calbedex_me_right_arrow)
                    if (rightButton != null) {
                        val rightContainer = view?.findViewById<FrameLayout>(R.id.calbedex_me_right_container)
                        // The right arrow is hidden only on the last slide of the last story.
                        rightContainer?.visibility = if (isLastSlide && isLastStory) View.GONE else View.VISIBLE
                        val rightDesc = if (isLastSlide) {
                            if (isLastStory) "Close stories" else "Next story collection"
                        } else {
                            "Next slide"
                        }
                        rightButton.contentDescription = rightDesc
                        val rightDelegate = AccessibilityButtonDelegate(this, rightDesc) {
                            touchEventsRef?.get()?.openNextSlide()
                        }
                        ViewCompat.setAccessibilityDelegate(rightButton, rightDelegate)
                    }
                    // Forced so each slide change moves focus back to the progress view even after
                    // the story has resumed.
                    focusProgressForTalkBack(true)
                }
            }
        } catch (e: Exception) {
            // Malformed slide data is ignored
        }
    }

    /**
     * Resumes with controls only when a scroll that was settling ends idle on this page and the
     * fragment is resumed. A settle onto another page leaves this one alone.
     */
    override fun onScrollChanged(state: Int, currentIndex: Int) {
        if (this.position == currentIndex) {
            if (previousScrollState == ViewPager2.SCROLL_STATE_SETTLING && state == ViewPager2.SCROLL_STATE_IDLE && isResumed) {
                resumeWithControls()
            }
            // Updated only while this page is current, so scroll events for other pages do not
            // change it.
            previousScrollState = state
        }
    }

    /**
     * Toggles playback on the current page; any other playbackState value does nothing.
     */
    override fun changePlaybackState(currentIndex: Int) {
        if (position == currentIndex) {
            when (playbackState) {
                StoryPlaybackState.PLAYING -> pauseStory()
                StoryPlaybackState.PAUSED -> resumeStory()
                else -> {}
            }
        }
    }

    override fun processAudio(currentIndex: Int) {
        if (position == currentIndex) {
            // Uses story id 0 when the story is null.
            audioControl?.handle(story?.story?.id ?: 0L, webView, true)
        }
    }

    override fun onAudioStateChanged(state: StoryAudioState, currentIndex: Int) {
        if (position != currentIndex) return
        // The script receives true only for UNMUTED; every other state passes false. The new state
        // is then stored on audioControl.
        webView.evaluateJavascript(
            "window.cytezo.helpers.playStorySound(${state == StoryAudioState.UNMUTED})",
            null,
        )
        audioControl?.currentAudioState = state
    }

    override fun onTalkBackAccessibilityStateChanged(enabled: Boolean) {
        setNavigationVisible(enabled)
    }

    /**
     * Shows or hides both arrow containers and the progress view together. When showing, it
     * returns early if any of them is missing, otherwise it sets traversal order: progress after
     * the right container, WebView after progress, left container after the WebView, and right
     * container after the left container.
     */
    private fun setNavigationVisible(show: Boolean) {
        view?.findViewById<View>(R.id.calbedex_me_left_container)?.visibility = if (show) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.calbedex_me_right_container)?.visibility = if (show) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.calbedex_me_progress)?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            val progressView = view?.findViewById<View>(R.id.calbedex_me_progress) ?: return
            val closeButton = view?.findViewById<View>(R.id.calbedex_me_left_container) ?: return
            val nextButton = view?.findViewById<View>(R.id.calbedex_me_right_container) ?: return
            progressView.accessibilityTraversalAfter = nextButton.id
            webView.accessibilityTraversalAfter = progressView.id
            closeButton.accessibilityTraversalAfter = webView.id
            nextButton.accessibilityTraversalAfter = closeButton.id
        }
    }

    /**
     * The state becomes PAUSED at once, without waiting for the script; the script's callback
     * reports onStoryClosed.
     */
    override fun pauseStory() {
        CyteZoLogger.cyteZoLogInfo()
        webView.evaluateJavascript("window.cytezo.helpers.pauseStory()") { onPauseStoryResult(it) }
        playbackState = StoryPlaybackState.PAUSED
    }

    /**
     * Calls the resume helper without an argument and only logs the result. storyResumed is set
     * before focusProgressForTalkBack, so that call does nothing unless focus is forced elsewhere.
     */
    override fun resumeStory() {
        CyteZoLogger.cyteZoLogInfo()
        webView.evaluateJavascript("window.cytezo.helpers.resumeStoryAndShowControls()") { logResumeResult(it) }
        audioControl?.handle(story?.story?.id ?: 0L, webView)
        playbackState = StoryPlaybackState.PLAYING
        storyResumed = true
        focusProgressForTalkBack(false)
    }

    /**
     * Passes true to the resume helper, and its callback reports onStoryOpened. Focus is attempted
     * before storyResumed is set, so it runs on the first resume after a pause.
     */
    private fun resumeWithControls() {
        CyteZoLogger.cyteZoLogInfo()
        webView.evaluateJavascript(
            "window.cytezo.helpers.resumeStoryAndShowControls(true)",
        ) { onResumeStoryResult(it) }
        audioControl?.handle(story?.story?.id ?: 0L, webView)
        playbackState = StoryPlaybackState.PLAYING
        focusProgressForTalkBack(false)
        storyResumed = true
    }

    /**
     * Title and message are escaped for single-quoted literals, a null message becomes an empty
     * string, and duration is written with Double.toString, so 3.0 becomes "3.0".
     */
    override fun showNotification(currentIndex: Int, title: String, message: String?, duration: Double) {
        if (position == currentIndex) {
            val script = "window.cytezo.helpers.showNotification('{title}', '{message}', {duration})"
                .replace("{title}", escapeJsString(title))
                .replace("{message}", escapeJsString(message ?: ""))
                .replace("{duration}", duration.toString())
            webView.evaluateJavascript(script, null)
        }
    }

    fun storyChanged(currentIndex: Int) {
        if (position == currentIndex) {
            webView.evaluateJavascript(
                "window.cytezo.helpers.storyChanged()",
                null,
            )
        }
    }

    /**
     * Slide navigation is delegated to the page script; Kotlin only checks that this is the
     * current page.
     */
    override fun openPreviousSlide(currentIndex: Int) {
        if (position == currentIndex) {
            webView.evaluateJavascript(
                "window.cytezo.helpers.openPreviousSlide()",
                null,
            )
        }
    }

    override fun openNextSlide(currentIndex: Int) {
        if (position == currentIndex) {
            webView.evaluateJavascript(
                "window.cytezo.helpers.openNextSlide()",
                null,
            )
        }
    }

    /**
     * Filters by story id rather than position, so any page showing that story receives the value,
     * current or not.
     */
    fun passStorageValueIfNeeded(key: String, value: String, storyId: Long) {
        if (story?.story?.id != storyId) return
        val script = "window.cytezo.helpers.passStorageValue('{key}', '{value}')"
            .replace("{key}", escapeJsString(key))
            .replace("{value}", escapeJsString(value))
        webView.evaluateJavascript(script, null)
    }

    // Escapes text placed inside a single-quoted JavaScript string literal
    private fun escapeJsString(text: String): String =
        text.replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

    /**
     * True disables the dismiss animator's touch handling; false enables it again.
     */
    override fun preventStoryAction(value: Boolean) {
        dismissAnimator.setEnabled(!value)
    }

    /**
     * Labels a button's click for TalkBack, places it after the fragment's WebView in traversal
     * order, and runs the given action on click.
     */
    private class AccessibilityButtonDelegate(
        private val fragment: StoryPageFragment,
        private val label: String,
        private val action: () -> Unit,
    ) : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat,
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setTraversalAfter(fragment.webView)
            val clickAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK,
                label,
            )
            info.addAction(clickAction)
        }

        override fun performAccessibilityAction(
            host: View,
            action: Int,
            args: Bundle?,
        ): Boolean {
            // Only clicks are handled here; every other action goes to the default delegate.
            if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                this.action()
                return true
            }
            return super.performAccessibilityAction(host, action, args)
        }
    }

    /**
     * The pause result is only logged; the story-closed event fires whenever the story is present,
     * whatever the script returned.
     */
    private fun onPauseStoryResult(result: String?) {
        CyteZoLogger.cyteZoLogDebug("TOGGLE PLAYING - pauseStory() - result: $result")
        story?.let {
            CyteZo.instance.eventListener?.onStoryClosed(it)
        }
    }

    /**
     * Reports the story as opened at this page's position once the resume-with-controls script
     * returns.
     */
    private fun onResumeStoryResult(result: String?) {
        CyteZoLogger.cyteZoLogDebug("TOGGLE PLAYING - resumeStory() - result: $result")
        story?.let {
            CyteZo.instance.eventListener?.onStoryOpened(it, position)
        }
    }

    /**
     * Used by resumeStory, which logs the result without reporting an open event.
     */
    private fun logResumeResult(result: String?) {
        CyteZoLogger.cyteZoLogDebug("TOGGLE PLAYING - resumeStory() - result: $result")
    }
}
