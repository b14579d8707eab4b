/*
 * Reads the platform medium animation time from resources, as Long milliseconds.
 */
package com.zendevia.cta.internal

import android.content.Context

internal class CtaResourceProvider(private val context: Context) {

    fun getAnimationDuration() =
        context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

}
