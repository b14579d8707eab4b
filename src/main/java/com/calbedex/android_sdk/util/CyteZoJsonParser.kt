/*
 * Reads typed values from org.json objects and returns a default when the object is null or the
 * key is absent. The generic parseJson passes the nested object, or null when it is absent, to a
 * caller's parser, so that parser must accept null. parseArray and parse run a caller function on
 * each array element and collect the results in order into a new list.
 */
package com.calbedex.android_sdk.util

import org.json.JSONArray
import org.json.JSONObject

object CyteZoJsonParser {
    /**
     * These parse helpers return the default only when json is null or the key is absent.
     * A key that is present but has the wrong type still throws JSONException.
     */
    fun parseBoolean(json: JSONObject?, key: String, defaultValue: Boolean = false): Boolean {
        return if (json?.has(key) == true) json.getBoolean(key) else defaultValue
    }

    fun parseInt(json: JSONObject?, key: String, defaultValue: Int = 0): Int {
        return if (json?.has(key) == true) json.getInt(key) else defaultValue
    }

    fun parseJson(json: JSONObject?, key: String, defaultValue: JSONObject? = null): JSONObject? {
        return if (json?.has(key) == true) json.getJSONObject(key) else defaultValue
    }

    fun parseLong(json: JSONObject?, key: String, defaultValue: Long = 0): Long {
        return if (json?.has(key) == true) json.getLong(key) else defaultValue
    }

    fun parseString(json: JSONObject?, key: String, defaultValue: String? = null): String? {
        return if (json?.has(key) == true) json.getString(key) else defaultValue
    }

    fun <T> parseJson(
        json: JSONObject?,
        key: String,
        parser: (JSONObject?) -> T
    ): T {
        // The null default picks the non-generic overload, so a missing key reaches the parser as
        // null rather than throwing.
        return parser(
            parseJson(
                json = json,
                key = key,
                defaultValue = null
            )
        )
    }

    fun <T> parseArray(
        json: JSONObject?,
        key: String,
        jsonObjectParsingFunction: (JSONObject) -> T
    ): List<T> {
        // There is no has() check here. A null json gives an empty list, but a non-null json
        // without the key throws JSONException.
        val array = json?.getJSONArray(key)
        val list = mutableListOf<T>()
        array?.let {
            for (i in 0 until array.length()) {
                val jsonObj = array.getJSONObject(i)
                list.add(jsonObjectParsingFunction(jsonObj))
            }
        }

        return list
    }

    fun <T> parse(array: JSONArray?, jsonObjectParsingFunction: (JSONObject) -> T): List<T> {
        val list = mutableListOf<T>()
        array?.let {
            for (i in 0 until array.length()) {
                // Every element must be a JSON object, since getJSONObject throws on anything
                // else. A null array gives an empty list.
                val jsonObj = array.getJSONObject(i)
                list.add(jsonObjectParsingFunction(jsonObj))
            }
        }

        return list
    }
}
