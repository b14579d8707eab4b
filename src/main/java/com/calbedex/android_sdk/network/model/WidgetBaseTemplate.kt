/*
 * Holds the mode, base widget JS URL and base template last hash of a widget base template, and
 * converts them to and from a JSONObject and a Parcel. toJson writes the three values under the
 * same keys that fromJson reads, so a JSON round trip keeps them. fromJson passes an empty default
 * and also turns a null result into an empty string, so every field is always non-null.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

import com.calbedex.android_sdk.util.CyteZoJsonParser

import org.json.JSONObject

/**
 * These key constants are shared by toJson and fromJson, so renaming one changes both the written
 * and the read JSON.
 */
internal const val BASE_TEMPLATE_LAST_HASH = "baseTemplateLastHash"

internal const val BASE_WIDGET_JS_URL = "baseWidgetJsUrl"

internal const val MODE = "mode"

data class WidgetBaseTemplate(
    val mode: String,
    val baseWidgetJsUrl: String,
    val baseTemplateLastHash: String
) : Parcelable {

    fun toJson() = JSONObject()
        .put(MODE, mode)
        .put(BASE_WIDGET_JS_URL, baseWidgetJsUrl)
        .put(BASE_TEMPLATE_LAST_HASH, baseTemplateLastHash)

    companion object {
        fun fromJson(json: JSONObject) = WidgetBaseTemplate(
            mode = CyteZoJsonParser.parseString(json, MODE, "") ?: "",
            baseWidgetJsUrl = CyteZoJsonParser.parseString(json, BASE_WIDGET_JS_URL, "") ?: "",
            baseTemplateLastHash = CyteZoJsonParser.parseString(json, BASE_TEMPLATE_LAST_HASH, "") ?: ""
        )

        @JvmField
        val CREATOR: Parcelable.Creator<WidgetBaseTemplate> =
            object : Parcelable.Creator<WidgetBaseTemplate> {

                // Reads must follow the order writeToParcel uses. The !! throws a
                // NullPointerException if the parcel holds a null string.
                override fun createFromParcel(source: Parcel) =
                    WidgetBaseTemplate(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!
                    )

                override fun newArray(size: Int) = arrayOfNulls<WidgetBaseTemplate>(size)
            }
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode)
        dest.writeString(baseWidgetJsUrl)
        dest.writeString(baseTemplateLastHash)
    }
}
