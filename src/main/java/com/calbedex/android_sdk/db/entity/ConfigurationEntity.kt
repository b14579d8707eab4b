package com.calbedex.android_sdk.db.entity

import com.calbedex.android_sdk.shared.LabelPosition
import com.calbedex.android_sdk.shared.StoryTextPosition
import com.calbedex.android_sdk.shared.TextAlign
import com.calbedex.android_sdk.ui.theme.TitleAlign

/**
 * A widget's remote styling as cached. Table configurations, keyed by widgetId; each property is
 * named after its column, and enums are stored by constant name.
 */
data class ConfigurationEntity(
    val widgetId: Long,
    val background: String?,
    val itemImgHeight: Int,
    val itemImgWidth: Int,
    val itemRadius: Int,
    val itemRadiusUnit: String?,
    val itemFontSize: Int,
    val itemColor: String?,
    val itemTextAlign: TextAlign?,
    val itemTitleShow: Boolean,
    val itemBorderWidth: Int,
    val itemBorderColor: String?,
    val itemBorderPadding: Int,
    val itemSeenOpacity: Int,
    val itemSeenBorderColor: String?,
    val itemSeenBorderWidth: Int,
    val itemMarkAsSeen: Boolean,
    val itemLiveLabel: String?,
    val itemLiveBackground: String?,
    val itemLiveColor: String?,
    val itemLiveLabelSize: Int,
    val itemLiveBorderWidth: Int,
    val itemLiveBorderColor: String?,
    val itemLiveLabelPosition: LabelPosition?,
    val itemNewLabelShow: Boolean,
    val itemNewLabel: String?,
    val itemNewBackground: String?,
    val itemNewColor: String?,
    val itemNewLabelPosition: LabelPosition?,
    val itemNewLabelSize: Int,
    val borderRadius: Int,
    val borderWidth: Int,
    val borderColor: String?,
    val title: String?,
    val showTitle: Boolean,
    val titleSize: Int,
    val titleColor: String?,
    val storyTextPosition: StoryTextPosition?,
    val verticalSpacing: Int,
    val horizontalSpacing: Int,
    val itemsGap: Int,
    val headerBorderSize: Int,
    val headerBorderColor: String?,
    val headerAlign: TitleAlign?,
    val modalBackground: String?,
    val modalBtnWidth: Int,
    val modalBtnHeight: Int,
    val modalBtnBackground: String?,
    val modalBtnFill: String?
)
