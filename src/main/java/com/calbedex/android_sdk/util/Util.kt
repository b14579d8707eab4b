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

import org.json.JSONArray
import org.json.JSONObject

import unnamed.CyteZoLogger

object Util {
    fun TextView.calculateHeight(): Int {
        this.text = this.text // Ensure text is set

        // Measure the TextView
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            resources.displayMetrics.widthPixels,
            View.MeasureSpec.AT_MOST
        )
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )

        this.measure(widthMeasureSpec, heightMeasureSpec)
        // The measured pixels are scaled by display density, e.g. 100 at density 2.0 gives 200.
        return measuredHeight.pixelToDpi() ?: 0
    }

    fun Int?.dpiToPixels(): Int? {
        return this?.let {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                this.toFloat(),
                CyteZo.instance.resources.displayMetrics
            ).toInt()
        }
    }

    fun TypedArray.getBooleanOrNull(res: Int): Boolean? {
        return try {
            // The OrThrow form throws when the attribute is not set. Catching it turns an unset
            // attribute into null.
            this.getBooleanOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    fun TypedArray.getColorOnNull(res: Int): Int? {
        return try {
            this.getColorOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }


    fun TypedArray.getDimensionOrNull(res: Int): Int? {
        return try {
            this.getDimensionPixelSizeOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    fun TypedArray.getFloatOrNull(res: Int): Float? {
        return try {
            this.getFloatOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    fun Context.getFont(fontName: String?): Typeface? {
        // Matching ignores case. A null font list or no match returns null before any asset is
        // read.
        val name = CyteZo.instance.supportedFonts
            ?.firstOrNull { it.familyName.uppercase() == fontName?.uppercase() }
            ?: return null

        return Typeface.createFromAsset(applicationContext.assets, "font/${name.assetsFontName}")
    }

    fun TypedArray.getIntOrNull(res: Int): Int? {
        return try {
            this.getIntOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    fun TypedArray.getStringOrNull(res: Int): String? {
        return try {
            this.getStringOrThrow(res)
        } catch (e: Exception) {
            null
        }
    }

    fun Array<CyteZoDynamicData>.getToJsonString(): String? {
        // An empty array gives null, not "[]". Each item becomes a one-key object
        // {dynamicIntegrationId: data}.
        return if (this.isNotEmpty()) {
            val json = JSONArray()
            this.forEach {
                json.put(JSONObject().put(it.dynamicIntegrationId, it.data))
            }

            json.toString()
        } else null
    }

    fun Int?.pixelToDpi(): Int? {
        return this?.let {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this.toFloat(),
                CyteZo.instance.resources.displayMetrics
            ).toInt()
        }
    }

    fun Int?.pixelsToSp(): Int? {
        return this?.let {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                this.toFloat(),
                CyteZo.instance.resources.displayMetrics
            ).toInt()
        }
    }

    val ISO_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

    fun String.toDate(): Date {
        return try {
            // Input that does not match the pattern yields the current time instead of an error.
            ISO_DATE_FORMAT.parse(this)!!
        } catch (e: java.lang.Exception) {
            Date()
        }
    }

    fun String.tryParseColor(): Int? {
        // The literal "transparent" maps to 0, which is fully transparent black.
        if (this == "transparent") return 0
        return try {
            var tempColor = if (this.startsWith("#")) this.removePrefix("#") else this
            // Short hex is expanded per digit, e.g. "f0a" becomes "ff00aa".
            if(tempColor.length == 3) tempColor = tempColor[0].toString() + tempColor[0].toString() + tempColor[1].toString() + tempColor[1].toString() + tempColor[2].toString() + tempColor[2].toString()
            // The '#' is put back only for six digits. Any other length reaches parseColor
            // unchanged, and if that throws the result is null.
            if(tempColor.length == 6) tempColor = "#$tempColor"
            Color.parseColor(tempColor)
        } catch (e: Exception) {
            CyteZoLogger.cyteZoLogError("Error parsing color: $this")
            null
        }
    }

    fun ViewGroup.updateChildren(action: (View) -> Unit) {
        children.forEach {
            action(it)
        }
    }
}
