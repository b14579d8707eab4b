/*
 * Parses the ads array of a JSON response into stories that can travel in a Parcel. Every parsed
 * story is tagged as an ad after parsing.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcelable
import com.calbedex.android_sdk.shared.StoryType
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class AdsResponse(
   val ads: List<Story>? = listOf()
): Parcelable {

    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): AdsResponse {
            // A missing or non-array "ads" key makes getJSONArray throw JSONException, as the
            // function declares.
            val ads = json.getJSONArray("ads")?.let { jsonArray ->
                (0 until jsonArray.length()).map { index ->
                    val jsonObj = jsonArray.getJSONObject(index)
                    Story.fromJson(jsonObj)
                }
            } ?: listOf()

            // Overrides whatever type Story.fromJson assigned, so every entry here counts as an
            // ad.
            ads.forEach { it.storyType = StoryType.AD }

            return AdsResponse(ads)
        }

    }
}
