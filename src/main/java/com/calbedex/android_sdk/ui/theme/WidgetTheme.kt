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
 * go through Util.tryParseColor and remote pixel sizes through Util.pixelToDpi.
 */
class WidgetTheme(
    internal var remoteConfiguration: ConfigurationEntity? = null,
    internal var localConfiguration: LocalConfiguration? = null,
    internal var fonts: List<Font>? = null,
    internal var widget: WidgetEntity? = null
) {

    /**
     * Last fallback for every getter; one instance per theme.
     */
    private val defaultConfiguration = DefaultConfiguration()

    fun getAnimatedStoryOpeningEnabled(): Boolean {
        return this.localConfiguration?.animatedStoryOpeningEnabled
            ?: true
    }

    fun getItemLiveBackground(): Int {
        // A null result from Util.tryParseColor, as well as a missing remote value, falls through
        // to the default colour.
        return this.localConfiguration?.itemLiveBackground
            ?: (this.remoteConfiguration?.itemLiveBackground?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemLiveBackground)
    }

    fun getItemLiveBorderColor(): Int {
        return this.localConfiguration?.itemLiveBorderColor
            ?: (this.remoteConfiguration?.itemLiveBorderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemLiveBorderColor)
    }

    /**
     * The !! asserts that converting the non-null default yields a value; if Util.pixelToDpi
     * returned null here, the call would throw NullPointerException. The same holds for every
     * other getter ending in !!.
     */
    fun getItemLiveBorderWidth(): Int {
        return this.localConfiguration?.itemLiveBorderWidth
            ?: (Util.pixelToDpi(remoteConfiguration?.itemLiveBorderWidth)
                ?: Util.pixelToDpi(defaultConfiguration.itemLiveBorderWidth)!!)
    }

    fun getItemLiveColor(): Int {
        return this.localConfiguration?.itemLiveColor
            ?: (this.remoteConfiguration?.itemLiveColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemLiveColor)
    }

    fun getItemLiveLabel(): String? {
        return this.localConfiguration?.itemLiveLabel
            ?: (this.remoteConfiguration?.itemLiveLabel ?: defaultConfiguration.itemLiveLabel)
    }

    /**
     * Only the fonts list is checked for this label; without a matching entry it inherits the full
     * story-text font chain, local override included. A matching entry therefore wins over a local
     * storyTextFont.
     */
    fun getItemLiveLabelFont(): String? {
        return this.fonts?.find { it.configProperty == "item_live_label_font" }?.family
            ?: getStoryTextFont()
    }

    fun getItemLiveLabelPosition(): LabelPosition? {
        return this.localConfiguration?.itemLiveLabelPosition
            ?: (this.remoteConfiguration?.itemLiveLabelPosition
                ?: defaultConfiguration.itemLiveLabelPosition)
    }

    /**
     * The remote size is used as is, not passed through Util.pixelToDpi like the border widths and
     * gaps.
     */
    fun getItemLiveLabelSize(): Int {
        return this.localConfiguration?.itemLiveLabelSize
            ?: (this.remoteConfiguration?.itemLiveLabelSize
                ?: defaultConfiguration.itemLiveLabelSize)
    }

    fun getItemNewBackground(): Int {
        return this.localConfiguration?.itemNewBackground
            ?: (this.remoteConfiguration?.itemNewBackground?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemNewBackground)
    }

    fun getItemNewColor(): Int {
        return this.localConfiguration?.itemNewColor
            ?: (this.remoteConfiguration?.itemNewColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemNewColor)
    }

    fun getItemNewLabel(): String? {
        return this.localConfiguration?.itemNewLabel
            ?: (this.remoteConfiguration?.itemNewLabel ?: defaultConfiguration.itemNewLabel)
    }

    fun getItemNewLabelFont(): String? {
        return this.fonts?.find { it.configProperty == "item_new_label_font" }?.family
            ?: getStoryTextFont()
    }

    fun getItemNewLabelPosition(): LabelPosition? {
        return this.localConfiguration?.itemNewLabelPosition
            ?: (this.remoteConfiguration?.itemNewLabelPosition
                ?: defaultConfiguration.itemNewLabelPosition)
    }

    fun getItemNewLabelSize(): Int {
        return this.localConfiguration?.itemNewLabelSize
            ?: (this.remoteConfiguration?.itemNewLabelSize
                ?: defaultConfiguration.itemNewLabelSize)
    }

    /**
     * Local only, with 200 ms when unset; the remote configuration is never consulted.
     */
    fun getItemOpeningAnimationDurationInMillis(): Int {
        return this.localConfiguration?.itemOpeningAnimationDurationInMillis
            ?: 200
    }

    fun getItemSeenBorderColor(): Int {
        return this.localConfiguration?.itemSeenBorderColor
            ?: (this.remoteConfiguration?.itemSeenBorderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.itemSeenBorderColor)
    }

    fun getItemSeenBorderWidth(): Int {
        return this.localConfiguration?.itemSeenBorderWidth
            ?: (Util.pixelToDpi(remoteConfiguration?.itemSeenBorderWidth)
                ?: Util.pixelToDpi(defaultConfiguration.itemSeenBorderWidth)!!)
    }

    fun getItemSeenOpacity(): Int {
        return this.localConfiguration?.itemSeenOpacity
            ?: (this.remoteConfiguration?.itemSeenOpacity ?: defaultConfiguration.itemSeenOpacity)
    }

    fun getItemsGap(): Int {
        return this.localConfiguration?.itemsGap
            ?: (Util.pixelToDpi(remoteConfiguration?.itemsGap) ?: Util.pixelToDpi(
                defaultConfiguration.itemsGap
            )!!)
    }

    /**
     * Remote configuration is skipped; only a local colour overrides the default.
     */
    fun getProgressBarColor(): Int {
        return this.localConfiguration?.progressBarColor ?: defaultConfiguration.progressBarColor
    }

    fun showProgressBarView(): Boolean {
        return this.localConfiguration?.showProgressBarView ?: true
    }

    /**
     * No default view, so callers get null unless one was set locally.
     */
    fun getProgressBarView(): View? {
        return this.localConfiguration?.progressBarView
    }

    fun getStoryBorderPadding(): Int {
        return this.localConfiguration?.itemBorderPadding
            ?: (Util.pixelToDpi(remoteConfiguration?.itemBorderPadding)
                ?: Util.pixelToDpi(defaultConfiguration.itemBorderPadding)!!)
    }

    fun getStoryImageBorderColor(): Int {
        return this.localConfiguration?.storyImageBorderColor
            ?: (this.remoteConfiguration?.itemBorderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.storyImageBorderColor)
    }

    /**
     * The default Float is cut to Int before conversion, so 4.5 becomes 4 before scaling. Unlike
     * the other size getters, this one ends in 0f and never throws.
     */
    fun getStoryImageBorderRadius(): Float {
        return this.localConfiguration?.storyImageBorderRadius
            ?: (Util.pixelToDpi(remoteConfiguration?.itemRadius)?.toFloat()
                ?: Util.pixelToDpi(defaultConfiguration.storyImageBorderRadius.toInt())?.toFloat()
                ?: 0f)
    }

    fun getStoryImageBorderSize(): Int {
        return this.localConfiguration?.storyImageBorderSize
            ?: (Util.pixelToDpi(remoteConfiguration?.itemBorderWidth)
                ?: Util.pixelToDpi(defaultConfiguration.storyImageBorderSize)!!)
    }

    fun getStoryImageHeight(): Int {
        return this.localConfiguration?.storyImageHeight
            ?: (Util.pixelToDpi(remoteConfiguration?.itemImgHeight)
                ?: Util.pixelToDpi(defaultConfiguration.storyImageHeight)!!)
    }

    fun getStoryImageWidth(): Int {
        return this.localConfiguration?.storyImageWidth
            ?: (Util.pixelToDpi(remoteConfiguration?.itemImgWidth)
                ?: Util.pixelToDpi(defaultConfiguration.storyImageWidth)!!)
    }

    fun getStoryTextAlignment(): TextAlign? {
        return this.localConfiguration?.itemTextAlign
            ?: (this.remoteConfiguration?.itemTextAlign ?: defaultConfiguration.itemTextAlign)
    }

    fun getStoryTextColor(): Int {
        return this.localConfiguration?.storyTextColor
            ?: (this.remoteConfiguration?.itemColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.storyTextColor)
    }

    /**
     * find returns the first entry whose configProperty matches, so a duplicate entry further down
     * the list is ignored.
     */
    fun getStoryTextFont(): String? {
        return this.localConfiguration?.storyTextFont
            ?: (this.fonts?.find { it.configProperty == "item_font_family" }?.family
                ?: defaultConfiguration.storyTextFont)
    }

    fun getStoryTextPosition(): StoryTextPosition? {
        return this.localConfiguration?.storyTextPosition
            ?: (this.remoteConfiguration?.storyTextPosition
                ?: defaultConfiguration.storyTextPosition)
    }

    /**
     * The remote font size is taken without Util.pixelToDpi conversion.
     */
    fun getStoryTextSize(): Int {
        return this.localConfiguration?.storyTextSize
            ?: (this.remoteConfiguration?.itemFontSize ?: defaultConfiguration.storyTextSize)
    }

    fun getWidgetBackgroundColor(): Int {
        return this.localConfiguration?.widgetBackgroundColor
            ?: (this.remoteConfiguration?.background?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.widgetBackgroundColor)
    }

    fun getWidgetBorderColor(): Int {
        return this.localConfiguration?.widgetBorderColor
            ?: (this.remoteConfiguration?.borderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.widgetBorderColor)
    }

    /**
     * Throws NullPointerException if converting the default radius yields null; compare
     * getStoryImageBorderRadius, which falls back to 0f.
     */
    fun getWidgetBorderRadius(): Float {
        return this.localConfiguration?.widgetBorderRadius
            ?: (Util.pixelToDpi(remoteConfiguration?.borderRadius)?.toFloat()
                ?: Util.pixelToDpi(defaultConfiguration.widgetBorderRadius.toInt())?.toFloat()!!)
    }

    fun getWidgetBorderWidth(): Int {
        return this.localConfiguration?.widgetBorderWidth
            ?: (Util.pixelToDpi(remoteConfiguration?.borderWidth)
                ?: Util.pixelToDpi(defaultConfiguration.widgetBorderWidth)!!)
    }

    fun getWidgetHorizontalSpacing(): Int {
        return this.localConfiguration?.widgetHorizontalSpacing
            ?: (Util.pixelToDpi(remoteConfiguration?.horizontalSpacing)
                ?: Util.pixelToDpi(defaultConfiguration.widgetHorizontalSpacing)!!)
    }

    /**
     * Local only, with no default; null when the local configuration leaves it unset.
     */
    fun getWidgetMaxItem(): Int? {
        return this.localConfiguration?.maxItems
    }

    /**
     * The column count comes from the widget entity, not the remote configuration.
     */
    fun getWidgetSpanCount(): Int {
        return this.localConfiguration?.gridColumnCount ?: widget?.gridColumnsCount
        ?: defaultConfiguration.gridColumnCount
    }

    fun getWidgetTitle(): String? {
        return this.localConfiguration?.widgetTitle
            ?: (this.remoteConfiguration?.title ?: defaultConfiguration.widgetTitle)
    }

    fun getWidgetTitleAlign(): TitleAlign? {
        return this.localConfiguration?.widgetTitleAlign
            ?: (this.remoteConfiguration?.headerAlign ?: defaultConfiguration.widgetTitleAlign)
    }

    fun getWidgetTitleBorderColor(): Int {
        return this.localConfiguration?.widgetTitleBorderColor
            ?: (this.remoteConfiguration?.headerBorderColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.widgetTitleBorderColor)
    }

    fun getWidgetTitleBorderWidth(): Int {
        return this.localConfiguration?.widgetTitleBorderWidth
            ?: (Util.pixelToDpi(remoteConfiguration?.headerBorderSize)
                ?: Util.pixelToDpi(defaultConfiguration.widgetTitleBorderWidth)!!)
    }

    fun getWidgetTitleColor(): Int {
        return this.localConfiguration?.widgetTitleColor
            ?: (this.remoteConfiguration?.titleColor?.let { Util.tryParseColor(it) }
                ?: defaultConfiguration.widgetTitleColor)
    }

    fun getWidgetTitleFont(): String? {
        return this.localConfiguration?.widgetTitleFont ?: (this.fonts?.find {
            it.configProperty == "title_font"
        }?.family)
        ?: defaultConfiguration.widgetTitleFont
    }

    fun getWidgetTitleSize(): Int {
        return this.localConfiguration?.widgetTitleSize
            ?: (this.remoteConfiguration?.titleSize ?: defaultConfiguration.widgetTitleSize)
    }

    /**
     * The type comes from the widget entity rather than the remote configuration.
     */
    fun getWidgetType(): WidgetType? {
        return this.localConfiguration?.widgetType
            ?: (this.widget?.type ?: defaultConfiguration.widgetType)
    }

    fun getWidgetVerticalSpacing(): Int {
        return this.localConfiguration?.widgetVerticalSpacing
            ?: (Util.pixelToDpi(remoteConfiguration?.verticalSpacing)
                ?: Util.pixelToDpi(defaultConfiguration.widgetVerticalSpacing)!!)
    }

    /**
     * The remote flag is read from itemTitleShow.
     */
    fun isStoryTextVisible(): Boolean {
        return this.localConfiguration?.storyTextIsVisible
            ?: (remoteConfiguration?.itemTitleShow ?: defaultConfiguration.storyTextIsVisible)
    }

    fun isWidgetTitleVisible(): Boolean {
        return this.localConfiguration?.widgetTitleVisible
            ?: (remoteConfiguration?.showTitle ?: defaultConfiguration.widgetTitleVisible)
    }

    fun markItemAsSeen(): Boolean {
        return this.localConfiguration?.itemMarkAsSeen
            ?: (remoteConfiguration?.itemMarkAsSeen ?: defaultConfiguration.itemMarkAsSeen)
    }

    fun showNewItemLabel(): Boolean {
        return this.localConfiguration?.itemNewLabelShow
            ?: (remoteConfiguration?.itemNewLabelShow ?: defaultConfiguration.itemNewLabelShow)
    }
}
