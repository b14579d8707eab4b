package com.calbedex.android_sdk.util

import com.calbedex.android_sdk.CyteZo

/**
 * Key/value storage that story pages read and write through the JavaScript bridge. Values are kept
 * in the SDK's shared preferences under "storage-<key>", so they last across app runs.
 */
class CyteZoStorageController private constructor() {

    /**
     * An unset key gives the text "null", which callers compare against.
     */
    operator fun get(key: String): String {
        return CyteZo.getInstance().sharedPrefs.getString(STORAGE_PREFIX + key, null) ?: "null"
    }

    operator fun set(key: String, value: String) {
        CyteZo.getInstance().sharedPrefs.edit().putString(STORAGE_PREFIX + key, value).apply()
    }

    fun clear(key: String) {
        CyteZo.getInstance().sharedPrefs.edit().remove(STORAGE_PREFIX + key).apply()
    }

    companion object {
        private const val STORAGE_PREFIX = "storage-"

        @JvmField
        val instance = CyteZoStorageController()

        fun getInstance() = instance
    }
}
