/*
 * Reads a gradient JSON object into FWGradientDrawableModel. The orientation text goes through
 * FWGradientDrawableOrientation.deserialize unless it is absent or blank. deserializeColors copies
 * the colors array into a string list one element at a time.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation
import org.json.JSONArray
import org.json.JSONObject

object FWGradientDrawableModelDeserializer {

    private const val ORIENTATION_KEY = "orientation"
    private const val COLORS_KEY = "colors"

    fun deserialize(responseJson: JSONObject?): FWGradientDrawableModel? {

        if (responseJson == null) return null

        val orientationString = if (responseJson.has(ORIENTATION_KEY)) {
            responseJson.optString(ORIENTATION_KEY)
        } else { null }
        // A missing key or a non-array value gives null colors, which stays distinct from an empty
        // list.
        val colors = deserializeColors(
            if (responseJson.has(COLORS_KEY)) responseJson.optJSONArray(COLORS_KEY) else null
        )

        return FWGradientDrawableModel(
            orientation = if (orientationString.isNullOrBlank()) null else FWGradientDrawableOrientation.deserialize(orientationString),
            colors = colors
        )
    }

    private fun deserializeColors(colorsJsonArray: JSONArray?): List<String>? {

        if (colorsJsonArray == null) return null
        // An empty JSON array yields an empty list, not null.
        val colorStrings = mutableListOf<String>()
        for (index in 0 until colorsJsonArray.length()) {
            val colorString = colorsJsonArray.getString(index)
            colorStrings.add(colorString)
        }
        return colorStrings
    }
}
