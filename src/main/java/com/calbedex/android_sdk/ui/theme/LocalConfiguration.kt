/*
 * Holds styling and behaviour settings for a stories widget, each nullable and null by default
 * except dynamicData, which starts as an empty list. An instance is built either directly with
 * named arguments or from a TypedArray of the StoriesView styleable. The TypedArray constructor
 * first runs the all-default primary constructor, then assigns a subset of fields one at a time
 * through Util helpers. Settings with no attribute read here, such as fonts, label positions,
 * audio, playback and URL behaviour, can only come from the primary constructor or from later
 * assignment.
 */
package com.calbedex.android_sdk.ui.theme

import android.content.res.TypedArray
import android.view.View
import com.calbedex.android_sdk.R
import com.calbedex.android_sdk.shared.LabelPosition
import com.calbedex.android_sdk.shared.CyteZoDynamicData
import com.calbedex.android_sdk.shared.CyteZoURLPresentationBehaviour
import com.calbedex.android_sdk.shared.StoryAudioBehaviour
import com.calbedex.android_sdk.shared.StoryAudioState
import com.calbedex.android_sdk.shared.StoryPlaybackBehaviour
import com.calbedex.android_sdk.shared.StoryTextPosition
import com.calbedex.android_sdk.shared.TextAlign
import com.calbedex.android_sdk.shared.WidgetType
import com.calbedex.android_sdk.util.Util

/**
 * Nearly every field is a var, so callers can adjust settings after construction. itemTextAlign is
 * the one val: it keeps whatever the primary constructor received, and it stays null on the
 * TypedArray path.
 */
class LocalConfiguration(
    var widgetBackgroundColor: Int? = null,
    var widgetBorderWidth: Int? = null,
    var widgetBorderColor: Int? = null,
    var widgetBorderRadius: Float? = null,
    var widgetTitleVisible: Boolean? = null,
    var widgetTitle: String? = null,
    var widgetTitleFont: String? = null,
    var widgetTitleSize: Int? = null,
    var widgetTitleColor: Int? = null,
    var widgetTitleAlign: TitleAlign? = null,
    var widgetTitleBorderWidth: Int? = null,
    var widgetTitleBorderColor: Int? = null,
    var widgetHorizontalSpacing: Int? = null,
    var widgetVerticalSpacing: Int? = null,

    var itemsGap: Int? = null,
    var storyImageHeight: Int? = null,
    var storyImageWidth: Int? = null,
    var storyImageBorderRadius: Float? = null,
    var storyImageBorderSize: Int? = null,
    var storyImageBorderColor: Int? = null,
    var itemBorderPadding: Int? = null,

    var storyTextIsVisible: Boolean? = null,
    var storyTextFont: String? = null,
    var storyTextSize: Int? = null,
    var storyTextColor: Int? = null,
    val itemTextAlign: TextAlign? = null,

    var storyTextPosition: StoryTextPosition? = null,
    var progressBarColor: Int? = null,
    var supportedFonts: List<CustomFont>? = null,

    var itemMarkAsSeen: Boolean? = null,
    var itemSeenOpacity: Int? = null,
    var itemSeenBorderColor: Int? = null,
    var itemSeenBorderWidth: Int? = null,

    var itemLiveLabel: String? = null,
    var itemLiveBackground: Int? = null,
    var itemLiveColor: Int? = null,
    var itemLiveLabelSize: Int? = null,
    var itemLiveBorderWidth: Int? = null,
    var itemLiveBorderColor: Int? = null,
    var itemLiveLabelPosition: LabelPosition? = null,

    var itemNewLabelShow: Boolean? = null,
    var itemNewLabel: String? = null,
    var itemNewBackground: Int? = null,
    var itemNewColor: Int? = null,
    var itemNewLabelSize: Int? = null,
    var itemNewLabelPosition: LabelPosition? = null,

    var gridColumnCount: Int? = null,
    var widgetType: WidgetType? = null,

    var maxItems: Int? = null,

    var itemOpeningAnimationDurationInMillis: Int? = null,
    var animatedStoryOpeningEnabled: Boolean? = null,

    //custom progressBar view parameters
    var showProgressBarView: Boolean? = null,
    var progressBarView: View? = null,

    var audioBehaviour: StoryAudioBehaviour? = null,

    var audioDefaultState: StoryAudioState? = null,

    var audioUnmuteOnOutputVolumeChange: Boolean? = null,

    var playbackBehaviour: StoryPlaybackBehaviour? = null,

    var urlPresentationBehaviour: CyteZoURLPresentationBehaviour? = null,

    var dynamicData: ArrayList<CyteZoDynamicData> = arrayListOf()
) {

    // Delegating to this() makes every field start null, and then only the attributes listed below
    // are overwritten. Whatever each Util helper returns is stored as is, including its result for
    // an attribute absent from the layout. Each line writes only its own field, so the order of
    // assignments carries no dependency.
    constructor(attributes: TypedArray) : this() {
        // Colour attributes are read with getColorOrNull into Int fields, while sizes such as the
        // border width below go through getDimensionOrNull.
        widgetBackgroundColor =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_widgetBackgroundColor)
        widgetBorderWidth =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_widgetBorderWidth)
        widgetBorderColor =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_widgetBorderColor)
        // The corner radius is read with getFloatOrNull into a Float, unlike the Int border width
        // above. storyImageBorderRadius follows the same split.
        widgetBorderRadius =
            Util.getFloatOrNull(attributes, R.styleable.StoriesView_widgetBorderRadius)
        // The field widgetTitleVisible reads the widgetTitleIsVisible attribute. widgetTitle and
        // widgetTitleAlign have no attribute here and stay null.
        widgetTitleVisible =
            Util.getBooleanOrNull(attributes, R.styleable.StoriesView_widgetTitleIsVisible)
        widgetTitleFont = Util.getStringOrNull(attributes, R.styleable.StoriesView_widgetTitleFont)
        widgetTitleSize =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_widgetTitleSize)
        widgetTitleColor =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_widgetTitleColor)
        widgetTitleBorderColor =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_widgetTitleBorderColor)
        widgetTitleBorderWidth =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_widgetTitleBorderWidth)
        widgetHorizontalSpacing =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_widgetHorizontalSpacing)
        widgetVerticalSpacing =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_widgetVerticalSpacing)

        // Item sizes, from the gap between items to the padding inside an item border, are all
        // read as dimensions. Only the image corner radius is read as a float.
        itemsGap = Util.getDimensionOrNull(attributes, R.styleable.StoriesView_itemsGap)
        storyImageHeight =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_storyImageHeight)
        storyImageWidth =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_storyImageWidth)
        storyImageBorderRadius =
            Util.getFloatOrNull(attributes, R.styleable.StoriesView_storyImageBorderRadius)
        storyImageBorderColor =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_storyImageBorderColor)
        storyImageBorderSize =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_storyImageBorderSize)
        itemBorderPadding =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_itemBorderPadding)

        // storyTextPosition and itemTextAlign are not read from attributes, so XML controls only
        // the visibility, font, size and colour of story text.
        storyTextIsVisible =
            Util.getBooleanOrNull(attributes, R.styleable.StoriesView_storyTextIsVisible)
        storyTextFont = Util.getStringOrNull(attributes, R.styleable.StoriesView_storyTextFont)
        storyTextSize = Util.getDimensionOrNull(attributes, R.styleable.StoriesView_storyTextSize)
        storyTextColor = Util.getColorOrNull(attributes, R.styleable.StoriesView_storyTextColor)

        // Colour is the only progress bar setting read here. showProgressBarView and
        // progressBarView stay null unless set later.
        progressBarColor =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_progressBarColor)

        // Opacity is a plain integer read with getIntOrNull, and its range is not checked here.
        // itemMarkAsSeen has no attribute and stays null.
        itemSeenOpacity = Util.getIntOrNull(attributes, R.styleable.StoriesView_itemSeenOpacity)
        itemSeenBorderColor =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_itemSeenBorderColor)
        itemSeenBorderWidth =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_itemSeenBorderWidth)

        // The live label block covers text, colours, size and border, while itemLiveLabelPosition
        // is left null.
        itemLiveLabel = Util.getStringOrNull(attributes, R.styleable.StoriesView_itemLiveLabel)
        itemLiveBackground =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_itemLiveBackground)
        itemLiveColor = Util.getColorOrNull(attributes, R.styleable.StoriesView_itemLiveColor)
        itemLiveLabelSize =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_itemLiveLabelSize)
        itemLiveBorderWidth =
            Util.getDimensionOrNull(attributes, R.styleable.StoriesView_itemLiveBorderWidth)
        itemLiveBorderColor =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_itemLiveBorderColor)

        // The new label block mirrors the live one without border attributes, and
        // itemNewLabelPosition is likewise left null.
        itemNewLabelShow =
            Util.getBooleanOrNull(attributes, R.styleable.StoriesView_itemNewLabelShow)
        itemNewLabel = Util.getStringOrNull(attributes, R.styleable.StoriesView_itemNewLabel)
        itemNewBackground =
            Util.getColorOrNull(attributes, R.styleable.StoriesView_itemNewBackground)
        itemNewColor = Util.getColorOrNull(attributes, R.styleable.StoriesView_itemNewColor)
        itemNewLabelSize = Util.getDimensionOrNull(
            attributes,
            R.styleable.StoriesView_itemNewLabelSize
        )

        // The field name differs from the XML name, since gridColumnCount is filled from the
        // spanCount attribute.
        gridColumnCount = Util.getIntOrNull(attributes, R.styleable.StoriesView_spanCount)

        // The string is passed to WidgetType.parse even when the helper yields null. How an absent
        // or unknown type name maps to a WidgetType is therefore decided by parse alone.
        widgetType = WidgetType.parse(
            Util.getStringOrNull(
                attributes,
                R.styleable.StoriesView_widgetType
            )
        )

        // maxItems is stored without validation, so zero or negative values reach whatever reads
        // the field.
        maxItems = Util.getIntOrNull(attributes, R.styleable.StoriesView_maxItems)

        // The opening flag and the duration below are read independently, and nothing here ties
        // the duration to the flag being true.
        animatedStoryOpeningEnabled = Util.getBooleanOrNull(
            attributes,
            R.styleable.StoriesView_animatedStoryOpeningEnabled
        )

        // The duration is a plain number of milliseconds.
        itemOpeningAnimationDurationInMillis = Util.getIntOrNull(
            attributes,
            R.styleable.StoriesView_itemOpeningAnimationDurationInMillis
        )
    }
}
