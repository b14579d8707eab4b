/*
 * Turns the AdsConfig parsed from the server into the AdsConfigEntity row stored for one widget.
 * The widget id is given when the mapper is built rather than read from the remote model, so each
 * mapper instance writes rows for that single widget.
 */
package com.calbedex.android_sdk.repository.mapper

import com.calbedex.android_sdk.db.entity.AdsConfigEntity
import com.calbedex.android_sdk.network.model.AdsConfig

/**
 * Flattens a widget's ads config, with its label settings and ad unit path, into one row.
 */
internal class AdsConfigMapper(
    private val widgetId: Long
) : Mapper<AdsConfig, AdsConfigEntity> {
    /**
     * Fields of the nested settings and unitPath objects become plain columns beside the top-level
     * fields in one flat row.
     */
    override fun fromRemote(remote: AdsConfig) = AdsConfigEntity(
        widgetId = widgetId,
        provider = remote.provider,
        startAdsAt = remote.startAdsAt,
        frequency = remote.frequency,
        maxCount = remote.maxCount,
        enabled = remote.enabled,
        adLabel = remote.settings.adLabel,
        adLabelBackground = remote.settings.adLabelBackground,
        adLabelColor = remote.settings.adLabelColor,
        allowAdSkip = remote.settings.allowAdSkip,
        minAutoAdvance = remote.settings.minAutoAdvance,
        adLabelFontSize = remote.settings.adLabelFontSize,
        adUnitPath = remote.unitPath.adUnitPath
    )
}
