package com.calbedex.android_sdk.repository.exceptions

import java.io.IOException

/**
 * Thrown by ApiClient when the server's host cannot be resolved, as happens without a network.
 */
class NoInternetConnectionException(cause: Throwable) : IOException(cause)
