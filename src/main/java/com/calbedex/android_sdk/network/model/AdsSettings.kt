/*
 * Holds the ad label styling and the ad skip and auto-advance rules read from a JSON object, and
 * can be passed in a Parcel.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcelable
import com.calbedex.android_sdk.util.CyteZoJsonParser
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class AdsSettings(
    val adLabel: String,
    val adLabelBackground: String,
    val adLabelColor: String,
    val allowAdSkip: Boolean,
    val minAutoAdvance: Int,
    val adLabelFontSize: Int
): Parcelable {

    companion object {
        fun fromJson(json: JSONObject): AdsSettings {
            // Each missing key falls back to a default: empty strings, allowAdSkip false, and
            // minAutoAdvance and adLabelFontSize 0. orEmpty also turns a null string result into
            // an empty string.
            return AdsSettings(
                adLabel = CyteZoJsonParser.parseString(json, "adLabel", "").orEmpty(),
                adLabelBackground = CyteZoJsonParser.parseString(json, "adLabelBackground", "").orEmpty(),
                adLabelColor = CyteZoJsonParser.parseString(json, "adLabelColor", "").orEmpty(),
                allowAdSkip = CyteZoJsonParser.parseBoolean(json, "allowAdSkip", false),
                minAutoAdvance = CyteZoJsonParser.parseInt(json, "minAutoAdvance", 0),
                adLabelFontSize = CyteZoJsonParser.parseInt(json, "adLabelFontSize", 0)
            )
        }
    }
}
