/*
 * Wraps a load state: Loading carries nothing, Success carries data, and Error carries an
 * exception with optional data.
 */
package com.calbedex.android_sdk.repository

internal sealed class Result<out T>(val data: T? = null, val error: Exception? = null) {
    class Loading<out T> : Result<T>()
    class Success<T>(data: T) : Result<T>(data)
    class Error<out T>(error: Exception, data: T? = null) : Result<T>(data, error)
}
