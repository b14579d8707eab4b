/*
 * Shows a list of stories in a RecyclerView and turns taps on them into calls to the onClick
 * callback. submitList replaces the list, markStoryAsSeen stamps one entry with the current time,
 * and onBindViewHolder sets up each StoryItem for either animated touch handling or plain clicks.
 * Touch state lives on the adapter, so all items share it, and each ACTION_DOWN resets it. On both
 * input paths a coroutine calls onClick on the main thread and then holds clickLock for a short
 * time, so repeated taps inside that window are dropped.
 */
package com.calbedex.android_sdk.ui.view

import android.accessibilityservice.AccessibilityServiceInfo
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.recyclerview.widget.RecyclerView
import com.calbedex.android_sdk.db.entity.SeenEntity
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.ui.theme.WidgetTheme
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StoriesAdapter(
    private val onClick: (StoryWithSeen, Int, View) -> Unit
) : RecyclerView.Adapter<StoriesAdapter.StoryViewHolder>() {
    /**
     * Handed unchanged to each item's updateStory when it is bound; stays null unless a caller
     * sets it.
     */
    var itemHeight: Int? = null
    /**
     * When this is null, animated touch handling stays on and the opening animation lasts 200 ms.
     */
    private var widgetTheme: WidgetTheme? = null
    /**
     * Raw screen coordinates of the latest ACTION_DOWN; onTouch measures movement from this point.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var moveDeltaX: Float = 0f
    private var moveDeltaY: Float = 0f
    /**
     * Set once the finger has moved past 3 pixels or the gesture ended with an unhandled action; a
     * release then does not open the story.
     */
    private var moved: Boolean = false
    var widgetLayout: WidgetLayout = WidgetLayout.DYNAMIC
    /**
     * Click dispatch runs here; each launch switches to Main before calling onClick and waits on
     * Default before releasing the lock.
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())
    // Guards against opening a story twice from rapid repeated clicks
    private val clickLock = AtomicBoolean(false)
    /**
     * Replaced on every submitList, even when the new story list is empty.
     */
    var storyIds: LongArray = longArrayOf()
    private val stories = ArrayList<StoryWithSeen>()

    override fun getItemCount () = stories.size

    /**
     * Returns the backing list itself, so later changes from submitList or markStoryAsSeen show
     * through it.
     */
    val storiesList: List<StoryWithSeen> get() = stories

    fun setWidgetTheme(widgetTheme: WidgetTheme) {
        this.widgetTheme = widgetTheme
    }

    /**
     * Matches on id, widgetId and tags together and takes the first match; when nothing matches,
     * indexOfFirst gives -1 and nothing changes.
     */
    fun markStoryAsSeen(seen: SeenEntity) {
        val storyIndex = stories.indexOfFirst {
            it.story.id == seen.storyId && it.story.widgetId == seen.widgetId && it.story.tags == seen.tags
        }
        if (storyIndex > -1 && storyIndex < stories.size) {
            val storyWithSeen = stories[storyIndex]
            storyWithSeen.seenAt = Date()
            // Removing and re-adding the same object at the same index keeps the order: a match at
            // index 2 of 5 goes back to index 2.
            stories.removeAt(storyIndex)
            stories.add(storyIndex, storyWithSeen)
            this.notifyDataSetChanged()
        }
    }

    /**
     * A null or empty list still clears the old stories, but the callback runs only when the new
     * list has items.
     */
    fun submitList(storyIds: LongArray, storiesList: List<StoryWithSeen>?, function: (() -> Unit)) {
        this.storyIds = storyIds
        this.stories.clear()
        if (!storiesList.isNullOrEmpty()) {
            this.stories.addAll(storiesList)
            function()
        }
    }

    override fun onBindViewHolder (holder: StoryViewHolder, position: Int) {
        val storyWithSeen = stories[position]
        // Keeps RecyclerView from putting this holder in its recycled pool.
        holder.setIsRecyclable(false)
        holder.bind(widgetTheme, storyWithSeen, widgetLayout, itemHeight, position, stories.size)
        holder.itemView.apply {
            // Animation applies when there is no theme or when its flag is anything but false, so
            // both true and null enable it.
            if (this is StoryItem && (widgetTheme == null || widgetTheme?.animatedStoryOpeningEnabled != false)) {
                val manager: AccessibilityManager = holder.itemView.context
                    .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                // FEEDBACK_ALL_MASK covers every feedback type, so any enabled service switches
                // the item to plain clicks.
                val enabledServices: List<AccessibilityServiceInfo> =
                    manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
                // Animated touch handling only when no accessibility service is active
                if (enabledServices.isEmpty()) {
                    // Taps go to the circle image through onTouch, which returns true on DOWN so
                    // it keeps receiving the rest of the gesture.
                    this.isClickable = false
                    this.circleImageView.setOnTouchListener { view, event ->
                        onTouch(this, this@StoriesAdapter, storyWithSeen, holder, view, event)
                    }
                } else {
                    this.isClickable = true
                    this.isFocusable = true
                    this.isFocusableInTouchMode = false
                    // Passes the position captured at bind time, while onTouch reads
                    // holder.adapterPosition at release.
                    this.setOnClickListener { view: View ->
                        handleItemClick(this@StoriesAdapter, storyWithSeen, position, this, view)
                    }
                }
            } else if (this is StoryItem) {
                this.isClickable = true
                this.isFocusable = true
                this.isFocusableInTouchMode = false
                this.setOnClickListener { view: View ->
                    handleItemClick(this@StoriesAdapter, storyWithSeen, position, this, view)
                }
            }
        }
    }

    override fun onCreateViewHolder (parent: ViewGroup, viewType: Int): StoryViewHolder {
        // Each holder gets a new StoryItem; getItemViewType always returns 0, so there is a single
        // view type.
        return StoryViewHolder(StoryItem(parent.context))
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Casts itemView back to StoryItem and passes all bind data on to updateStory.
     */
    class StoryViewHolder(itemView: StoryItem) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            widgetTheme: WidgetTheme?,
            story: StoryWithSeen,
            widgetLayout: WidgetLayout,
            itemHeight: Int?,
            position: Int,
            numOfStories: Int
        ) {
            (itemView as StoryItem).apply {
                updateStory(
                    widgetTheme, story, widgetLayout, itemHeight, position, numOfStories
                )
            }
        }
    }

    companion object {
        // Press feedback with a scale animation; the click fires on release unless the finger moved
        private fun onTouch(
            itemView: StoryItem,
            adapter: StoriesAdapter,
            storyWithSeen: StoryWithSeen,
            holder: StoryViewHolder,
            view: View,
            event: MotionEvent
        ): Boolean {
            // Shrinking and restoring each take half of this, by long division: 200 gives 100 ms
            // each, and 101 gives 50 ms each.
            val openingAnimationDuration = adapter.widgetTheme?.itemOpeningAnimationDurationInMillis?.toLong() ?: 200L
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    itemView.setOverlayColorFilter()
                    adapter.apply {
                        downX = event.rawX
                        downY = event.rawY
                        moved = false
                        moveDeltaX = 0f
                        moveDeltaY = 0f
                    }
                    // Returning true claims the gesture, so later events for it reach this
                    // listener.
                    return true
                }
                // Release and outside events fall through to the click path below.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {}
                MotionEvent.ACTION_MOVE -> if (!adapter.moved) {
                    adapter.apply {
                        // This compares the distance from DOWN, so a slow drag in small steps
                        // counts as moved once it is past 3 pixels.
                        moveDeltaX = abs(event.rawX - downX)
                        moveDeltaY = abs(event.rawY - downY)
                        // Example: down at (100, 200) and a move to (102, 204) give deltas 2 and
                        // 4; 4 > 3, so the gesture counts as moved.
                        if (moveDeltaX > 3 || moveDeltaY > 3) {
                            moved = true
                            itemView.removeOverlayColorFilter()
                        }
                    }
                    return false
                } else return false
                else -> {
                    adapter.moved = true
                    itemView.removeOverlayColorFilter()
                    return false
                }
            }
            // The overlay was already removed when movement was detected, so a moved release only
            // declines the event.
            if (adapter.moved) return false
            // While the lock is held from an earlier tap, this call skips onClick; the lock is
            // freed 800 ms after it was taken.
            adapter.scope.launch {
                withContext(Dispatchers.Main) {
                    if (!adapter.clickLock.getAndSet(true)) {
                        adapter.onClick.invoke(storyWithSeen, holder.adapterPosition, itemView)
                    }
                }
                delay(800)
                adapter.clickLock.set(false)
            }
            // The overlay stays for 800 ms after release, however long the animation lasts.
            Handler(Looper.getMainLooper()).postDelayed({
                itemView.removeOverlayColorFilter()
            }, 800)
            // Shrinks to 95% over half the duration, then the end listener grows it back to 100%
            // over the other half.
            val shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(
                itemView,
                PropertyValuesHolder.ofFloat("scaleX", .95f),
                PropertyValuesHolder.ofFloat("scaleY", .95f)
            )
            shrinkAnimator.duration = openingAnimationDuration/2
            shrinkAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val restoreAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        itemView,
                        PropertyValuesHolder.ofFloat("scaleX", 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f)
                    )
                    restoreAnimator.duration = openingAnimationDuration/2
                    restoreAnimator.start()
                }
            })
            shrinkAnimator.start()
            return true
        }

        /**
         * Plain-click path: uses the same lock as onTouch but frees it after 500 ms instead of
         * 800.
         */
        private fun handleItemClick(
            adapter: StoriesAdapter,
            storyWithSeen: StoryWithSeen,
            position: Int,
            itemView: View,
            view: View
        ) {
            adapter.scope.launch {
                withContext(Dispatchers.Main) {
                    if (!adapter.clickLock.getAndSet(true)) {
                        adapter.onClick.invoke(storyWithSeen, position, itemView)
                    }
                }
                // A second click within these 500 ms finds the lock set and is ignored.
                delay(500)
                adapter.clickLock.set(false)
            }
        }
    }
}
