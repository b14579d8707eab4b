/*
 * Holds optional message id, username and text, each defaulting to null.
 */
package com.torbedex.bridge.models

data class FWLiveStreamMessageDetailsModel (

    val messageId: String? = null,
    val username: String? = null,
    val text: String? = null
)
