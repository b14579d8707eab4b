/*
 * Writes an FWGradientDrawableModel as JSON under the same keys the deserializer reads. For any
 * non-null model the orientation goes through FWGradientDrawableOrientation.serialize, and colors
 * are added only when present.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation
import org.json.JSONArray
import org.json.JSONObject

object FWGradientDrawableModelSerializer {

    private const val ORIENTATION_KEY = "orientation"
    private const val COLORS_KEY = "colors"

    fun serialize(model: FWGradientDrawableModel?): JSONObject? {
        if (model == null) return null

        val responseJson = JSONObject()
        responseJson.put(ORIENTATION_KEY, FWGradientDrawableOrientation.serialize(model.orientation))
        // Null and empty color lists both leave out the colors key, so either one reads back as
        // null colors.
        model.colors?.let {
            if (it.isNotEmpty()) {
                val colorsJsonArray = JSONArray()
                it.forEach { color -> colorsJsonArray.put(color) }
                responseJson.put(COLORS_KEY, colorsJsonArray)
            }
        }

        return responseJson
    }
}
