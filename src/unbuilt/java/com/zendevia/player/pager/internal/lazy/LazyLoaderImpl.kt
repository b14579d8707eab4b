/*
 * Builds the pager's feed one element at a time. It walks the repository's regular feed elements
 * by index and mixes in client-side ads according to the effective in-video pager ad settings.
 * loadFirstFeedElements must run first: it places the index at the origin element and then pulls a
 * fixed number of following elements through loadNextFeedElement. The shared counters record how
 * many regular elements have gone by since the last ad, and whether any ad has been placed yet.
 * Together they decide when the next ad is due.
 */
package com.zendevia.player.pager.internal.lazy

import com.zendevia.ads.AdSettingsRepository
import com.zendevia.ads.AdsRepository
import com.zendevia.common.ad.InVideoPagerAdSettings
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Video
import com.zendevia.common.feed.isAd
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class LazyLoaderImpl(
    private val firstNextItemSize: Int,
    private val feedRepository: FeedRepository,
    private val adsRepository: AdsRepository,
    private val adSettingsRepository: AdSettingsRepository,
) : LazyLoader {
    private val mutex = Mutex()
    /**
     * While false, ads are spaced by the settings' offset; once any ad is placed, they are spaced
     * by the interval.
     */
    private val firstAdWasInserted = AtomicBoolean(false)
    /**
     * Stays at -1 until loadFirstFeedElements moves it to the origin, so getNext would otherwise
     * start at index 0.
     */
    private val currentIndex = AtomicInteger(-1)
    private val entireFeed = mutableListOf<FeedElement>() // every element handed out by loadNextFeedElement, ads included
    /**
     * Counts regular elements handed out since the last ad. It is reset to 0 whenever an ad is
     * returned.
     */
    private val lastRegularElementsInserted = AtomicInteger(-1)
    /**
     * Read again from the repository on every access, so it reflects elements added by
     * fetchMoreFeedElements.
     */
    private val regularFeeds: List<FeedElement>
        get() = feedRepository.getFeedElements().value

    private suspend fun adSettings() = adSettingsRepository.getEffectiveAdSettings()?.inVideoPagerAdSettings

    /**
     * Returns true only on EndOfFeed; errors and useful pages both give false. A successful page
     * that brings nothing new triggers another fetch.
     */
    private tailrec suspend fun fetchMoreFeedElements(): Boolean {
        return when (val result = feedRepository.getMoreFeedElements()) {
            is FeedResult.Error -> false
            is FeedResult.EndOfFeed -> true
            is FeedResult.Success -> when {
                // ensure non-duplicated feed elements are fetched
                notRepeatedFeedElements().isEmpty() -> fetchMoreFeedElements()
                else -> false
            }
        }
    }

    private fun getCurrent() = regularFeeds.getOrNull(currentIndex.get())

    private fun getNext(): FeedElement? {
        // The counter rises even when the index runs past the end and null is returned.
        lastRegularElementsInserted.incrementAndGet()
        return regularFeeds.getOrNull(currentIndex.incrementAndGet())
    }

    private suspend fun interval(): Int {
        return when (firstAdWasInserted.get()) {
            // Example with offset 3: the origin sets the counter to 1, and the next two calls
            // raise it to 2 and 3, so the third call after the origin places an ad. A missing
            // value gives 0, which makes every call due for an ad.
            false -> adSettingsRepository.getEffectiveAdSettings()?.inVideoPagerAdSettings?.offset ?: 0
            true -> adSettingsRepository.getEffectiveAdSettings()?.inVideoPagerAdSettings?.interval ?: 0
        }
    }

    private suspend fun nextFeedElement(
        interstitialAdSettings: InVideoPagerAdSettings.Interstitial,
    ): FeedElement? {
        return when (interstitialAdSettings) {
            is InVideoPagerAdSettings.Interstitial.Fwai -> {
                if (shouldInsertAd()) {
                    when (val clientSideAd = adsRepository.createBetweenVideoAdFrom(interstitialAdSettings.adTag)) {
                        null -> getNext()
                        else -> {
                            lastRegularElementsInserted.set(0)
                            firstAdWasInserted.set(true)
                            clientSideAd
                        }
                    }
                } else {
                    getNext()
                }
            }

            is InVideoPagerAdSettings.Interstitial.Ima -> {
                if (shouldInsertAd()) {
                    // Peeks at the next element without advancing. If no element exists, null is
                    // returned and nothing moves.
                    when (val currentVideo = regularFeeds.getOrNull(currentIndex.get() + 1)) {
                        null -> null
                        is Video -> {
                            when (val clientSideAd = adsRepository.createBeforeVideoAdFrom(currentVideo)) {
                                null -> getNext()
                                else -> {
                                    lastRegularElementsInserted.set(0)
                                    firstAdWasInserted.set(true)
                                    // the ad wraps the next video, so that video is consumed as well
                                    currentIndex.incrementAndGet()
                                    clientSideAd
                                }
                            }
                        }

                        else -> {
                            getNext()
                        }
                    }
                } else {
                    getNext()
                }
            }
        }
    }

    /**
     * Keeps only elements whose ID occurs once across the repository feed and the regular elements
     * already returned. An element seen in both places drops out.
     */
    private fun notRepeatedFeedElements(): List<FeedElement> {
        return (feedRepository.getFeedElements().value + entireFeed.filterNot { it.isAd() }) // add the regular elements already handed out
            .groupBy { it.id } // group by ID
            .filter { it.value.size == 1 } // filter the duplicates
            .values
            .flatten()
    }

    private suspend fun originalFeedElement(): FeedElement? {
        return when (val adSettings = adSettings()) {
            is InVideoPagerAdSettings.PreRollIma -> {
                // The origin element itself is wrapped in a pre-roll ad when one can be built.
                val element = getCurrent()?.let { current ->
                    adsRepository.createPreRollBeforeVideoAdFrom(current)
                }
                if (element != null) {
                    lastRegularElementsInserted.set(0)
                    firstAdWasInserted.set(true)
                    element
                } else {
                    // The origin counts as one regular element toward the ad spacing.
                    lastRegularElementsInserted.set(1)
                    getCurrent()
                }
            }

            else -> {
                lastRegularElementsInserted.set(1)
                getCurrent()
            }
        }
    }

    private suspend fun shouldInsertAd(): Boolean {
        return lastRegularElementsInserted.get() >= interval()
    }

    override suspend fun loadFirstFeedElements(originIndex: Int): List<FeedElement> {
        val firstItems = when {
            // An out-of-range origin returns an empty list and leaves the index and counters
            // untouched.
            originIndex in regularFeeds.indices -> {
                currentIndex.set(originIndex)
                // These are the elements before the origin, returned as-is with no ads placed
                // among them.
                regularFeeds.subList(0, originIndex)
            }

            else -> return emptyList()
        }
        val originalFeedElement = originalFeedElement()

        val suffixItems = mutableListOf<FeedElement?>().apply {
            // Each call takes the mutex, advances the shared index, and adds the element to
            // entireFeed.
            repeat(firstNextItemSize) { add(loadNextFeedElement()) }
        }
        // Nulls from a missing origin or from suffix calls past the end are dropped.
        return listOf(
            firstItems,
            listOf(originalFeedElement),
            suffixItems,
        ).flatten().filterNotNull()
    }

    override suspend fun loadNextFeedElement(): FeedElement? {
        mutex.withLock {
            // only fetch if next item is pretty close to the last one to prevent requesting too soon
            val endOfFeedReached = if (currentIndex.get() + LOAD_MORE_THRESHOLD < regularFeeds.size) {
                false
            } else {
                fetchMoreFeedElements()
            }
            // Stops only when the repository reports the end and no regular element remains after
            // the current index.
            if (endOfFeedReached && currentIndex.get() >= regularFeeds.lastIndex) {
                return null
            }
            val nextElement = when (val adSettings = adSettings()) {
                null -> getNext()
                is InVideoPagerAdSettings.Interstitial.Fwai -> nextFeedElement(adSettings)
                is InVideoPagerAdSettings.Interstitial.Ima -> nextFeedElement(adSettings)
                is InVideoPagerAdSettings.PreRollIma -> {
                    // Pre-roll settings without interstitial settings just advance to the next
                    // regular element.
                    adSettings.interstitialAdSettings?.let { nextFeedElement(it) } ?: getNext()
                }
            }
            if (nextElement != null) {
                // Recording returned elements lets notRepeatedFeedElements tell which fetched
                // elements are new.
                entireFeed.add(nextElement)
            }
            return nextElement
        }
    }

    companion object {
        private const val LOAD_MORE_THRESHOLD = 5
    }
}
