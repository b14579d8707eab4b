package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

import com.calbedex.android_sdk.shared.AdsConfigProvider
import com.calbedex.android_sdk.util.CyteZoJsonParser

import org.json.JSONObject

/**
 * A widget's ads settings, parsed from the widget JSON's "adsConfig" object. The label settings and
 * the ad unit path are read from the same object as the placement numbers.
 */
internal data class AdsConfig(
    val provider: AdsConfigProvider,
    val startAdsAt: Int,
    val frequency: Int,
    val maxCount: Int,
    val enabled: Boolean,
    val settings: AdsSettings,
    val unitPath: AdsConfigUnitPath
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match CREATOR. The provider travels by constant name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(provider.name)
        writeInt(startAdsAt)
        writeInt(frequency)
        writeInt(maxCount)
        writeInt(if (enabled) 1 else 0)
        writeParcelable(settings, flags)
        writeParcelable(unitPath, flags)
    }

    /**
     * Writes the one flat object that fromJson reads, the label settings and the ad unit path
     * included.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("provider", provider.name)
        .put("startAdsAt", startAdsAt)
        .put("frequency", frequency)
        .put("maxCount", maxCount)
        .put("enabled", enabled)
        .put("adLabel", settings.adLabel)
        .put("adLabelBackground", settings.adLabelBackground)
        .put("adLabelColor", settings.adLabelColor)
        .put("allowAdSkip", settings.allowAdSkip)
        .put("minAutoAdvance", settings.minAutoAdvance)
        .put("adLabelFontSize", settings.adLabelFontSize)
        .put("adUnitPath", unitPath.adUnitPath)

    companion object {
        /**
         * "provider" matches a constant name in any case; a missing or unknown provider gives
         * CYTEZO. Example: {"provider":"custom","enabled":true} gives CUSTOM, enabled.
         */
        fun fromJson(json: JSONObject) = AdsConfig(
            provider = CyteZoJsonParser.parseString(json, "provider")
                ?.let { value -> AdsConfigProvider.entries.firstOrNull { it.name.equals(value, true) } }
                ?: AdsConfigProvider.CYTEZO,
            startAdsAt = CyteZoJsonParser.parseInt(json, "startAdsAt"),
            frequency = CyteZoJsonParser.parseInt(json, "frequency"),
            maxCount = CyteZoJsonParser.parseInt(json, "maxCount"),
            enabled = CyteZoJsonParser.parseBoolean(json, "enabled"),
            settings = AdsSettings.fromJson(json),
            unitPath = AdsConfigUnitPath.fromJson(json)
        )

        /**
         * Exposed as a static field because Android looks up CREATOR on Parcelable classes, and
         * Widget.Creator reads through it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AdsConfig> = object : Parcelable.Creator<AdsConfig> {
            override fun createFromParcel(parcel: Parcel) = AdsConfig(
                AdsConfigProvider.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readParcelable(AdsSettings::class.java.classLoader)!!,
                parcel.readParcelable(AdsConfigUnitPath::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<AdsConfig?> = arrayOfNulls(size)
        }
    }
}
