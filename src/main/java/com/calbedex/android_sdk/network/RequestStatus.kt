package com.calbedex.android_sdk.network

/**
 * The state of a load, as ApiResult and the widget's status view report it.
 */
enum class RequestStatus {
    SUCCESS,
    FAILED,
    LOADING
}
