/*
 * Builds a ConfigurationEntity row from a remote configuration for the one widget given to the
 * constructor. Most fields are copied straight across from the remote configuration. widgetId,
 * title, showTitle and storyTextPosition come from the widget instead, so the mapper must be built
 * with the widget that owns the configuration. Text-align, label-position, story-text-position and
 * header-align strings are lowercased and then parsed into typed values.
 */
package com.calbedex.android_sdk.repository.mapper

import com.calbedex.android_sdk.db.entity.ConfigurationEntity
import com.calbedex.android_sdk.network.model.RemoteConfiguration
import com.calbedex.android_sdk.network.model.Widget
import com.calbedex.android_sdk.shared.LabelPosition
import com.calbedex.android_sdk.shared.StoryTextPosition
import com.calbedex.android_sdk.shared.TextAlign
import com.calbedex.android_sdk.ui.theme.TitleAlign

/**
 * The widget is fixed per instance. Mapping one widget's configurations needs one mapper built
 * with that widget.
 */
internal class ConfigurationMapper(
    private val widget: Widget
) : Mapper<RemoteConfiguration, ConfigurationEntity> {
    /**
     * Each parsed field is lowercased with ?.lowercase() before parse, so a remote value of "Left"
     * reaches parse as "left". A null remote string skips lowercase and reaches parse as null.
     * Every other field is copied as it is, with no defaults applied here.
     */
    override fun fromRemote(remote: RemoteConfiguration) = ConfigurationEntity(
        widgetId = widget.id,
        background = remote.widgetBackgroundColor,
        itemImgHeight = remote.itemImageHeight,
        itemImgWidth = remote.itemImageWidth,
        itemRadius = remote.itemRadius,
        itemRadiusUnit = remote.itemRadiusUnit,
        itemFontSize = remote.itemFontSize,
        itemColor = remote.itemColor,
        itemTextAlign = TextAlign.parse(remote.itemTextAlign?.lowercase()),
        itemTitleShow = remote.itemTitleShow,
        itemBorderWidth = remote.itemBorderWidth,
        itemBorderColor = remote.itemBorderColor,
        itemBorderPadding = remote.itemBorderPadding,
        itemSeenOpacity = remote.itemSeenOpacity,
        itemSeenBorderColor = remote.itemSeenBorderColor,
        itemSeenBorderWidth = remote.itemSeenBorderWidth,
        itemMarkAsSeen = remote.itemMarkAsSeen,
        itemLiveLabel = remote.itemLiveLabel,
        itemLiveBackground = remote.itemLiveBackground,
        itemLiveColor = remote.itemLiveColor,
        itemLiveLabelSize = remote.itemLiveLabelSize,
        itemLiveBorderWidth = remote.itemLiveBorderWidth,
        itemLiveBorderColor = remote.itemLiveBorderColor,
        itemNewLabelPosition = LabelPosition.parse(remote.itemLiveLabelPosition?.lowercase()),
        itemNewLabelShow = remote.itemNewLabelShow,
        itemNewLabel = remote.itemNewLabel,
        itemNewBackground = remote.itemNewBackground,
        itemNewColor = remote.itemNewColor,
        itemLiveLabelPosition = LabelPosition.parse(remote.itemLiveLabelPosition?.lowercase()),
        itemNewLabelSize = remote.itemNewLabelSize,
        borderRadius = remote.borderRadius,
        borderWidth = remote.borderWidth,
        borderColor = remote.borderColor,
        title = widget.widgetTitle,
        showTitle = widget.showTitle,
        titleSize = remote.titleSize,
        titleColor = remote.titleColor,
        storyTextPosition = StoryTextPosition.parse(widget.textPosition?.lowercase()),
        verticalSpacing = remote.verticalSpacing,
        horizontalSpacing = remote.horizontalSpacing,
        itemsGap = remote.itemsGap,
        headerBorderSize = remote.headerBorderSize,
        headerBorderColor = remote.headerBorderColor,
        headerAlign = TitleAlign.parse(remote.headerAlign?.lowercase()),
        modalBackground = remote.modalBackground,
        modalBtnWidth = remote.modalBtnWidth,
        modalBtnHeight = remote.modalBtnHeight,
        modalBtnBackground = remote.modalButtonBackground,
        modalBtnFill = remote.modalButtonFill,
    )
}
