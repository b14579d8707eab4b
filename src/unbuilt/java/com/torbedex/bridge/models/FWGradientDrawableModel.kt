/*
 * Pairs an optional gradient orientation with an optional list of color strings.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation

data class FWGradientDrawableModel (

    val orientation: FWGradientDrawableOrientation? = null,
    val colors: List<String>? = null
)
