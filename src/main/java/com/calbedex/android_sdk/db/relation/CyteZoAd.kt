/*
 * Describes an ad as a Parcelable value and turns it into a StoryWithSeen. The ad's fields are
 * serialized to a JSON string, which is wrapped in a StoryEntity of type CUSTOM_AD, so the ad is
 * handled as the same type as ordinary stories.
 */
package com.calbedex.android_sdk.db.relation

import android.os.Parcelable
import com.calbedex.android_sdk.db.entity.StoryEntity
import com.calbedex.android_sdk.shared.AdCreativeType
import com.calbedex.android_sdk.shared.StoryType
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class CyteZoAd(
    val id: Long,
    val advertiserName: String,
    val creativeType: AdCreativeType,
    val videoURL: String?,
    val imageURL: String?,
    val trackingURL: String?,
    val clickURL: String,
    val clickThroughCTA: String,
    val fullScreenCTA: Boolean,
    val adDuration: Double,
) : Parcelable {
    val asCyteZoModel: StoryWithSeen get() {
        // putOpt leaves out any key whose value is null, so missing video, image or tracking URLs
        // are absent from the JSON rather than stored as null.
        val obj = JSONObject()
            .put("id", id)
            .put("advertiserName", advertiserName)
            .put("creativeType", creativeType.value)
            .putOpt("videoURL", videoURL)
            .putOpt("imageURL", imageURL)
            .putOpt("trackingURL", trackingURL)
            .put("clickURL", clickURL)
            .putOpt("clickThroughCTA", clickThroughCTA)
            .put("fullScreenCTA", fullScreenCTA)
            .putOpt("adDuration", adDuration)

        // The ad id is reused as the story id.
        val entity = StoryEntity.init(
            id,
            obj.toString(),
            StoryType.CUSTOM_AD,
            0L,
        )
        // seenAt stays null, which isSeen() counts as time 0.
        return StoryWithSeen(entity)
    }
}
