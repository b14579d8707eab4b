/*
 * Collects stateless helpers for measuring views, converting units, reading styled attributes that
 * may be unset, looking up fonts, serialising dynamic data, parsing UTC dates and parsing colors.
 * Unit conversion and font lookup read CyteZo.instance, so it must be available when they run.
 */
package com.calbedex.android_sdk.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.getBooleanOrThrow
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getDimensionPixelSizeOrThrow
import androidx.core.content.res.getFloatOrThrow
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.getStringOrThrow
import androidx.core.view.children

import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.shared.CyteZoDynamicData
import com.calbedex.android_sdk.ui.theme.CustomFont

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

import unnamed.CyteZoLogger

object Util {
    fun calculateHeight(textView: TextView): Int {
        textView.text = textView.text // Ensure text is set

        // Measure the TextView
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            textView.resources.displayMetrics.widthPixels,
            View.MeasureSpec.AT_MOST
        )
        // Width is capped at the screen width and height is unbounded, so the text wraps onto as
        // many lines as it needs.
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )

        textView.measure(widthMeasureSpec, heightMeasureSpec)
        // The measured pixels are divided by display density, e.g. 200 at density 2.0 gives 100.
        return (textView.measuredHeight / textView.resources.displayMetrics.density).toInt()
    }

    /**
     * Converts dp to pixels with truncation. For example, 10 at density 2.0 gives 20. Null passes
     * through as null.
     */
    fun dpiToPixels(value: Int?): Int? {
        return value?.let {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value.toFloat(),
                CyteZo.instance.resources.displayMetrics
            ).toInt()
        }
    }

    /**
     * The OrThrow readers throw when the attribute is not set. This function and its siblings
     * below turn that, or any other failure, into null.
     */
    fun getBooleanOrNull(typedArray: TypedArray, res: Int): Boolean? {
        return try {
            typedArray.getBooleanOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    fun getColorOrNull(typedArray: TypedArray, res: Int): Int? {
        return try {
            typedArray.getColorOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Returns whole pixels as rounded by getDimensionPixelSize, not the raw float.
     */
    fun getDimensionOrNull(typedArray: TypedArray, res: Int): Int? {
        return try {
            typedArray.getDimensionPixelSizeOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    fun getFloatOrNull(typedArray: TypedArray, res: Int): Float? {
        return try {
            typedArray.getFloatOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Matches the family name case-insensitively. A null fontName or an unknown name matches
     * nothing and returns null. A match loads its file from the assets folder "font/".
     */
    fun getFont(context: Context, fontName: String?): Typeface? {
        val name = CyteZo.instance.supportedFonts
            ?.firstOrNull { it.familyName.uppercase() == fontName?.uppercase() }
            ?: return null

        return Typeface.createFromAsset(context.applicationContext.assets, "font/${name.assetsFontName}")
    }

    fun getIntOrNull(typedArray: TypedArray, res: Int): Int? {
        return try {
            typedArray.getIntOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    fun getStringOrNull(typedArray: TypedArray, res: Int): String? {
        return try {
            typedArray.getStringOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Each entry becomes its own single-key object, giving a shape like [{id1: data1}, {id2:
     * data2}]. An empty array returns null, not "[]".
     */
    fun getToJsonString(dynamicData: Array<CyteZoDynamicData>): String? {
        return if (dynamicData.isNotEmpty()) {
            val json = JSONArray()
            dynamicData.forEach {
                json.put(JSONObject().put(it.dynamicIntegrationId, it.data))
            }

            json.toString()
        } else null
    }

    /**
     * Scales the value as sp into pixels using the display's scaled density and truncates the
     * result. Null passes through as null.
     */
    fun pixelsToSp(value: Int?): Int? {
        return value?.let {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                value.toFloat(),
                CyteZo.instance.resources.displayMetrics
            ).toInt()
        }
    }

    // The trailing Z marks UTC, so the text is read in UTC whatever the device's time zone.
    val ISO_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * The pattern needs exactly three millisecond digits and a literal Z. Any text that fails to
     * parse gives the current time instead of an error.
     */
    fun toDate(value: String): Date {
        return try {
            ISO_DATE_FORMAT.parse(value)!!
        } catch (e: java.lang.Exception) {
            Date()
        }
    }

    fun tryParseColor(color: String): Int? {
        // "transparent" maps to 0, which is ARGB with zero alpha.
        if (color == "transparent") return 0
        return try {
            var tempColor = if (color.startsWith("#")) color.removePrefix("#") else color
            // Three-digit shorthand doubles each digit, so "f0a" becomes "ff00aa" and then
            // "#ff00aa" on the next line. Any other length is passed on without a "#".
            if(tempColor.length == 3) tempColor = tempColor[0].toString() + tempColor[0].toString() + tempColor[1].toString() + tempColor[1].toString() + tempColor[2].toString() + tempColor[2].toString()
            if(tempColor.length == 6) tempColor = "#$tempColor"
            Color.parseColor(tempColor)
        } catch (e: Exception) {
            CyteZoLogger.cyteZoLogError("Error parsing color: $color")
            null
        }
    }

    /**
     * Visits only direct children, not deeper descendants.
     */
    fun updateChildren(viewGroup: ViewGroup, action: (View) -> Unit) {
        viewGroup.children.forEach {
            action(it)
        }
    }
}
