package com.calbedex.android_sdk.network.http

/**
 * value is the request method that ApiClient sends.
 */
internal enum class HttpMethod(val value: String) {
    GET("GET")
}
