/*
 * Holds one ad unit path read from JSON that can be passed in a Parcel. fromJson uses an empty
 * default, and the elvis also turns a null result into an empty string.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcelable
import com.calbedex.android_sdk.util.CyteZoJsonParser
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class AdsConfigUnitPath(
    val adUnitPath: String,
): Parcelable {

    companion object {
        fun fromJson(json: JSONObject): AdsConfigUnitPath{
            return AdsConfigUnitPath(
                CyteZoJsonParser.parseString(json, "adUnitPath", "")
                    ?: ""
            )
        }

    }
}
