/*
 * Builds the log tag from a fixed prefix: no feature tags gives "Feed", while ("Player", "Ui")
 * gives "Feed:Player:Ui".
 */
package com.zendevia.feed.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class FeedLogger(vararg featureTag: String) : DefaultLogWriter {
    override val tag: String = if (featureTag.isEmpty()) {
        TAG
    } else {
        "$TAG:" + featureTag.joinToString(":")
    }

    companion object {
        private const val TAG = "Feed"
    }
}
