/*
 * Stores the data of a successful result on the view as its adsResponse, casting it to
 * AdsResponse; any other result is ignored.
 */
package com.calbedex.android_sdk.ui.view

import com.calbedex.android_sdk.network.model.AdsResponse
import com.calbedex.android_sdk.repository.Result

internal class AdsResponseHandler(
    private val view: StoriesView
) : suspend (Result<*>) -> Unit {
    override suspend fun invoke(result: Result<*>) {
        when (result) {
            is Result.Success -> {
                view.adsResponse = result.data as AdsResponse
            }
            else -> {}
        }
    }
}
