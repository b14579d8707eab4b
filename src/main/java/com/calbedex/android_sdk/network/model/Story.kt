/*
 * Models one story: fromJson builds it from JSON, toJson writes most fields back, and
 * writeToParcel with CREATOR carry it across Parcels in one fixed field order. fromJson sets
 * storyType to DEFAULT. Parcels carry storyType behind a presence flag, and toJson leaves it out.
 * queryParams sits outside the constructor and feeds only getUrlWithPause.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

import com.calbedex.android_sdk.shared.StoryType
import com.calbedex.android_sdk.util.CyteZoJsonParser
import com.calbedex.android_sdk.util.Util

import java.util.Date

import org.json.JSONObject

data class Story(
    val id: Long,
    val handle: String,
    val name: String,
    val url: String,
    val live: Boolean,
    val originalPoster: String?,
    val resizedPoster: String?,
    val thumbnail: String?,
    val posterPortrait: String?,
    val posterLandscape: String?,
    val posterSquare: String?,
    val content: String?,
    val published: Boolean,
    val publishedAt: Date?,
    val updatedAt: Date?,
    var storyType: StoryType?
) : Parcelable
{
    // Declared in the body, so the data class equals, hashCode, copy and toString ignore it. It is
    // neither parceled nor put in toJson, so a story rebuilt from a parcel has it null.
    var queryParams: String? = null

    override fun describeContents(): Int = 0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Story> = object : Parcelable.Creator<Story> {
            // Reads in writeToParcel order; the !! on handle, name and url holds because those
            // fields are non-null when written.
            override fun createFromParcel(parcel: Parcel): Story {
                return Story(
                    id = parcel.readLong(),
                    handle = parcel.readString()!!,
                    name = parcel.readString()!!,
                    url = parcel.readString()!!,
                    live = parcel.readInt() != 0,
                    originalPoster = parcel.readString(),
                    resizedPoster = parcel.readString(),
                    thumbnail = parcel.readString(),
                    posterPortrait = parcel.readString(),
                    posterLandscape = parcel.readString(),
                    posterSquare = parcel.readString(),
                    content = parcel.readString(),
                    published = parcel.readInt() != 0,
                    publishedAt = parcel.readSerializable() as Date?,
                    updatedAt =  parcel.readSerializable() as Date?,
                    storyType = parcel.readInt().takeIf { it != 0 }
                        ?.let { StoryType.valueOf(parcel.readString()!!) }
                )
            }

            override fun newArray(size: Int): Array<Story?> = arrayOfNulls(size)
        }

        fun fromJson(json: JSONObject): Story = with(CyteZoJsonParser) {
            // Read first so that resizedPoster can fall back to it: JSON with original_poster but
            // no resized_poster gives both fields the same text.
            val originalPoster = parseString(json, ORIGINAL_POSTER, null)
            // updatedAt is never null here, because a missing updated_at becomes Date(0), the
            // epoch; a missing published_at leaves publishedAt null.
            Story(
                id = parseLong(json, STORY_ID, 0),
                handle = parseString(json, HANDLE, "")!!,
                name = parseString(json, STORY_NAME, "")!!,
                url = parseString(json, URL, "")!!,
                live = parseBoolean(json, LIVE, false),
                originalPoster = originalPoster,
                resizedPoster = parseString(json, RESIZED_POSTER, originalPoster),
                thumbnail = parseString(json, THUMBNAIL, null),
                posterPortrait = parseString(json, POSTER_PORTRAIT, null),
                posterLandscape = parseString(json, POSTER_LANDSCAPE, null),
                posterSquare = parseString(json, POSTER_SQUARE, null),
                content = parseString(json, CONTENT, null),
                published = parseBoolean(json, STORY_PUBLISHED, false),
                publishedAt = parseString(json, PUBLISHED_AT, null)?.let { Util.toDate(it) },
                updatedAt = parseLong(json, UPDATED_AT, 0).let { Date(it) },
                storyType = StoryType.DEFAULT
            )
        }
    }

    // Joins with & and adds no ?, so the parameters extend a query already in url. For example,
    // url a?x=1 with queryParams b=2 gives a?x=1&platform=android&pause_story=true&b=2. When
    // queryParams is null, the trailing part is dropped.
    fun getUrlWithPause() = queryParams?.let {
        "$url&platform=android&pause_story=true&$it"
    } ?: "$url&platform=android&pause_story=true"

    // updatedAt goes out as epoch milliseconds, matching the long that fromJson reads, and
    // storyType is not written.
    fun toJson(): JSONObject = JSONObject()
        .put(STORY_ID, id)
        .put(HANDLE, handle)
        .put(STORY_NAME, name)
        .put(URL, url)
        .put(LIVE, live)
        .put(ORIGINAL_POSTER, originalPoster)
        .put(RESIZED_POSTER, resizedPoster)
        .put(POSTER_LANDSCAPE, posterLandscape)
        .put(POSTER_PORTRAIT, posterPortrait)
        .put(POSTER_SQUARE, posterSquare)
        .put(CONTENT, content)
        .put(THUMBNAIL, thumbnail)
        .put(STORY_PUBLISHED, published)
        .put(PUBLISHED_AT, publishedAt)
        .put(UPDATED_AT, updatedAt?.time)

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeString(handle)
        writeString(name)
        writeString(url)
        writeInt(if (live) 1 else 0)
        writeString(originalPoster)
        writeString(resizedPoster)
        writeString(thumbnail)
        writeString(posterPortrait)
        writeString(posterLandscape)
        writeString(posterSquare)
        writeString(content)
        writeInt(if (published) 1 else 0)
        // The dates go as Serializable and may be null; CREATOR casts each one back to Date?.
        writeSerializable(publishedAt)
        writeSerializable(updatedAt)
        // The local copy lets the null check smart-cast the var property. A null type writes just
        // 0. Otherwise it writes 1 and then the enum name, which CREATOR reads only after a
        // nonzero flag and turns back into a type with StoryType.valueOf.
        val storyType = storyType
        if (storyType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(storyType.name)
        }
    }
}

/**
 * These JSON keys for Story are top-level in the same package as the configuration keys, so their
 * names must not repeat across both files. STORY_ID and STORY_NAME map to the plain keys id and
 * name.
 */
const val CONTENT = "content"

const val HANDLE = "handle"
const val LIVE = "live"
const val ORIGINAL_POSTER = "original_poster"
const val POSTER_LANDSCAPE = "poster_landscape"
const val POSTER_PORTRAIT = "poster_portrait"
const val POSTER_SQUARE = "poster_square"
const val RESIZED_POSTER = "resized_poster"
const val STORY_ID = "id"
const val STORY_NAME = "name"
const val STORY_PUBLISHED = "published"
const val THUMBNAIL = "thumbnail"
const val URL = "url"
const val PUBLISHED_AT = "published_at"
const val UPDATED_AT = "updated_at"
