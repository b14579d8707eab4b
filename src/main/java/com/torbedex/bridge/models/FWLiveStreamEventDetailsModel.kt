/*
 * Holds optional id and feed id strings, each defaulting to null.
 */
package com.torbedex.bridge.models

data class FWLiveStreamEventDetailsModel (

    val id: String? = null,
    val feedId: String? = null
)
