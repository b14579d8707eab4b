/*
 * Builds a story cell for the widget's RecyclerView in code: a vertical LinearLayout holding
 * labelFrame, which stacks the bordered poster frame and the label, with the name below it. The
 * init block builds this view tree once. updateStory restyles every part on each bind, so a
 * recycled item keeps nothing from its previous story. loadPoster replaces the image in a
 * coroutine that the next bind or detachment cancels.
 */
package com.calbedex.android_sdk.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.shared.LabelPosition
import com.calbedex.android_sdk.shared.StoryTextPosition
import com.calbedex.android_sdk.shared.WidgetType
import com.calbedex.android_sdk.ui.theme.WidgetTheme
import com.calbedex.android_sdk.util.Util
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One story of the widget: the poster in its bordered frame, the live or new label on its top
 * edge (OUT) or inside it (IN), and the story name below the poster or over it (INLINE). A seen
 * story takes the seen border and opacity. The poster is fetched from the story's preview image;
 * until it arrives the frame shows a grey placeholder.
 */
internal class StoryItem(context: Context) : LinearLayout(context) {
    /**
     * Stacks imageFrame and tvLabel so that the label can overlap the top edge of the bordered
     * frame.
     */
    private val labelFrame = FrameLayout(context)
    private val imageFrame = FrameLayout(context)
    val circleImageView = ImageView(context)
    private val tvInlineName = TextView(context)
    private val tvLabel = TextView(context)
    private val tvName = TextView(context)
    /**
     * The outline provider reads this at each outline pass, so it must be set before
     * invalidateOutline is called.
     */
    private var imageRadius = 0f
    /**
     * Main-thread scope for poster loads; SupervisorJob keeps one failed load from cancelling the
     * scope for the loads after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Only the latest load is kept, so a late result from an earlier story cannot overwrite the
     * poster of the current one.
     */
    private var posterJob: Job? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        circleImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The grey placeholder stays visible behind the image until a bitmap arrives, and after a
        // failed load.
        circleImageView.setBackgroundColor(PLACEHOLDER_COLOR)
        // Clipping to the outline rounds the poster's corners with imageRadius; the provider uses
        // the view's current width and height, so the rounding follows any size.
        circleImageView.clipToOutline = true
        circleImageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, imageRadius)
            }
        }
        imageFrame.addView(circleImageView)
        tvInlineName.setPadding(dp(4), 0, dp(4), dp(4))
        imageFrame.addView(tvInlineName, FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM))
        labelFrame.addView(imageFrame, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER_HORIZONTAL))
        tvLabel.gravity = Gravity.CENTER
        tvLabel.setPadding(dp(8), 0, dp(8), 0)
        labelFrame.addView(tvLabel, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        addView(labelFrame, LayoutParams(WRAP, WRAP))
        // Both name views show one line and are ellipsized at the end.
        for (name in listOf(tvName, tvInlineName)) {
            name.maxLines = 1
            name.ellipsize = TextUtils.TruncateAt.END
        }
        addView(tvName, LayoutParams(MATCH, WRAP))
    }

    /**
     * Draws a translucent black layer over the poster's pixels for a pressed look;
     * removeOverlayColorFilter removes it again.
     */
    fun setOverlayColorFilter() {
        circleImageView.setColorFilter(PRESSED_OVERLAY, PorterDuff.Mode.SRC_ATOP)
    }

    fun removeOverlayColorFilter() {
        circleImageView.clearColorFilter()
    }

    fun updateStory(
        widgetTheme: WidgetTheme?,
        story: StoryWithSeen,
        layout: WidgetLayout,
        itemHeight: Int?,
        position: Int,
        numOfStories: Int,
    ) {
        val theme = widgetTheme ?: WidgetTheme()
        // A story counts as seen only when the theme marks seen items.
        val seen = theme.markItemAsSeen() && story.isSeen()
        // Live wins over seen, so a seen live story keeps the live border; a story that is neither
        // uses the plain image border.
        val (borderWidth, borderColor) = when {
            story.isLive -> theme.itemLiveBorderWidth to theme.itemLiveBorderColor
            seen -> theme.itemSeenBorderWidth to theme.itemSeenBorderColor
            else -> theme.storyImageBorderSize to theme.storyImageBorderColor
        }
        // The poster is inset by the border width plus the padding, so the stroke drawn at the
        // frame's edge does not cover it: border 2 and padding 2 give an inset of 4.
        val inset = borderWidth + theme.storyBorderPadding
        imageRadius = theme.storyImageBorderRadius
        circleImageView.layoutParams = FrameLayout.LayoutParams(theme.storyImageWidth, theme.storyImageHeight)
        circleImageView.invalidateOutline()
        imageFrame.setPadding(inset, inset, inset, inset)
        imageFrame.background = GradientDrawable().also {
            // The corner radius grows by the inset so the stroke follows the poster's rounded
            // corners: radius 10 and inset 4 give 14.
            it.cornerRadius = imageRadius + inset
            it.setStroke(borderWidth, borderColor)
        }
        // Percent converted to alpha: 50 gives 0.5, applied to the poster, border and label
        // together but not to the name below.
        labelFrame.alpha = if (seen) theme.itemSeenOpacity / 100f else 1f

        // The label: live first, then new when new labels are shown.
        val live = story.isLive
        // A live label always shows; a new label shows only when the theme enables new labels.
        val showLabel = live || (story.isNew && theme.showNewItemLabel())
        val labelSize = if (live) theme.itemLiveLabelSize else theme.itemNewLabelSize
        // The label height is its text size plus 16, converted as dp: size 12 gives 28 dp.
        val labelHeight = dpi(context, labelSize + 16)!!
        val labelOut = (if (live) theme.itemLiveLabelPosition else theme.itemNewLabelPosition) == LabelPosition.OUT
        tvLabel.visibility = if (showLabel) View.VISIBLE else View.GONE
        tvLabel.text = if (live) theme.itemLiveLabel else theme.itemNewLabel
        tvLabel.textSize = labelSize.toFloat()
        tvLabel.setTextColor(if (live) theme.itemLiveColor else theme.itemNewColor)
        tvLabel.background = GradientDrawable().also {
            it.cornerRadius = dp(4).toFloat()
            it.setColor(if (live) theme.itemLiveBackground else theme.itemNewBackground)
        }
        Util.getFont(context, if (live) theme.itemLiveLabelFont else theme.itemNewLabelFont)?.let { tvLabel.typeface = it }
        (tvLabel.layoutParams as FrameLayout.LayoutParams).also {
            it.height = labelHeight
            // An OUT label sits at the very top of labelFrame; an IN label moves down inside the
            // border by the inset plus 4 dp.
            it.topMargin = if (labelOut) 0 else inset + dp(4)
        }
        (imageFrame.layoutParams as FrameLayout.LayoutParams).topMargin = if (showLabel && labelOut) labelHeight / 2 else 0

        // The name: below the poster, or over its bottom when INLINE.
        val inline = theme.storyTextPosition == StoryTextPosition.INLINE
        for (name in listOf(tvName, tvInlineName)) {
            name.text = story.story.name
            name.textSize = theme.storyTextSize.toFloat()
            name.setTextColor(theme.storyTextColor)
            theme.storyTextAlignment?.let { name.textAlignment = it.toTextViewAlignment() }
            Util.getFont(context, theme.storyTextFont)?.let { name.typeface = it }
        }
        // When the name is visible, exactly one of the two name views shows, chosen by the text
        // position; when it is hidden, neither shows.
        tvName.visibility = if (theme.isStoryTextVisible && !inline) View.VISIBLE else View.GONE
        tvInlineName.visibility = if (theme.isStoryTextVisible && inline) View.VISIBLE else View.GONE

        // Items are spaced by the gap after each but the last; grid cells share their width. A
        // FIXED row gives every item the height computed for it, less the row's padding.
        val grid = theme.widgetType == WidgetType.GRID && layout == WidgetLayout.DYNAMIC
        // For example, itemHeight 220 and vertical spacing 8 give a minimum height of 204; every
        // other case resets it to 0, so a recycled item does not keep an old minimum.
        minimumHeight = if (layout == WidgetLayout.FIXED && itemHeight != null) itemHeight - theme.widgetVerticalSpacing * 2 else 0
        layoutParams = RecyclerView.LayoutParams(if (grid) MATCH else WRAP, WRAP).also {
            // The last item gets no end margin, so the row ends flush.
            if (position < numOfStories - 1) it.marginEnd = theme.itemsGap
            if (grid) it.bottomMargin = theme.itemsGap
        }

        loadPoster(story.previewImage)
    }

    private fun loadPoster(url: String?) {
        // Cancels the previous load and clears the image first, so a recycled item never shows the
        // old poster; a null URL leaves the grey placeholder.
        posterJob?.cancel()
        circleImageView.setImageDrawable(null)
        url ?: return
        posterJob = scope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                // A failure to open or decode the stream gives a null bitmap, which leaves the
                // placeholder colour showing.
                runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            }
            circleImageView.setImageBitmap(bitmap)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending load when the view leaves the window; the next updateStory starts a new
        // one.
        posterJob?.cancel()
    }

    private fun dp(value: Int): Int = dpi(context, value)!!

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
        val PLACEHOLDER_COLOR = Color.parseColor("#E0E0E0")
        /**
         * Black at alpha 80 of 255, about 31 percent, drawn over the poster.
         */
        val PRESSED_OVERLAY = Color.argb(80, 0, 0, 0)
    }
}
