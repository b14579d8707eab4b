/*
 * Supplies every visual and behavioural setting a story widget reads, such as colours, sizes,
 * fonts, labels, spacing, layout and flags, from four inputs the caller assigns: a local override
 * object, a remote ConfigurationEntity, a list of Font records and a WidgetEntity. Callers set
 * these inputs and then read the getters; each read works out its answer again from whatever
 * inputs are set at that moment. Fonts come from the Font list matched on configProperty, while
 * widget type and grid span count come from the WidgetEntity instead of the remote configuration.
 * Some settings are local-only or hard-coded: animation, progress bar and max items.
 */
package com.calbedex.android_sdk.ui.theme

import android.view.View
import com.calbedex.android_sdk.db.entity.ConfigurationEntity
import com.calbedex.android_sdk.db.entity.Font
import com.calbedex.android_sdk.db.entity.WidgetEntity
import com.calbedex.android_sdk.shared.LabelPosition
import com.calbedex.android_sdk.shared.StoryTextPosition
import com.calbedex.android_sdk.shared.TextAlign
import com.calbedex.android_sdk.shared.WidgetType
import com.calbedex.android_sdk.util.Util

/**
 * Resolves each display setting on every call, never cached, so reassigning any of these vars
 * takes effect on the next getter call. Lookup order is local configuration, then remote
 * configuration, then DefaultConfiguration. Local values are used as given; remote colour strings
 * go through Util.tryParseColor and remote sizes in dp through Util.dpiToPixels.
 */
class WidgetTheme(
    internal var remoteConfiguration: ConfigurationEntity? = null,
    internal var localConfiguration: LocalConfiguration? = null,
    internal var fonts: List<Font>? = null,
    internal var widget: WidgetEntity? = null
) {

    /**
     * One fallback instance per theme, always the last link in each chain that reaches it; getters
     * that skip it are noted below.
     */
    private val defaultConfiguration = DefaultConfiguration()

    /**
     * Neither remote nor default configuration is consulted; the result is true whenever there is
     * no local configuration or its value is null.
     */
    val animatedStoryOpeningEnabled: Boolean get() {
        return this.localConfiguration?.animatedStoryOpeningEnabled
            ?: true
    }

    val itemLiveBackground: Int get() {
        // If the local configuration gives no value, a remote colour string is parsed; when the
        // string is absent or Util.tryParseColor returns null, the default colour is used.
        return this.localConfiguration?.itemLiveBackground
            ?: (this.remoteConfiguration?.itemLiveBackground?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemLiveBackground)
    }

    val itemLiveBorderColor: Int get() {
        return this.localConfiguration?.itemLiveBorderColor
            ?: (this.remoteConfiguration?.itemLiveBorderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemLiveBorderColor)
    }

    /**
     * The !! asserts that converting the non-null default yields a value; if Util.dpiToPixels
     * returned null here, the call would throw NullPointerException. The same holds for every
     * other getter ending in !!.
     */
    val itemLiveBorderWidth: Int get() {
        // A local width is returned as is with no dp conversion; the possibly null remote value
        // goes straight to Util.dpiToPixels, and a null result moves on to the converted default.
        return this.localConfiguration?.itemLiveBorderWidth
            ?: (Util.dpiToPixels(remoteConfiguration?.itemLiveBorderWidth)
                ?: Util.dpiToPixels(defaultConfiguration.itemLiveBorderWidth)!!)
    }

    val itemLiveColor: Int get() {
        return this.localConfiguration?.itemLiveColor
            ?: (this.remoteConfiguration?.itemLiveColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemLiveColor)
    }

    val itemLiveLabel: String? get() {
        return this.localConfiguration?.itemLiveLabel
            ?: (this.remoteConfiguration?.itemLiveLabel ?: defaultConfiguration.itemLiveLabel)
    }

    val itemLiveLabelFont: String? get() {
        // The first Font whose configProperty is "item_live_label_font" supplies the family; with
        // no match or a null family the result is storyTextFont, so a local storyTextFont applies
        // here only when the Font list has no live-label entry.
        return this.fonts?.find { it.configProperty == "item_live_label_font" }?.family
            ?: storyTextFont
    }

    val itemLiveLabelPosition: LabelPosition? get() {
        return this.localConfiguration?.itemLiveLabelPosition
            ?: (this.remoteConfiguration?.itemLiveLabelPosition
                ?: defaultConfiguration.itemLiveLabelPosition)
    }

    /**
     * The remote size is used as is, not passed through Util.dpiToPixels like the border widths and
     * gaps.
     */
    val itemLiveLabelSize: Int get() {
        return this.localConfiguration?.itemLiveLabelSize
            ?: (this.remoteConfiguration?.itemLiveLabelSize
                ?: defaultConfiguration.itemLiveLabelSize)
    }

    val itemNewBackground: Int get() {
        return this.localConfiguration?.itemNewBackground
            ?: (this.remoteConfiguration?.itemNewBackground?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemNewBackground)
    }

    val itemNewColor: Int get() {
        return this.localConfiguration?.itemNewColor
            ?: (this.remoteConfiguration?.itemNewColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemNewColor)
    }

    val itemNewLabel: String? get() {
        return this.localConfiguration?.itemNewLabel
            ?: (this.remoteConfiguration?.itemNewLabel ?: defaultConfiguration.itemNewLabel)
    }

    val itemNewLabelFont: String? get() {
        // Same lookup as the live label font but keyed on "item_new_label_font", with the same
        // fallback to storyTextFont.
        return this.fonts?.find { it.configProperty == "item_new_label_font" }?.family
            ?: storyTextFont
    }

    val itemNewLabelPosition: LabelPosition? get() {
        return this.localConfiguration?.itemNewLabelPosition
            ?: (this.remoteConfiguration?.itemNewLabelPosition
                ?: defaultConfiguration.itemNewLabelPosition)
    }

    /**
     * As with the live label size, the remote value is returned without dp conversion.
     */
    val itemNewLabelSize: Int get() {
        return this.localConfiguration?.itemNewLabelSize
            ?: (this.remoteConfiguration?.itemNewLabelSize
                ?: defaultConfiguration.itemNewLabelSize)
    }

    /**
     * Fixed at 200 milliseconds unless the local configuration sets it; no remote or default value
     * is read.
     */
    val itemOpeningAnimationDurationInMillis: Int get() {
        return this.localConfiguration?.itemOpeningAnimationDurationInMillis
            ?: 200
    }

    val itemSeenBorderColor: Int get() {
        return this.localConfiguration?.itemSeenBorderColor
            ?: (this.remoteConfiguration?.itemSeenBorderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemSeenBorderColor)
    }

    val itemSeenBorderWidth: Int get() {
        return this.localConfiguration?.itemSeenBorderWidth
            ?: (Util.dpiToPixels(remoteConfiguration?.itemSeenBorderWidth)
                ?: Util.dpiToPixels(defaultConfiguration.itemSeenBorderWidth)!!)
    }

    /**
     * The value is passed through unchanged, without colour parsing, unit conversion or a range
     * check.
     */
    val itemSeenOpacity: Int get() {
        return this.localConfiguration?.itemSeenOpacity
            ?: (this.remoteConfiguration?.itemSeenOpacity ?: defaultConfiguration.itemSeenOpacity)
    }

    /**
     * Resolved like the border widths: the local value is taken as pixels, the remote or default
     * value is converted from dp.
     */
    val itemsGap: Int get() {
        return this.localConfiguration?.itemsGap
            ?: (Util.dpiToPixels(remoteConfiguration?.itemsGap) ?: Util.dpiToPixels(
                defaultConfiguration.itemsGap
            )!!)
    }

    val progressBarColor: Int get() {
        // The remote configuration is skipped; only the local value or the default is used.
        return this.localConfiguration?.progressBarColor ?: defaultConfiguration.progressBarColor
    }

    /**
     * This is a function rather than a property; it returns true unless the local configuration
     * sets false.
     */
    fun showProgressBarView(): Boolean {
        return this.localConfiguration?.showProgressBarView ?: true
    }

    /**
     * Null when no local view is supplied; there is no remote or default fallback.
     */
    val progressBarView: View? get() {
        return this.localConfiguration?.progressBarView
    }

    val storyBorderPadding: Int get() {
        // The local and remote fields read here are named itemBorderPadding, not
        // storyBorderPadding.
        return this.localConfiguration?.itemBorderPadding
            ?: (Util.dpiToPixels(remoteConfiguration?.itemBorderPadding)
                ?: Util.dpiToPixels(defaultConfiguration.itemBorderPadding)!!)
    }

    val storyImageBorderColor: Int get() {
        // The remote key is itemBorderColor, unlike the local and default names.
        return this.localConfiguration?.storyImageBorderColor
            ?: (this.remoteConfiguration?.itemBorderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.storyImageBorderColor)
    }

    val storyImageBorderRadius: Float get() {
        // The default is truncated to Int before conversion, so a default of 12.5 becomes 12 dp
        // first. The final 0f replaces the !! used elsewhere, so a null conversion here yields
        // zero instead of throwing.
        return this.localConfiguration?.storyImageBorderRadius
            ?: (Util.dpiToPixels(remoteConfiguration?.itemRadius)?.toFloat()
                ?: Util.dpiToPixels(defaultConfiguration.storyImageBorderRadius.toInt())?.toFloat()
                ?: 0f)
    }

    val storyImageBorderSize: Int get() {
        return this.localConfiguration?.storyImageBorderSize
            ?: (Util.dpiToPixels(remoteConfiguration?.itemBorderWidth)
                ?: Util.dpiToPixels(defaultConfiguration.storyImageBorderSize)!!)
    }

    val storyImageHeight: Int get() {
        // Remote height is read from itemImgHeight; width below follows the same path from
        // itemImgWidth.
        return this.localConfiguration?.storyImageHeight
            ?: (Util.dpiToPixels(remoteConfiguration?.itemImgHeight)
                ?: Util.dpiToPixels(defaultConfiguration.storyImageHeight)!!)
    }

    val storyImageWidth: Int get() {
        return this.localConfiguration?.storyImageWidth
            ?: (Util.dpiToPixels(remoteConfiguration?.itemImgWidth)
                ?: Util.dpiToPixels(defaultConfiguration.storyImageWidth)!!)
    }

    val storyTextAlignment: TextAlign? get() {
        // The remote value comes from itemTextAlign and is used without any mapping.
        return this.localConfiguration?.itemTextAlign
            ?: (this.remoteConfiguration?.itemTextAlign ?: defaultConfiguration.itemTextAlign)
    }

    val storyTextColor: Int get() {
        return this.localConfiguration?.storyTextColor
            ?: (this.remoteConfiguration?.itemColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.storyTextColor)
    }

    val storyTextFont: String? get() {
        // Unlike the label font getters, a local value wins over the Font list; the Font list is
        // searched for "item_font_family". This getter is also the fallback for both item label
        // fonts.
        return this.localConfiguration?.storyTextFont
            ?: (this.fonts?.find { it.configProperty == "item_font_family" }?.family
                ?: defaultConfiguration.storyTextFont)
    }

    val storyTextPosition: StoryTextPosition? get() {
        return this.localConfiguration?.storyTextPosition
            ?: (this.remoteConfiguration?.storyTextPosition
                ?: defaultConfiguration.storyTextPosition)
    }

    /**
     * The remote font size is taken without Util.dpiToPixels conversion.
     */
    val storyTextSize: Int get() {
        return this.localConfiguration?.storyTextSize
            ?: (this.remoteConfiguration?.itemFontSize ?: defaultConfiguration.storyTextSize)
    }

    val widgetBackgroundColor: Int get() {
        return this.localConfiguration?.widgetBackgroundColor
            ?: (this.remoteConfiguration?.background?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.widgetBackgroundColor)
    }

    val widgetBorderColor: Int get() {
        return this.localConfiguration?.widgetBorderColor
            ?: (this.remoteConfiguration?.borderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.widgetBorderColor)
    }

    val widgetBorderRadius: Float get() {
        // The default radius is truncated to Int before conversion, as in storyImageBorderRadius,
        // but a null result here ends in !!, not 0f.
        return this.localConfiguration?.widgetBorderRadius
            ?: (Util.dpiToPixels(remoteConfiguration?.borderRadius)?.toFloat()
                ?: Util.dpiToPixels(defaultConfiguration.widgetBorderRadius.toInt())?.toFloat()!!)
    }

    val widgetBorderWidth: Int get() {
        return this.localConfiguration?.widgetBorderWidth
            ?: (Util.dpiToPixels(remoteConfiguration?.borderWidth)
                ?: Util.dpiToPixels(defaultConfiguration.widgetBorderWidth)!!)
    }

    val widgetHorizontalSpacing: Int get() {
        return this.localConfiguration?.widgetHorizontalSpacing
            ?: (Util.dpiToPixels(remoteConfiguration?.horizontalSpacing)
                ?: Util.dpiToPixels(defaultConfiguration.widgetHorizontalSpacing)!!)
    }

    /**
     * Local-only; null when the local configuration is absent or leaves it unset, with no remote
     * or default value.
     */
    val widgetMaxItem: Int? get() {
        return this.localConfiguration?.maxItems
    }

    val widgetSpanCount: Int get() {
        // The remote configuration is skipped; the order is local gridColumnCount, then the
        // WidgetEntity's gridColumnsCount, then the default.
        return this.localConfiguration?.gridColumnCount ?: widget?.gridColumnsCount
        ?: defaultConfiguration.gridColumnCount
    }

    val widgetTitle: String? get() {
        return this.localConfiguration?.widgetTitle
            ?: (this.remoteConfiguration?.title ?: defaultConfiguration.widgetTitle)
    }

    val widgetTitleAlign: TitleAlign get() {
        // Non-null, so the default always provides a value once local and remote are null; the
        // remote key is headerAlign.
        return this.localConfiguration?.widgetTitleAlign
            ?: (this.remoteConfiguration?.headerAlign ?: defaultConfiguration.widgetTitleAlign)
    }

    val widgetTitleBorderColor: Int get() {
        return this.localConfiguration?.widgetTitleBorderColor
            ?: (this.remoteConfiguration?.headerBorderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.widgetTitleBorderColor)
    }

    val widgetTitleBorderWidth: Int get() {
        // Remote width comes from headerBorderSize, converted from dp.
        return this.localConfiguration?.widgetTitleBorderWidth
            ?: (Util.dpiToPixels(remoteConfiguration?.headerBorderSize)
                ?: Util.dpiToPixels(defaultConfiguration.widgetTitleBorderWidth)!!)
    }

    val widgetTitleColor: Int get() {
        return this.localConfiguration?.widgetTitleColor
            ?: (this.remoteConfiguration?.titleColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.widgetTitleColor)
    }

    val widgetTitleFont: String? get() {
        // Looks up "title_font" in the Font list; unlike the label fonts it falls back to the
        // default title font, not to storyTextFont.
        return this.localConfiguration?.widgetTitleFont ?: (this.fonts?.find {
            it.configProperty == "title_font"
        }?.family)
        ?: defaultConfiguration.widgetTitleFont
    }

    val widgetTitleSize: Int get() {
        // The remote titleSize is returned without dp conversion.
        return this.localConfiguration?.widgetTitleSize
            ?: (this.remoteConfiguration?.titleSize ?: defaultConfiguration.widgetTitleSize)
    }

    val widgetType: WidgetType get() {
        // The remote configuration is skipped; the type comes from the WidgetEntity before the
        // default.
        return this.localConfiguration?.widgetType
            ?: (this.widget?.type ?: defaultConfiguration.widgetType)
    }

    val widgetVerticalSpacing: Int get() {
        return this.localConfiguration?.widgetVerticalSpacing
            ?: (Util.dpiToPixels(remoteConfiguration?.verticalSpacing)
                ?: Util.dpiToPixels(defaultConfiguration.widgetVerticalSpacing)!!)
    }

    val isStoryTextVisible: Boolean get() {
        // Story text visibility is taken from the remote flag itemTitleShow.
        return this.localConfiguration?.storyTextIsVisible
            ?: (remoteConfiguration?.itemTitleShow ?: defaultConfiguration.storyTextIsVisible)
    }

    val isWidgetTitleVisible: Boolean get() {
        // The remote flag showTitle decides title visibility when the local configuration leaves
        // it unset.
        return this.localConfiguration?.widgetTitleVisible
            ?: (remoteConfiguration?.showTitle ?: defaultConfiguration.widgetTitleVisible)
    }

    /**
     * A function, not a property, but resolved with the same local, remote, default order.
     */
    fun markItemAsSeen(): Boolean {
        return this.localConfiguration?.itemMarkAsSeen
            ?: (remoteConfiguration?.itemMarkAsSeen ?: defaultConfiguration.itemMarkAsSeen)
    }

    fun showNewItemLabel(): Boolean {
        // Controls whether the new-item label is shown, using local itemNewLabelShow, then remote,
        // then default.
        return this.localConfiguration?.itemNewLabelShow
            ?: (remoteConfiguration?.itemNewLabelShow ?: defaultConfiguration.itemNewLabelShow)
    }
}
