/*
 * Builds an FWFontInfoModel from a JSON object, returning null for null input and reading the
 * custom flag and an optional typeface name.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWSystemTypeface
import org.json.JSONObject

object FWFontInfoModelDeserializer {

    private const val IS_CUSTOM_KEY = "isCustom"
    private const val TYPEFACE_NAME_KEY = "typefaceName"

    fun deserialize(responseJson: JSONObject?): FWFontInfoModel? {

        if (responseJson == null) return null

        // A missing isCustom key reads as false.
        val isCustom = responseJson.optBoolean(IS_CUSTOM_KEY, false)
        val typefaceNameString = if (responseJson.has(TYPEFACE_NAME_KEY)) {
            responseJson.optString(TYPEFACE_NAME_KEY)
        } else { null }

        // A blank or absent typeface name becomes null instead of being passed to
        // FWSystemTypeface.deserialize.
        return FWFontInfoModel(
            isCustom = isCustom,
            typefaceName =  if (typefaceNameString.isNullOrBlank()) null else FWSystemTypeface.deserialize(typefaceNameString)
        )
    }
}
