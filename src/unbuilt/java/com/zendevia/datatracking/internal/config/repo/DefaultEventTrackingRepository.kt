/*
 * Resolves a VastModel for a playable and caches it per video id in a LocalConfigStore.
 * getConfigModels holds the mutex, checks the cache, then calls postTrackingEvent and
 * fetchVastModel in that order, preferring the tracking result when both return a model.
 * postTrackingEvent sends a request only for Video and Streamable payloads, with query parameters
 * built from session, auth, product, environment and feed data. fetchVastModel downloads only for
 * a BetweenVideoAd with a non-empty tag. Both go through ConfigDownloadManager, parse XML with
 * XmlVastParser and turn fetch failures into null.
 */
package com.zendevia.datatracking.internal.config.repo

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.Video
import com.zendevia.common.feed.getVideoId
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.internal.config.local.LocalConfigStore
import com.zendevia.datatracking.internal.config.remote.ConfigDownloadManager
import com.zendevia.datatracking.internal.config.remote.ConfigFetchFailure
import com.zendevia.datatracking.internal.config.remote.ConfigFetchSuccess
import com.zendevia.datatracking.internal.config.remote.TrackingEventRequest
import com.zendevia.datatracking.internal.config.remote.VastUrlRequest
import com.zendevia.datatracking.internal.utility.LayoutStateFormatter
import com.zendevia.player.common.Playable
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Default implementation of [EventTrackingRepository] backed by config fetch + Vast parser with built-in in-memory cache.
 *
 * This repository orchestrates two complementary responsibilities:
 * - VAST config requests carrying tracking parameters for video and live stream elements
 * - VAST XML download + parse for between-video ads
 *
 * Cache lookups and updates in [getConfigModels], together with the fetch helpers it calls,
 * run while the [Mutex] is held.
 */
internal class DefaultEventTrackingRepository(
    private val configDownloadManager: ConfigDownloadManager,
    private val xmlVastParser: XmlVastParser,
    productInfoProvider: ProductInfoProvider,
    environmentInfoProvider: EnvironmentInfoProvider,
    private val sessionManager: SessionManager,
    private val embedInstanceId: String,
    private val feedResourceInfoProvider: FeedResourceInfoProvider?,
    private val clientId: String,
    private val presentation: Presentation,
    private val authenticator: Authenticator,
    private val configCache: LocalConfigStore
): EventTrackingRepository {

    /**
     * Product and environment values are read once at construction and reused for every request.
     */
    private val productName: String = productInfoProvider.productName
    private val productVersion: String = productInfoProvider.productVersion
    private val osVersion: String = environmentInfoProvider.osVersion
    private val platform: String  = environmentInfoProvider.platform


    /**
     * Serializes getConfigModels, so a second caller for the same id waits and then finds the
     * cached entry instead of fetching again, unless the first call produced null.
     */
    private val mutex: Mutex = Mutex()


    override suspend fun getConfigModels(playable: Playable): VastModel? = mutex.withLock {
        // The cast throws if the payload is not a FeedElement; the resulting video id is the cache
        // key.
        val playableId = (playable.payload as FeedElement).getVideoId()

        // Protected by mutex: return early if entry already cached
        val cachedModel = configCache.entries[playableId] as VastModel?
        if (cachedModel != null) return@withLock cachedModel

        // Both sources are requested; the tracking config result takes precedence
        val trackingModel = postTrackingEvent(playable, playableId)
        // Runs even when trackingModel is non-null, because both calls happen before the elvis.
        // For a Video it returns null without a request, and for a BetweenVideoAd the tracking
        // call is null, so this model is used.
        val vastModel = fetchVastModel(playable)
        val cached = trackingModel ?: vastModel
        // Null results are not stored, so a failed lookup is retried on the next call.
        cached?.let { configCache.entries.put(playableId, it) }
        cached
    }

    private suspend fun fetchVastModel(playable: Playable): VastModel? {
        val element = playable.payload as FeedElement

        // Only BetweenVideoAd carries a tag; every other element maps to an empty string, which
        // returns null below.
        val url = when (element) {
            is BetweenVideoAd -> element.vastTag
            else -> ""
        }

        if (url.isNullOrEmpty()) return null

        // A failed fetch yields null instead of an exception; a successful one is returned as
        // whatever the parser produces.
        return when (val fetchResult = configDownloadManager.fetch(VastUrlRequest(url))) {
            is ConfigFetchFailure -> null
            is ConfigFetchSuccess -> xmlVastParser.parse(fetchResult.xml)
        }
    }

    private suspend fun postTrackingEvent(playable: Playable, playableId: String): VastModel? {
          // Ads get no tracking request here, so for a BetweenVideoAd the model can only come from
          // fetchVastModel.
          return when (playable.payload as FeedElement) {
              is Video,
              is Streamable -> {
                  // Parameters are built only for Video and Streamable, so only these payloads
                  // trigger the token refresh.
                  val parameters = buildEventParams(playable)
                  when (val response = configDownloadManager
                      .fetch(TrackingEventRequest(playableId, parameters))) {
                      is ConfigFetchFailure -> null
                      is ConfigFetchSuccess -> xmlVastParser.parse(response.xml)
                  }
              }
              is BeforeVideoAd,
              is BetweenVideoAd -> null
          }
    }

    private suspend fun buildEventParams(playable: Playable): MutableMap<String, String>  {
        // Suspends for a refreshed token; its userId is sent as both _user_id and _visitor_id.
        val userId = authenticator.getRefreshedToken().userId
        val playableVariant = playable.variant
        val isAutoplay = playable.autoplay

        // Without a FeedResourceInfoProvider, context is sent as an empty string rather than left
        // out.
        val parameters = mutableMapOf(
            "embed_instance_id" to embedInstanceId,
            "format" to "vast",
            "video_id" to playable.id,
            "variant" to playableVariant,
            "external" to "false",
            "session_id" to sessionManager.session,
            "duration" to playable.duration.toString(),
            "_user_id" to userId,
            "platform" to platform,
            "product" to productName,
            "product_version" to productVersion,
            "os_version" to osVersion,
            "_visitor_id" to userId,
            "autoplay" to isAutoplay.toString(),
            "oauth_app_uid" to clientId,
            "play_trigger" to playable.playTriggerType.value,
            "context" to (feedResourceInfoProvider?.feedType ?: "")
        )

        // With autoplay true the map gains presentation and app_context_type embed_grid; with
        // false it has no presentation and embed_player.
        if (isAutoplay) {
            parameters.put("presentation", presentation.key)
        }

        parameters.put(
            "app_context_type",
            if (isAutoplay) "embed_grid" else "embed_player",
        )

        // Channel and playlist ids are added only when the provider and the value are both
        // non-null.
        feedResourceInfoProvider?.channelId?.let {
            parameters.put("channel_id", it)
        }

        feedResourceInfoProvider?.playlistId?.let {
            parameters.put("playlist_id", it)
        }

        // Each layout key is left out when the formatter returns null for that state.
        val initialPlayerLayout = LayoutStateFormatter.format(playable.initialVideoPlayerLayoutState())
        if (initialPlayerLayout != null) {
            parameters.put("initial_player_layout", initialPlayerLayout)
        }

        val playerLayout = LayoutStateFormatter.format(playable.currentVideoPlayerLayoutState())
        if (playerLayout != null) {
            parameters.put("player_layout", playerLayout)
        }
        return parameters
    }
}
