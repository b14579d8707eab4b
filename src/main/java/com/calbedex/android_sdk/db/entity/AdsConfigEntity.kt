package com.calbedex.android_sdk.db.entity

import com.calbedex.android_sdk.shared.AdsConfigProvider
import org.json.JSONObject
import java.net.URLEncoder

/**
 * A widget's cached ads settings. Table adConfigs, keyed by widgetId; the provider is stored by
 * constant name.
 */
data class AdsConfigEntity(
    val widgetId: Long,
    val provider: AdsConfigProvider,
    val startAdsAt: Int,
    val frequency: Int,
    val maxCount: Int,
    val enabled: Boolean,
    val adLabel: String,
    val adLabelBackground: String,
    val adLabelColor: String,
    val allowAdSkip: Boolean,
    val minAutoAdvance: Int,
    val adLabelFontSize: Int,
    val adUnitPath: String
) {
    /**
     * The settings as URL-encoded JSON, with the keys of the server's adsConfig object, for the ad
     * page's "#config=" fragment. Example: {"provider":"AD_SERVER",...} gives
     * "%7B%22provider%22%3A%22AD_SERVER%22...".
     */
    val encodedJsonString: String
        get() = URLEncoder.encode(
            JSONObject()
                .put("widgetId", widgetId)
                .put("provider", provider.name)
                .put("startAdsAt", startAdsAt)
                .put("frequency", frequency)
                .put("maxCount", maxCount)
                .put("enabled", enabled)
                .put("adLabel", adLabel)
                .put("adLabelBackground", adLabelBackground)
                .put("adLabelColor", adLabelColor)
                .put("allowAdSkip", allowAdSkip)
                .put("minAutoAdvance", minAutoAdvance)
                .put("adLabelFontSize", adLabelFontSize)
                .put("adUnitPath", adUnitPath)
                .toString(),
            "UTF-8"
        )
}
