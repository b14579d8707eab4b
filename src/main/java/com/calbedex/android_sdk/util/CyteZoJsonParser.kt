package com.calbedex.android_sdk.util

import org.json.JSONArray
import org.json.JSONObject

object CyteZoJsonParser {
    /**
     * These parse helpers return the default only when the receiver is null or the key is absent.
     * A key that is present but has the wrong type still throws JSONException.
     */
    fun JSONObject?.parseBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return if (this?.has(key) == true) this.getBoolean(key) else defaultValue
    }

    fun JSONObject?.parseInt(key: String, defaultValue: Int = 0): Int {
        return if (this?.has(key) == true) this.getInt(key) else defaultValue
    }

    fun JSONObject?.parseJson(key: String, defaultValue: JSONObject? = null): JSONObject? {
        return if (this?.has(key) == true) this.getJSONObject(key) else defaultValue
    }

    fun JSONObject?.parseLong(key: String, defaultValue: Long = 0): Long {
        return if (this?.has(key) == true) this.getLong(key) else defaultValue
    }

    fun JSONObject?.parseString(key: String, defaultValue: String = ""): String {
        return if (this?.has(key) == true) this.getString(key) else defaultValue
    }

    fun <T> JSONObject?.parseJson(
        key: String,
        parser: (JSONObject?) -> T
    ): T {
        // When the key is missing the parser is called with null, so it must accept null and
        // choose its own fallback.
        return parser(
            this.parseJson(
                key = key,
                defaultValue = null
            )
        )
    }

    fun <T> JSONObject?.parseArray(
        key: String,
        jsonObjectParsingFunction: (JSONObject) -> T
    ): List<T> {
        // A null receiver gives an empty list, but a missing key throws here, unlike the
        // single-value helpers.
        val array = this?.getJSONArray(key)
        val list = mutableListOf<T>()
        array?.let {
            for (i in 0 until array.length()) {
                val jsonObj = array.getJSONObject(i)
                list.add(jsonObjectParsingFunction(jsonObj))
            }
        }

        return list
    }

    fun <T> JSONArray?.parse(jsonObjectParsingFunction: (JSONObject) -> T): List<T> {
        val list = mutableListOf<T>()
        this?.let {
            for (i in 0 until this.length()) {
                // An element that is not an object throws, and the whole parse fails.
                val jsonObj = this.getJSONObject(i)
                list.add(jsonObjectParsingFunction(jsonObj))
            }
        }

        return list
    }
}
