/*
 * Wraps a request outcome. Success holds data with SUCCESS status, Error holds the exception with
 * FAILED status, and the other field stays null.
 */
package com.calbedex.android_sdk.network.http

import com.calbedex.android_sdk.network.RequestStatus

internal open class ApiResult<T>(
    var data: T? = null, var error: Exception? = null,
    var status: RequestStatus
) {

    class Success<T>(data: T) :
        ApiResult<T>(data = data, status = RequestStatus.SUCCESS)

    class Error<T>(error: Exception) :
        ApiResult<T>(error = error, status = RequestStatus.FAILED)
}
