/*
 * Holds one font choice: a required family and type plus an optional id. It moves that choice
 * between JSON and Android Parcels. fromJson reads the keys family, type and id, and toString
 * writes the same three keys as JSON text, so that text parsed into a JSONObject can go back
 * through fromJson. writeToParcel and CREATOR carry the three fields in one fixed order.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

import com.calbedex.android_sdk.util.CyteZoJsonParser

import org.json.JSONObject

data class ItemFontFamily(
    val fontFamily: String,
    val fontType: String,
    val id: String?
) : Parcelable
{
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemFontFamily> =
            object : Parcelable.Creator<ItemFontFamily> {
                // Reads family, type and id in the order writeToParcel writes them; the !! on the
                // first two holds because those fields are non-null when written.
                override fun createFromParcel(parcel: Parcel) =
                    ItemFontFamily(parcel.readString()!!, parcel.readString()!!, parcel.readString())

                override fun newArray(size: Int): Array<ItemFontFamily?> = Array(size) { null }
            }

        fun fromJson(json: JSONObject?): ItemFontFamily? {
            return json?.let {
                val fontFamily = CyteZoJsonParser.parseString(it, "family")
                val fontType = CyteZoJsonParser.parseString(it, "type")
                // Both family and type are required: if either is missing the whole font becomes
                // null, while a missing id just leaves id null.
                if (fontFamily == null || fontType == null) return null
                ItemFontFamily(
                    fontFamily = fontFamily,
                    fontType = fontType,
                    id = CyteZoJsonParser.parseString(it, "id"),
                )
            }
        }
    }

    override fun hashCode(): Int {
        var result = fontFamily.hashCode()
        result = 31 * result + fontType.hashCode()
        return 31 * result + (id?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return JSONObject()
            .put("family", fontFamily)
            .put("type", fontType)
            .put("id", id)
            .toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemFontFamily) return false
        if (fontFamily != other.fontFamily) return false
        if (fontType != other.fontType) return false
        if (id != other.id) return false
        return true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(fontFamily)
        writeString(fontType)
        writeString(id)
    }
}
