/*
 * Holds feed items, starting empty, and a selected index as observable state flows; the index
 * starts at -1, so no item matches it.
 */
package com.zendevia.feed.internal.local

import com.zendevia.feed.internal.log.FeedLogger
import kotlinx.coroutines.flow.MutableStateFlow

internal class LocalFeedStore(val logger: FeedLogger) : LocalFeedSource {
    val items: MutableStateFlow<List<FeedNodeMediaViewState>> = MutableStateFlow(emptyList())
    val selectedIndex: MutableStateFlow<Int> = MutableStateFlow(-1)
}
