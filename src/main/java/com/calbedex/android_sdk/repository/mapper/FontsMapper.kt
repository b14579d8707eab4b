package com.calbedex.android_sdk.repository.mapper

import com.calbedex.android_sdk.db.entity.Font
import com.calbedex.android_sdk.network.model.ITEM_FONT_FAMILY
import com.calbedex.android_sdk.network.model.ITEM_LIVE_LABEL_FONT
import com.calbedex.android_sdk.network.model.ITEM_NEW_LABEL_FONT
import com.calbedex.android_sdk.network.model.ItemFontFamily
import com.calbedex.android_sdk.network.model.RemoteConfiguration
import com.calbedex.android_sdk.network.model.TITLE_FONT

/**
 * Gives one Font row per font that the configuration sets, keyed by its JSON key. Example: only
 * "title_font" set gives one row with configProperty "title_font".
 */
internal class FontsMapper(
    private val widgetId: Long
) : Mapper<RemoteConfiguration, List<Font>> {
    override fun fromRemote(remote: RemoteConfiguration) = listOfNotNull(
        remote.itemFontFamily?.let { toFont(ITEM_FONT_FAMILY, it) },
        remote.itemNewLabelFont?.let { toFont(ITEM_NEW_LABEL_FONT, it) },
        remote.itemLiveLabelFont?.let { toFont(ITEM_LIVE_LABEL_FONT, it) },
        remote.titleFont?.let { toFont(TITLE_FONT, it) }
    )

    private fun toFont(configProperty: String, font: ItemFontFamily) = Font(
        widgetId = widgetId,
        configProperty = configProperty,
        type = font.fontType,
        family = font.fontFamily,
        fontId = font.id
    )
}
