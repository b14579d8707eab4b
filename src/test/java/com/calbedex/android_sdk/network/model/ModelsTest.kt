/*
 * Robolectric test that parsed models keep their value through a Parcel round trip, and that
 * Widget also survives its own toJson, using widget 1 and its first story from STAND_IN_DATA.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable
import com.calbedex.android_sdk.STAND_IN_DATA
import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /**
     * Writes the value into a fresh Parcel, rewinds to position 0 so the creator reads from the
     * start, and recycles the parcel once the copy is made.
     */
    private fun <T : Parcelable> T.throughParcel(creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun parsedModelsSurviveAParcelAndTheirOwnJson() {
        val widgetJson = JSONObject(STAND_IN_DATA).getJSONObject("widgets").getJSONObject("1")
        val widget = Widget.fromJson(widgetJson.getJSONObject("widget"))
        val story = Story.fromJson(widgetJson.getJSONArray("stories").getJSONObject(0))
        val config = CyteZoWidgetConfig.Builder().setSegments(listOf("a")).setCustomerId("42").build()

        assertEquals(widget, widget.throughParcel(Widget.CREATOR))
        assertEquals(widget, Widget.fromJson(widget.toJson()))
        assertEquals(story, story.throughParcel(Story.CREATOR))
        val carried = config.throughParcel(CyteZoWidgetConfig.CREATOR)
        // Segments ["a"] become tags=["a"] and customer id 42 becomes cid=42, so both settings
        // must have survived the parcel.
        assertEquals("tags=[\"a\"] cid=42", "${carried.getSegmentsAsQueryParams()} ${carried.queryParamsToString}")
    }
}
