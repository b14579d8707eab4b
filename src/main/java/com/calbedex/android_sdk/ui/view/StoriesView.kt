/*
 * Displays stories as a horizontal row or a grid inside a themed card, and opens a slider activity
 * when an item is tapped. The view is its own lifecycle owner: attaching moves it to RESUMED and
 * detaching moves it to DESTROYED, so flows started by load only collect while the view is
 * attached and are cancelled on detach. load streams repository results and switches between
 * loading, failure and success states. On success it copies the remote configuration into the
 * shared WidgetTheme, sizes the widget, applies the theme and submits the stories to the adapter.
 * The public setters write into the theme's local configuration, which is read later during
 * sizing, theming and building the launch bundle.
 */
package com.calbedex.android_sdk.ui.view

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ScrollingView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calbedex.android_sdk.R
import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.CyteZoError
import com.calbedex.android_sdk.CyteZoStoryViewSizeListener
import com.calbedex.android_sdk.db.entity.SeenEntity
import com.calbedex.android_sdk.db.relation.CyteZoAd
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import com.calbedex.android_sdk.network.RequestStatus
import com.calbedex.android_sdk.network.model.AdsResponse
import com.calbedex.android_sdk.repository.Result
import com.calbedex.android_sdk.repository.StoriesRepository
import com.calbedex.android_sdk.shared.AdsConfigProvider
import com.calbedex.android_sdk.shared.LabelPosition
import com.calbedex.android_sdk.shared.CyteZoDynamicData
import com.calbedex.android_sdk.shared.CyteZoURLPresentationBehaviour
import com.calbedex.android_sdk.shared.StoryAudioBehaviour
import com.calbedex.android_sdk.shared.StoryAudioState
import com.calbedex.android_sdk.shared.StoryPlaybackBehaviour
import com.calbedex.android_sdk.shared.StoryTextPosition
import com.calbedex.android_sdk.shared.WidgetType
import com.calbedex.android_sdk.ui.event.EventBus
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.slider.StoryPagePlaybackController
import com.calbedex.android_sdk.ui.theme.LocalConfiguration
import com.calbedex.android_sdk.ui.theme.StoryImageStyle
import com.calbedex.android_sdk.ui.theme.StoryImageType
import com.calbedex.android_sdk.ui.theme.StoryTextStyle
import com.calbedex.android_sdk.ui.theme.TitleAlign
import com.calbedex.android_sdk.ui.theme.WidgetTheme
import com.calbedex.android_sdk.ui.theme.WidgetTitleStyle
import com.calbedex.android_sdk.util.Keys
import com.calbedex.android_sdk.util.Util
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import unnamed.CyteZoLogger

/**
 * A FrameLayout that also implements LifecycleOwner, so lifecycleScope and flowWithLifecycle
 * follow this view's window attachment rather than a host activity.
 */
class StoriesView : FrameLayout, LifecycleOwner {
    /**
     * Built in initViews from the styled attributes. A successful load later fills in the remote
     * configuration, widget and fonts, and most values used for layout below are read from it.
     */
    private lateinit var widgetTheme: WidgetTheme
    /**
     * Created by the first load call with the widgetId and config current at that moment, then
     * reused by later calls, so both must be set before the first load.
     */
    private var repository: StoriesRepository? = null

    var sizeListener: CyteZoStoryViewSizeListener? = null

    private lateinit var recycler: RecyclerView
    /**
     * Internal so other classes in the module can reach it. Its click callback, defined in
     * initViews, builds and starts the slider launch.
     */
    internal lateinit var storiesAdapter: StoriesAdapter

    private lateinit var tvErrorMsg: TextView

    private lateinit var tvTitle: TextView
    private lateinit var vHeaderBorder: View

    private lateinit var progressBar: ProgressBar
    private lateinit var root: View
    private lateinit var mcvRoot: CardView
    private lateinit var llContainer: LinearLayout
    private lateinit var flContainer: FrameLayout

    // config

    private var flags: Int? = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    /**
     * Read only when an item is tapped, so a launch bundle carries whatever ads response is
     * present at tap time.
     */
    internal var adsResponse: AdsResponse? = null
    /**
     * Set by setCustomAds and forwarded unchanged in the launch bundle; it plays no part in
     * layout.
     */
    private var customAds: Array<CyteZoAd>? = null

    /**
     * Invoked from onSizeChanged for non-FIXED layouts and from setupWidgetSize for FIXED layouts,
     * which report the computed height.
     */
    var onSizeChangedCallback: ((width: Int, height: Int) -> Unit)? = null

    /**
     * Backs lifecycle. Its state changes only in onAttachedToWindow and onDetachedFromWindow.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Set to true while applyTheme runs and reset at its end.
     */
    private val applyingTheme = AtomicBoolean(false)

    /**
     * Every constructor ends in initViews, so all lateinit views and storiesAdapter exist before
     * any property setter, such as the one on widgetLayout, can run.
     */
    constructor(context: Context) : super(context) {
        initViews(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(attrs, defStyle)
    }

    /**
     * Passed to the repository on the first load, turned into query parameters and parcelled whole
     * into the launch bundle.
     */
    var config: CyteZoWidgetConfig? = null

    /**
     * Stored per widget under a key such as widget-42-height, with 50 as the default when nothing
     * is stored. The key is built from the current widgetId, so a read before widgetId is set uses
     * the widget-0-height key.
     */
    private var cachedHeight: Int
        get() = CyteZo.instance.sharedPrefs.getInt("widget-${widgetId}-height", 50)
        set(height) {
            // apply writes to disk asynchronously, but the in-memory preferences update at once,
            // so the getter sees the new value immediately.
            CyteZo.instance.sharedPrefs.edit().putInt("widget-${widgetId}-height", height).apply()
        }

    /**
     * The setter maps null to DYNAMIC for the adapter, but the field itself keeps null. Checks in
     * this class compare against DYNAMIC and FIXED directly, so a null layout matches neither.
     */
    var widgetLayout: WidgetLayout? = WidgetLayout.DYNAMIC
        set(value) {
            storiesAdapter.widgetLayout = value ?: WidgetLayout.DYNAMIC
            field = value
        }

    /**
     * When true, onAttachedToWindow gives non-FIXED layouts the cached height first, and a
     * successful load resets the height to WRAP_CONTENT for DYNAMIC layouts.
     */
    var useCachedHeightForInitialViewDisplaying = true

    @Volatile
    private var widgetIdHolder: AtomicLong = AtomicLong(0)

    var widgetId: Long
        get() = widgetIdHolder.get()
        set(value) {
            widgetIdHolder.set(value)
        }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    private fun initViews(attrs: AttributeSet?, defStyle: Int) {
        // The TypedArray is consumed by LocalConfiguration and recycled immediately after, so it
        // must not be used past that point.
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.StoriesView,
            defStyle, 0
        )
        widgetTheme = WidgetTheme(localConfiguration = LocalConfiguration(typedArray))
        typedArray.recycle()

        // Inflating with this view as the parent attaches the layout and returns this view, so
        // each findViewById below searches the inflated children.
        root = View.inflate(context, R.layout.stories_view, this)
        recycler = root.findViewById(R.id.recycler)
        tvErrorMsg = root.findViewById(R.id.tvErrorMsg)
        tvTitle = root.findViewById(R.id.tvTitle)
        vHeaderBorder = root.findViewById(R.id.vHeaderBorder)
        progressBar = root.findViewById(R.id.progressBar)
        mcvRoot = root.findViewById(R.id.mcvRoot)
        llContainer = root.findViewById(R.id.llContainer)
        flContainer = root.findViewById(R.id.flContainer)

        // Elevation is zeroed so the card casts no shadow; its look comes from the
        // GradientDrawable set in applyTheme.
        mcvRoot.elevation = 0f

        // The click callback packs everything SliderActivity reads into one Bundle: the tapped
        // story id and index, the adapter's story ids, the behaviour options, the config, and any
        // dynamic data and ads. It then starts the activity.
        storiesAdapter = StoriesAdapter(
            { storiesItem: StoryWithSeen,
              index: Int,
              _: View ->
                val bundle = Bundle()
                bundle.putLong(Keys.WIDGET_ID, widgetId)
                bundle.putLong("id", storiesItem.story.id)
                bundle.putInt(Keys.INDEX, index)
                bundle.putLongArray(Keys.STORIES, storiesAdapter.storyIds)
                bundle.putBoolean("item_mark_as_seen", widgetTheme.markItemAsSeen())
                bundle.putString(Keys.QUERY_PARAMS, config?.queryParamsToString)

                bundle.putString(Keys.URL_PRESENTATION_BEHAVIOUR, widgetTheme.localConfiguration?.urlPresentationBehaviour?.value)

                bundle.putString(Keys.AUDIO_BEHAVIOUR, widgetTheme.localConfiguration?.audioBehaviour?.value)
                bundle.putString(Keys.AUDIO_DEFAULT_STATE, widgetTheme.localConfiguration?.audioDefaultState?.value)
                // Defaults to true when there is no local configuration or the value is null.
                bundle.putBoolean(
                    Keys.AUDIO_UNMUTE_ON_OUTPUT_VALUE_CHANGE,
                    widgetTheme.localConfiguration?.audioUnmuteOnOutputVolumeChange ?: true,
                )

                bundle.putParcelable(
                    Keys.WIDGET_CONFIG,
                    config,
                )

                // Optional extras are added only when present, so a missing key means no data of
                // that kind.
                widgetTheme.localConfiguration?.dynamicData?.let {
                    bundle.putParcelableArray(
                        Keys.DYNAMIC_DATA,
                        it.toTypedArray()
                    )
                }

                adsResponse?.ads?.let {
                    bundle.putParcelableArray(
                        Keys.ADS,
                        it.toTypedArray()
                    )
                }

                customAds?.let {
                    bundle.putParcelableArray(
                        Keys.CUSTOM_ADS,
                        it
                    )
                }

                // Prepare controller
                StoryPagePlaybackController.instance
                    .setup(widgetId, widgetTheme.localConfiguration?.playbackBehaviour)

                // Started from the view's context. The flags, FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                // unless changed by setStoryViewerOptions, are added only when non-null.
                val sliderIntent = Intent(context, SliderActivity::class.java)
                flags?.let { sliderIntent.addFlags(it) }
                sliderIntent.putExtra(Keys.DATA, bundle)

                // With animated opening off, the enter animation is present_from_center; with it
                // on, it is delayed. The exit animation is nothing in both cases.
                val options = if (!widgetTheme.animatedStoryOpeningEnabled) {
                    ActivityOptions.makeCustomAnimation(
                        context,
                        R.anim.present_from_center,
                        R.anim.nothing,
                    )
                } else {
                    ActivityOptions.makeCustomAnimation(
                        context,
                        R.anim.delayed,
                        R.anim.nothing,
                    )
                }

                context.startActivity(
                    sliderIntent,
                    options.toBundle(),
                )
            },
        )

        // PREVENT stops the RecyclerView from restoring saved layout state until the policy is
        // changed.
        storiesAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        recycler.adapter = storiesAdapter
        recycler.setHasFixedSize(false)
        recycler.overScrollMode = OVER_SCROLL_NEVER
        // Nested scrolling is disabled so scrolling this list does not dispatch nested scroll
        // events to a parent.
        recycler.isNestedScrollingEnabled = false

        // Each scroll change is reported with widgetId to the global event listener, if one is
        // set. The cast to ScrollingView holds because RecyclerView implements that interface.
        recycler.setOnScrollChangeListener { view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            CyteZo.instance.eventListener?.onWidgetScrollChangeListener(
                view as ScrollingView,
                widgetId,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY,
            )
        }

        // Tapping the error text retries: load reuses the existing repository and starts a new
        // collection.
        tvErrorMsg.setOnClickListener {
            load()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun load() {
        // Captures the id once so that every error and event from this collection reports the same
        // widget, even if widgetId changes later.
        val widgetId = widgetId

        if (repository == null) {
            repository = StoriesRepository(
                widgetId,
                this.config,
                CyteZo.instance.getDatabase(),
            )
        }

        // flowWithLifecycle collects only at CREATED or above, and distinctUntilChanged drops a
        // result equal to the previous one. flowOn moves the upstream onto IO, while onEach runs
        // in lifecycleScope on the main thread, where touching views is allowed.
        repository!!.loadData()
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onEach {
                // Any result that is neither Loading nor Error counts as success. Its data may be
                // null; then the theme and size are left untouched and an empty id array with a
                // null list is submitted.
                when (it) {
                    is Result.Loading -> {
                        updateStatus(RequestStatus.LOADING)
                    }
                    is Result.Error -> {
                        updateStatus(RequestStatus.FAILED)
                        CyteZo.instance.eventListener?.onFail(
                            CyteZoError(CyteZoError.ErrorType.WIDGET_LOAD_FAILED, CyteZoError.ObjectType.WIDGET, widgetId, "Failed to load widget", it.error),
                        )
                    }
                    else -> {
                        updateStatus(RequestStatus.SUCCESS)
                        val widgetWithConfig = it.data?.widgetWithConfig
                        val stories = it.data?.stories

                        // The theme fields must be replaced before setupWidgetSize and applyTheme,
                        // because both read them.
                        widgetWithConfig?.let {
                            widgetTheme.remoteConfiguration = widgetWithConfig.configuration
                            widgetTheme.widget = widgetWithConfig.widget
                            widgetTheme.fonts = widgetWithConfig.fonts

                            setupWidgetSize(stories)

                            // Drops the cached height given on attach, so the content now decides
                            // the height.
                            if (widgetLayout == WidgetLayout.DYNAMIC && useCachedHeightForInitialViewDisplaying) {
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }

                            applyTheme()
                        }

                        CyteZoLogger.cyteZoLogDebug(
                            // Logging stories with seen items only
                            "STORIES - widgetId: ${widgetWithConfig?.widget?.id} : STORIES: ${stories?.filter { v ->
                                v.seenAt != null
                            }}\n\n",
                        )

                        // A value of -1 means no limit. Example: widgetMaxItem 4 with 10 stories
                        // shows the first 4, while the id array passed to submitList still holds
                        // all 10 ids.
                        val maxItems = widgetTheme.widgetMaxItem ?: -1
                        val resultStories = if (maxItems != -1 && stories?.size ?: 0 > maxItems) {
                            stories?.subList(0, maxItems)
                        } else {
                            stories
                        }

                        storiesAdapter.submitList(stories?.map { i -> i.story.id }?.toLongArray() ?: longArrayOf(), resultStories, NotifyAdapterAction(this))

                        // Both listener overloads are called, the second with widgetId. Neither is
                        // called when stories is null.
                        stories?.let { stories -> CyteZo.instance.eventListener?.onLoad(stories) }
                        stories?.let { stories -> CyteZo.instance.eventListener?.onLoad(widgetId, stories) }

                        val adsConfig = widgetWithConfig?.adsConfig

                        // Ads are fetched only when enabled and the provider is not CUSTOM; custom
                        // ads come from setCustomAds instead. Each success result starts another
                        // ads collection, bound by the same lifecycle rules as the main flow.
                        if (adsConfig != null && adsConfig.enabled && adsConfig.provider != AdsConfigProvider.CUSTOM) {
                            repository!!.loadAds(adsConfig)
                                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                                .distinctUntilChanged()
                                .flowOn(Dispatchers.IO)
                                .onEach(AdsResponseHandler(this))
                                .launchIn(lifecycleScope)
                        }
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Forwards to the adapter only; no re-layout or size change happens here.
     */
    fun markStoryAsSeen(seenEntity: SeenEntity) {
        storiesAdapter.markStoryAsSeen(seenEntity)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reaching RESUMED lets any waiting flowWithLifecycle collectors start.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        // Paired with the removal in onDetachedFromWindow.
        EventBus.addObserver(this)

        // FIXED always starts at the cached height. Other layouts use it only when
        // useCachedHeightForInitialViewDisplaying is set, so the view starts near its last known
        // height before data arrives. Width is MATCH_PARENT in both cases.
        if (widgetLayout == WidgetLayout.FIXED) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = cachedHeight
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            if (useCachedHeightForInitialViewDisplaying) {
                layoutParams.height = cachedHeight
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.removeObserver(this)
        // Clearing the adapter lets the RecyclerView release its item views.
        recycler.adapter = null
        // DESTROYED cancels lifecycleScope, which ends every flow started by load and its ads
        // requests.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // FIXED layouts report their size from setupWidgetSize instead, using the computed height.
        if (widgetLayout != WidgetLayout.FIXED) {
            onSizeChangedCallback?.invoke(w, h)
            sizeListener?.onSizeChange(w, h)
        }
    }

    // START ---------- helper methods for style attributes
    private fun applyTheme() {
        applyingTheme.set(true)
        // Story
        storiesAdapter.setWidgetTheme(widgetTheme)

        // General setup
        recycler.layoutManager = when (widgetTheme.widgetType) {
            // CAROUSEL always scrolls horizontally in a single row.
            WidgetType.CAROUSEL -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // GRID in a FIXED layout becomes a single horizontal row. Otherwise it uses a
            // GridLayoutManager with widgetSpanCount spans and the orientation from the widget
            // type.
            WidgetType.GRID -> if (widgetLayout == WidgetLayout.FIXED) LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) else GridLayoutManager(context, widgetTheme.widgetSpanCount, widgetTheme.widgetType.toOrientation(), false)
        }

        // Widget Root Container
        mcvRoot.background = GradientDrawable().also {
            // The card's background carries the border: radius, stroke width, stroke color and
            // fill all come from the theme.
            it.cornerRadius = widgetTheme.widgetBorderRadius
            it.setStroke(widgetTheme.widgetBorderWidth, widgetTheme.widgetBorderColor)
            it.setColor(widgetTheme.widgetBackgroundColor)
        }

        // Inner container
        val containerMargin = widgetTheme.widgetBorderWidth
        // The inner container is inset by the border width on every side. Example: a width of 2
        // gives 2 px margins all round, so content sits inside the stroke.
        llContainer.layoutParams = (llContainer.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.setMargins(containerMargin, containerMargin, containerMargin, containerMargin)
        }

        // Stories Container
        recycler.clipToPadding = false

        // Left padding is the horizontal spacing for FIXED or CAROUSEL, and 0 for a dynamic grid;
        // right padding is always 0. Because clipToPadding is false, items scroll into the padded
        // area.
        recycler.setPadding(
            if (widgetLayout == WidgetLayout.FIXED) {
                widgetTheme.widgetHorizontalSpacing
            } else if (widgetTheme.widgetType == WidgetType.CAROUSEL) {
                widgetTheme.widgetHorizontalSpacing
            } else {
                0
            },
            widgetTheme.widgetVerticalSpacing,
            0,
            widgetTheme.widgetVerticalSpacing,
        )

        // Widget Title
        tvTitle.apply {
            visibility = if (widgetTheme.isWidgetTitleVisible) View.VISIBLE else View.GONE
            text = widgetTheme.widgetTitle
            textSize = widgetTheme.widgetTitleSize.toFloat()
            setTextColor(widgetTheme.widgetTitleColor)
            Util.getFont(context, widgetTheme.widgetTitleFont)?.let { typeface = it }
            gravity = when (widgetTheme.widgetTitleAlign) {
                TitleAlign.LEFT -> Gravity.START or Gravity.CENTER_VERTICAL
                TitleAlign.RIGHT -> Gravity.END or Gravity.CENTER_VERTICAL
                TitleAlign.CENTER -> Gravity.CENTER
            }

            // Copies the current params into LinearLayout params, which keeps width and height,
            // then sets the margins: vertical spacing on top and horizontal spacing on the left.
            this.layoutParams = LinearLayout.LayoutParams(this.layoutParams).apply {
                topMargin = widgetTheme.widgetVerticalSpacing
                leftMargin = widgetTheme.widgetHorizontalSpacing
                rightMargin = 0
                bottomMargin = 0
            }
        }
        // end Widget Title

        // Widget Title Border
        vHeaderBorder.apply {
            val borderWidth = widgetTheme.widgetTitleBorderWidth

            // The border shows only under a visible title with a positive width. Its height equals
            // that width value.
            if (widgetTheme.isWidgetTitleVisible && borderWidth > 0) {
                visibility = VISIBLE
                setBackgroundColor(widgetTheme.widgetTitleBorderColor)
                this.layoutParams = LinearLayout.LayoutParams(this.layoutParams).apply {
                    height = borderWidth
                    topMargin = widgetTheme.widgetVerticalSpacing
                }
            } else {
                visibility = GONE
            }
        }
        // end Widget Title Border

        // Error message

        tvErrorMsg.apply {
            // The error text reuses the story text color and font.
            setTextColor(widgetTheme.storyTextColor)
            Util.getFont(context, widgetTheme.storyTextFont)?.let { typeface = it }
        }

        // Progress Bar
        if (widgetTheme.progressBarView == null) {
            // Tints the built-in spinner only when no custom progress view has been set.
            progressBar.indeterminateDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    widgetTheme.progressBarColor,
                    BlendModeCompat.SRC_ATOP,
                )
        }
        // end Progress Bar
        applyingTheme.set(false)
    }

    private fun updateStatus(status: RequestStatus) {
        // On failure the list becomes INVISIBLE, so it keeps its space and the widget height holds
        // while the tappable error text is shown.
        recycler.visibility = if (status != RequestStatus.FAILED) View.VISIBLE else View.INVISIBLE
        tvErrorMsg.visibility = if (status == RequestStatus.FAILED) View.VISIBLE else View.GONE
        // The indicator appears only while loading, and only if the theme allows it.
        val progressBarVisibility = if (status == RequestStatus.LOADING && widgetTheme.showProgressBarView()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // A custom progress view replaces the built-in progress bar
        val progressBarView = widgetTheme.progressBarView
        // Only one of the two indicators is toggled; the other keeps its current visibility.
        if (progressBarView != null) {
            progressBarView.visibility = progressBarVisibility
        } else {
            progressBar.visibility = progressBarVisibility
        }
    }

    /**
     * Computes the item height from image, text, padding, borders and label offsets, gives it to
     * the adapter, and caches the full widget height for the next attach. Only FIXED layouts are
     * resized immediately.
     */
    private fun setupWidgetSize(stories: List<StoryWithSeen>?) {
        // The live and new flags affect sizing only if at least one story has them.
        val hasLive = stories?.any { it.isLive } ?: false
        val hasNew = stories?.any { it.isNew } ?: false
        val hasNewLabel = widgetTheme.showNewItemLabel() && hasNew
        var storyImageBorderSize = widgetTheme.storyImageBorderSize

        if (hasLive) {
            // The thickest border that can appear wins. Example: image border 2, live border 4 and
            // seen border 3 give 4.
            storyImageBorderSize = max(widgetTheme.itemLiveBorderWidth, storyImageBorderSize)
        }

        if (widgetTheme.markItemAsSeen()) {
            storyImageBorderSize = max(widgetTheme.itemSeenBorderWidth, storyImageBorderSize)
        }

        // Padding, border and vertical spacing apply both above and below. Example: padding 4,
        // border 4 and spacing 8 give (4+4+8)*2 = 32.
        val containerPadding = (widgetTheme.storyBorderPadding + storyImageBorderSize + widgetTheme.widgetVerticalSpacing) * 2
        // Labels Size
        val liveLabelHeight = dpi(context, widgetTheme.itemLiveLabelSize + 16)!!
        val newLabelHeight = dpi(context, widgetTheme.itemNewLabelSize + 16)!!

        // An offset applies when its label is shown OUT. Each offset is half of its label's
        // height, and the larger one wins. Example: heights 56 and 48 give offsets 28 and
        // 24, so topLabelOffset is 28.
        val newLabelOffset = if (hasNewLabel && widgetTheme.itemNewLabelPosition == LabelPosition.OUT) newLabelHeight / 2 else 0
        val liveLabelOffset = if (hasLive && widgetTheme.itemLiveLabelPosition == LabelPosition.OUT) liveLabelHeight / 2 else 0
        val topLabelOffset = max(newLabelOffset, liveLabelOffset)

        // Text adds height only when it is visible and not INLINE.
        val textHeight = if (widgetTheme.storyTextPosition != StoryTextPosition.INLINE && widgetTheme.isStoryTextVisible) dpi(context, widgetTheme.storyTextSize)!! else 0

        // Example: image 200, text 14, padding 32 and label offset 28 give 274.
        val storyItemHeight = widgetTheme.storyImageHeight + textHeight + containerPadding + topLabelOffset

        storiesAdapter.itemHeight = storyItemHeight

        // Widget borders + padding + header
        var headerHeight = 0

        if (widgetTheme.isWidgetTitleVisible) {
            // The header is the vertical spacing plus the title size passed through dpi; a null
            // dpi result gives 0.
            headerHeight = dpi(context, widgetTheme.widgetTitleSize)?.let {
                widgetTheme.widgetVerticalSpacing + it
            } ?: 0
        }

        val borderWidth = widgetTheme.widgetTitleBorderWidth
        // Mirrors the title border visibility rule in applyTheme, so the height counts the border
        // only when it is drawn.
        val borderHeaderHeight = if (widgetTheme.isWidgetTitleVisible && borderWidth > 0) {
            widgetTheme.widgetVerticalSpacing + borderWidth
        } else {
            0
        }

        // Example: header 28, items 274, title border 9 and a widget border of 2 on both sides
        // give 28+274+9+4 = 315.
        val widgetHeight = headerHeight + storyItemHeight + borderHeaderHeight + widgetTheme.widgetBorderWidth * 2
        // Stored for the next onAttachedToWindow, so the next display can start at this height.
        cachedHeight = widgetHeight

        // Only FIXED sets heights and reports them here, because onSizeChanged skips FIXED.
        if (widgetLayout == WidgetLayout.FIXED) {
            recycler.layoutParams.height = storyItemHeight
            layoutParams.height = widgetHeight
            // The reported width is the layout param value, which is MATCH_PARENT (-1) after
            // attach, not a pixel width.
            onSizeChangedCallback?.invoke(layoutParams.width, widgetHeight)
            sizeListener?.onSizeChange(layoutParams.width, widgetHeight)
        }
    }

    // END -------------------------------------------------

    // START --------------- public facing methods
    fun setAudioOptions(
        behaviour: StoryAudioBehaviour,
        defaultState: StoryAudioState = StoryAudioState.UNMUTED,
        unmuteOnOutputVolumeChange: Boolean = true,
    ) {
        // Like the other option setters, this writes only to localConfiguration and does nothing
        // when that is null. The values are read at the next tap, sizing or theme pass.
        widgetTheme.localConfiguration?.audioBehaviour = behaviour
        widgetTheme.localConfiguration?.audioDefaultState = defaultState
        widgetTheme.localConfiguration?.audioUnmuteOnOutputVolumeChange = unmuteOnOutputVolumeChange
    }

    /**
     * Stored as given and sent with every later launch bundle.
     */
    fun setCustomAds(ads: Array<CyteZoAd>) {
        customAds = ads
    }

    /**
     * Set custom data for dynamic links.
     * @param dynamicIntegrationId the dynamic key in Json
     * @param data the JsonObject
     */
    fun setDynamicData(dynamicIntegrationId: String, data: JSONObject) {
        val value = CyteZoDynamicData(dynamicIntegrationId, data)
        // Matching depends on CyteZoDynamicData equality. A match is replaced in place;
        // otherwise the value is appended. Nothing happens when the list is null.
        when (val index = widgetTheme.localConfiguration?.dynamicData?.indexOf(value)) {
            null, -1 -> widgetTheme.localConfiguration?.dynamicData?.add(value)
            else -> widgetTheme.localConfiguration?.dynamicData?.set(index, value)
        }
    }

    fun setPlaybackOptions(
        behaviour: StoryPlaybackBehaviour,
    ) {
        // Read when an item is tapped, to set up the playback controller for this widget.
        widgetTheme.localConfiguration?.playbackBehaviour = behaviour
    }

    /**
     * Records the view in the theme and adds it centered in flContainer. From then on updateStatus
     * toggles it instead of the built-in bar, and applyTheme skips tinting the built-in bar.
     */
    fun setProgressBarView(view: View) {
        widgetTheme.localConfiguration?.progressBarView = view
        val childLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        childLayoutParams.gravity = Gravity.CENTER
        flContainer.addView(view, childLayoutParams)
    }

    /**
     * Like the other deprecated styling setters, this only writes localConfiguration; nothing here
     * re-applies the theme.
     */
    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setStoryImageBorderColor(color: Int) {
        widgetTheme.localConfiguration?.storyImageBorderColor = color
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setStoryImageBorderSize(size: Int) {
        widgetTheme.localConfiguration?.storyImageBorderSize = size
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setStoryImageStyle(
        type: StoryImageType?,
        style: StoryImageStyle? = null,
    ) {
        // A null type falls to the else branch, which sets the 120 by 180 dp default with a 10 dp
        // radius.
        when (type) {
            StoryImageType.CIRCLE -> {
                // Circle: an 80 dp square with a radius of half the side, 40 dp.
                widgetTheme.localConfiguration?.storyImageHeight = Util.dpiToPixels(80)
                widgetTheme.localConfiguration?.storyImageWidth = Util.dpiToPixels(80)
                widgetTheme.localConfiguration?.storyImageBorderRadius =
                    Util.dpiToPixels(40)?.toFloat()
            }

            StoryImageType.CUSTOM -> {
                if (style == null) {
                    // CUSTOM without a style throws before any value changes.
                    throw NullPointerException("StoryImageStyle must be provided when 'custom' type is passed.")
                }

                widgetTheme.localConfiguration?.storyImageHeight =
                    Util.dpiToPixels(style.imageHeight)
                widgetTheme.localConfiguration?.storyImageWidth =
                    Util.dpiToPixels(style.imageWidth)
                widgetTheme.localConfiguration?.storyImageBorderRadius =
                    Util.dpiToPixels(style.imageBorderRadius)?.toFloat()
            }

            else -> {
                widgetTheme.localConfiguration?.storyImageHeight = Util.dpiToPixels(180)
                widgetTheme.localConfiguration?.storyImageWidth = Util.dpiToPixels(120)
                widgetTheme.localConfiguration?.storyImageBorderRadius =
                    Util.dpiToPixels(10)?.toFloat()
            }
        }
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setStoryTextStyle(storyTextStyle: StoryTextStyle) {
        widgetTheme.localConfiguration?.storyTextIsVisible = storyTextStyle.textIsVisible
        widgetTheme.localConfiguration?.storyTextFont = storyTextStyle.textFont
        widgetTheme.localConfiguration?.storyTextSize = storyTextStyle.textSize
        widgetTheme.localConfiguration?.storyTextColor = storyTextStyle.textColor
    }

    fun setStoryViewerOptions(
        flags: Int? = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
        enabledStoryItemPulseAnimation: Boolean? = null,
    ) {
        // A null value means the slider intent gets no extra flags.
        this.flags = flags
        // The pulse-animation argument is stored as animatedStoryOpeningEnabled, which the click
        // handler reads to choose the opening animation.
        widgetTheme.localConfiguration?.animatedStoryOpeningEnabled = enabledStoryItemPulseAnimation
    }

    fun setURLPresentationBehaviour(behaviour: CyteZoURLPresentationBehaviour) {
        widgetTheme.localConfiguration?.urlPresentationBehaviour = behaviour
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setWidgetBackgroundColor(color: Int) {
        widgetTheme.localConfiguration?.widgetBackgroundColor = color
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setWidgetBorderColor(color: Int) {
        widgetTheme.localConfiguration?.widgetBorderColor = color
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setWidgetBorderRadius(radius: Int) {
        // The radius is given in dp and stored in pixels as a Float, the same way
        // setStoryImageStyle stores the image radius.
        widgetTheme.localConfiguration?.widgetBorderRadius =
            Util.dpiToPixels(radius)?.toFloat()
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setWidgetBorderWidth(width: Int) {
        widgetTheme.localConfiguration?.widgetBorderWidth = width
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setWidgetHorizontalSpacing(spacing: Int) {
        widgetTheme.localConfiguration?.widgetHorizontalSpacing = spacing
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setWidgetTitleBorderColor(color: Int) {
        widgetTheme.localConfiguration?.widgetTitleBorderColor = color
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setWidgetTitleBorderWidth(width: Int) {
        widgetTheme.localConfiguration?.widgetTitleBorderWidth = width
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setWidgetTitleStyle(widgetTitleStyle: WidgetTitleStyle) {
        widgetTheme.localConfiguration?.widgetTitleVisible = widgetTitleStyle.titleIsVisible
        widgetTheme.localConfiguration?.widgetTitleFont = widgetTitleStyle.titleFont
        widgetTheme.localConfiguration?.widgetTitleSize = widgetTitleStyle.titleSize
        widgetTheme.localConfiguration?.widgetTitleColor = widgetTitleStyle.titleColor
        widgetTheme.localConfiguration?.widgetTitleAlign = widgetTitleStyle.titleAlign
    }

    @Deprecated("""Local UI styling is deprecated. The best way to style and customize the widget is using CyteZo Widget Editor, which is a visual tool available inside CyteZo platform.""")
    fun setWidgetVerticalSpacing(spacing: Int) {
        widgetTheme.localConfiguration?.widgetVerticalSpacing =
            spacing
    }

    fun showProgressBarView(enabled: Boolean) {
        // Read in updateStatus through showProgressBarView(), and only affects the loading state.
        widgetTheme.localConfiguration?.showProgressBarView = enabled
    }

    /**
     * Scrolls this list to the closed story, but only when the widget id matches this view.
     */
    internal fun storyClosed(widgetId: Long, storyId: Long) {
        // Dynamic grids are never scrolled here.
        if (widgetTheme.widgetType == WidgetType.GRID && widgetLayout == WidgetLayout.DYNAMIC) return

        if (this.widgetId != widgetId) {
            return
        }

        // Searches the adapter's storiesList; the result is -1 when the story is missing.
        val position = storiesAdapter.storiesList.indexOfFirst { l -> l.story.id == storyId }

        if (position > -1 && position < storiesAdapter.storiesList.size) {
            // Posting defers the scroll until the pending layout pass has run.
            recycler.post {
                recycler.smoothScrollToPosition(position)
            }
        }
    }

    // END --------------- public facing methods
}
