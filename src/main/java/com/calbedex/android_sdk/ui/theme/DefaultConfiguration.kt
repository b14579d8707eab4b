/*
 * Holds fixed fallback values for every widget style setting: colours as ARGB ints built with
 * Color, sizes as plain ints, and enum constants for positions, alignment and widget type. Every
 * instance holds the same values, and nothing here reads a configuration, the display density or
 * the fonts.
 */
package com.calbedex.android_sdk.ui.theme

import android.graphics.Color
import com.calbedex.android_sdk.shared.LabelPosition
import com.calbedex.android_sdk.shared.StoryTextPosition
import com.calbedex.android_sdk.shared.TextAlign
import com.calbedex.android_sdk.shared.WidgetType

/**
 * The values a widget shows when neither the local nor the remote configuration sets them. Sizes
 * are in dp, text sizes in sp and the seen opacity in percent.
 */
class DefaultConfiguration {
    /**
     * Each instance parses these hex strings when it is created; parseColor throws on a malformed
     * string, so each literal must stay a valid colour such as #RRGGBB.
     */
    val itemLiveBackground: Int = Color.parseColor("#E53935")
    val itemLiveBorderColor: Int = Color.parseColor("#E53935")
    val itemLiveColor: Int = Color.WHITE
    val itemNewBackground: Int = Color.parseColor("#1E88E5")
    val itemNewColor: Int = Color.WHITE
    val itemSeenBorderColor: Int = Color.parseColor("#BDBDBD")
    val progressBarColor: Int = Color.parseColor("#757575")
    val storyImageBorderColor: Int = Color.parseColor("#1E88E5")
    val storyTextColor: Int = Color.BLACK
    /**
     * The background and border are both transparent, so a widget draws no visible box unless the
     * configuration sets one.
     */
    val widgetBackgroundColor: Int = Color.TRANSPARENT
    val widgetBorderColor: Int = Color.TRANSPARENT
    val widgetTitleBorderColor: Int = Color.parseColor("#E0E0E0")
    val widgetTitleColor: Int = Color.BLACK

    val itemLiveBorderWidth: Int = 2
    val itemSeenBorderWidth: Int = 2
    val itemsGap: Int = 8
    val itemBorderPadding: Int = 2
    val storyImageBorderSize: Int = 2
    val storyImageHeight: Int = 180
    val storyImageWidth: Int = 120
    /**
     * A width of 0 together with the transparent border colour gives no visible widget border by
     * default.
     */
    val widgetBorderWidth: Int = 0
    val widgetHorizontalSpacing: Int = 8
    val widgetVerticalSpacing: Int = 8
    val widgetTitleBorderWidth: Int = 0
    val itemLiveLabelSize: Int = 12
    val itemNewLabelSize: Int = 12
    val storyTextSize: Int = 14
    val widgetTitleSize: Int = 18

    val storyImageBorderRadius: Float = 10f
    val widgetBorderRadius: Float = 0f

    /**
     * Stored as a percent from 0 to 100: 50 means a seen item is drawn at half opacity.
     */
    val itemSeenOpacity: Int = 50
    val gridColumnCount: Int = 3
    val itemLiveLabel: String? = "LIVE"
    val itemNewLabel: String? = "NEW"
    /**
     * Null means there is no default title and no default font family for the title or the story
     * text.
     */
    val widgetTitle: String? = null
    val storyTextFont: String? = null
    val widgetTitleFont: String? = null
    val itemLiveLabelPosition: LabelPosition = LabelPosition.IN
    val itemNewLabelPosition: LabelPosition = LabelPosition.IN
    val itemTextAlign: TextAlign = TextAlign.CENTER
    val storyTextPosition: StoryTextPosition = StoryTextPosition.BOTTOM
    val widgetTitleAlign: TitleAlign = TitleAlign.LEFT
    /**
     * The default layout is CAROUSEL, so a widget uses a grid only when its configuration asks for
     * GRID.
     */
    val widgetType: WidgetType = WidgetType.CAROUSEL
    val storyTextIsVisible: Boolean = true
    /**
     * With widgetTitleVisible off and widgetTitle null, no title is shown unless the configuration
     * supplies both.
     */
    val widgetTitleVisible: Boolean = false
    val itemMarkAsSeen: Boolean = true
    val itemNewLabelShow: Boolean = true
}
