/*
 * Collects query parameters and tag strings for a widget, set through Builder and rendered as
 * query-string text. Builder setters change one instance, and build returns that same instance, so
 * setter calls made after build still change it. The map and the Segment go into a Parcel map
 * first, then segment.
 */
package com.calbedex.android_sdk.local

import android.os.Parcel
import android.os.Parcelable

class CyteZoWidgetConfig private constructor() : Parcelable {

    /**
     * The map keeps insertion order, so queryParamsToString lists parameters in the order they
     * were set; setting an existing name replaces its value.
     */
    private val queryParams: MutableMap<String, String> = mutableMapOf()
    private var segments: Segment = Segment("tags", ArrayList())
    /**
     * Constructor used for unparceling the object.
     *
     * @param parcel The [Parcel] object that contains the parceled data.
     */
    constructor(parcel: Parcel) : this() {
        // Must mirror writeToParcel: map first, then segment, or unparceling reads the wrong data.
        parcel.readMap(queryParams, String::class.java.classLoader)
        val segment = parcel.readParcelable<Segment>(Segment::class.java.classLoader)
        // Throws if the parcel holds a null segment; writeToParcel always writes a non-null one.
        this.segments = segment!!
    }

    val queryParamsToString: String get() {
        // Joins entries without URL encoding, e.g. cid=42 and lang=en give "cid=42&lang=en"; an
        // empty map gives an empty string.
        return queryParams.map { "${it.key}=${it.value}" }.joinToString("&")
    }

    fun getSegmentsAsQueryParams(): String {
        // With items a and b the result is tags=["a","b"]; with no items it is empty.
        return if (segments.items.isNotEmpty()) segments.toQueryParam() else ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(queryParams)
        parcel.writeParcelable(segments, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Builder {
        private val config = CyteZoWidgetConfig()

        fun build(): CyteZoWidgetConfig = config

        fun setCustomerId(customerId: String): Builder {
            config.queryParams["cid"] = customerId
            return this
        }

        fun setQueryParameter(name: String, value: String): Builder {
            config.queryParams[name] = value
            return this
        }

        fun setSegments(items: List<String>?): Builder {
            val segment = config.segments
            // Clears first so a second call replaces the earlier tags instead of appending; null
            // leaves the list empty.
            segment.items.clear()
            items?.let { itemList ->
                segment.items.addAll(itemList)
            }
            return this
        }
    }

    companion object CREATOR : Parcelable.Creator<CyteZoWidgetConfig> {
        override fun createFromParcel(parcel: Parcel): CyteZoWidgetConfig {
            return CyteZoWidgetConfig(parcel)
        }

        override fun newArray(size: Int): Array<CyteZoWidgetConfig?> {
            return arrayOfNulls(size)
        }
    }

    class Segment(var name: String, var items: ArrayList<String>) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Segment> {
            override fun createFromParcel(parcel: Parcel): Segment {

                // Missing values fall back to an empty name and an empty list instead of failing.
                val name = parcel.readString() ?: ""
                val tagList = parcel.createStringArrayList() ?: ArrayList()
                return Segment(name, tagList)
            }

            override fun newArray(size: Int): Array<Segment?> {
                return arrayOfNulls(size)
            }
        }

        fun toQueryParam(): String {
            return if (items.isNotEmpty())
                "$name=[${toString()}]"
            else
                ""
        }

        override fun toString(): String {
            // Wraps each item in double quotes and separates items with commas; quotes inside
            // items are not escaped.
            return items.map { "\"$it\"" }.joinToString(",")
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeStringList(items)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Segment
            if (name != other.name) return false
            if (items != other.items) return false

            return true
        }

        override fun hashCode() = 31 * name.hashCode() + items.hashCode()

    }
}
