package com.calbedex.android_sdk.shared

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * This class contains the data needed to personalize the story using the dynamic data feature
 *
 * @property dynamicIntegrationId Dynamic data integration id
 * @property data Object that contains the data to inject to the story
 */
data class CyteZoDynamicData(
    val dynamicIntegrationId: String,
    val data: JSONObject
): Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them. A null string becomes "" or an empty
     * JSON object, so unparcelling never yields null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        JSONObject(parcel.readString() ?: "{}")
    )

    // Two instances are equal when they refer to the same integration
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CyteZoDynamicData) return false
        // Only the integration id is compared, so two entries with different data but the same id
        // are equal.
        return dynamicIntegrationId == other.dynamicIntegrationId
    }

    // Hashes what equals compares, so equal entries hash alike.
    override fun hashCode(): Int = dynamicIntegrationId.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dynamicIntegrationId)
        // JSONObject is not Parcelable, so the data travels as its JSON text and is parsed again
        // on read.
        parcel.writeString(data.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CyteZoDynamicData> {
        override fun createFromParcel(parcel: Parcel): CyteZoDynamicData {
            return CyteZoDynamicData(parcel)
        }

        override fun newArray(size: Int): Array<CyteZoDynamicData?> {
            return arrayOfNulls(size)
        }
    }
}
