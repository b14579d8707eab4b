/*
 * Log writer for the ads player that hands DefaultLogWriter its fixed tag.
 */
package com.zendevia.ads.player.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class AdsPlayerLogger: DefaultLogWriter {

    override val tag: String = TAG

    companion object {
        private const val TAG = "Ads:Player"
    }
}
