/*
 * Declares two dependency-injection module lambdas for the feed feature, each run against a
 * DiModule receiver. feedServiceModule registers a default FeedLogger and the feed's mapper chain,
 * some mappers being built from the mappers registered just before them. feedServiceScopedModule
 * registers the per-scope pieces that FeedRepositoryImpl needs: a local store, a network-state
 * helper, a remote fetcher chosen by the scope's FeedResource, and a WebSocket service tied to the
 * scope id. It also registers one FullscreenState under two interfaces. The scoped module assumes
 * a FeedResource and a current diScope can be resolved when its providers run.
 */
package com.zendevia.feed

import com.zendevia.ads.AdsRepository
import com.zendevia.authentication.Authenticator
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.FeedResource
import com.zendevia.di.module.DiModule
import com.zendevia.feed.fullscreen.FullscreenStateController
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.feed.internal.FullscreenState
import com.zendevia.feed.internal.NetworkStateHelper
import com.zendevia.feed.internal.FeedRepositoryImpl
import com.zendevia.feed.internal.local.LocalFeedSource
import com.zendevia.feed.internal.local.LocalFeedStore
import com.zendevia.feed.internal.log.FeedLogger
import com.zendevia.feed.internal.remote.RemoteFeedFetcher
import com.zendevia.feed.internal.remote.channel.ChannelFeedRemote
import com.zendevia.feed.internal.remote.channelhashtags.ChannelHashtagsRequest
import com.zendevia.feed.internal.remote.discovery.DiscoverFeedRemoteSource
import com.zendevia.feed.internal.remote.dynamiccontent.DynamicContentFeedRequest
import com.zendevia.feed.internal.remote.mapper.ChannelMapper
import com.zendevia.feed.internal.remote.mapper.ConfigMapper
import com.zendevia.feed.internal.remote.mapper.ContentMapper
import com.zendevia.feed.internal.remote.mapper.EntryMapper
import com.zendevia.feed.internal.remote.mapper.FilterMapper
import com.zendevia.feed.internal.remote.mapper.GroupMapper
import com.zendevia.feed.internal.remote.mapper.ItemMapper
import com.zendevia.feed.internal.remote.mapper.JsonMapper
import com.zendevia.feed.internal.remote.mapper.ListMapper
import com.zendevia.feed.internal.remote.mapper.MapperBundle
import com.zendevia.feed.internal.remote.mapper.MetadataMapper
import com.zendevia.feed.internal.remote.mapper.OptionMapper
import com.zendevia.feed.internal.remote.mapper.ProductMapper
import com.zendevia.feed.internal.remote.mapper.QueryMapper
import com.zendevia.feed.internal.remote.mapper.ResourceMapper
import com.zendevia.feed.internal.remote.mapper.SectionMapper
import com.zendevia.feed.internal.remote.mapper.TagMapper
import com.zendevia.feed.internal.remote.mapper.ThumbnailMapper
import com.zendevia.feed.internal.remote.mapper.UrlMapper
import com.zendevia.feed.internal.remote.mapper.ViewMapper
import com.zendevia.feed.internal.remote.mapper.WidgetMapper
import com.zendevia.feed.internal.remote.playlist.PlaylistRequest
import com.zendevia.feed.internal.remote.shareurl.ShareUrlRequest
import com.zendevia.feed.internal.remote.singlecontent.SingleContentRemote
import com.zendevia.feed.internal.remote.sku.ChannelSkuRemote
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

/**
 * Some providers are passed as values, while others are functions called with this module
 * (urlMapperProvider(this) and the like), so those can resolve their own dependencies from the
 * module as they build.
 */
internal val feedServiceModule: DiModule.() -> Unit = {

    singleProvide(FeedLogger::class.java) {
        // The unqualified logger is the one every plain logger = inject() call asks for, as
        // distinct from the "WebSocket" logger that the scoped module registers under a qualifier.
        FeedLogger()
    }

    singleProvide(ConfigMapper::class.java, providable = configMapperProvider)

    singleProvide(ThumbnailMapper::class.java, providable = thumbnailMapperProvider)
    singleProvide(UrlMapper::class.java, providable = urlMapperProvider(this))
    singleProvide(ChannelMapper::class.java, providable = channelMapperProvider)
    singleProvide(MetadataMapper::class.java, providable = metadataMapperProvider(this))
    singleProvide(TagMapper::class.java, providable = tagMapperProvider(this))
    singleProvide(QueryMapper::class.java, providable = queryMapperProvider)
    singleProvide(SectionMapper::class.java, providable = sectionMapperProvider(this))
    singleProvide(ContentMapper::class.java) {
        // ContentMapper takes no dependencies, so it is built inline rather than through a
        // provider value.
        ContentMapper()
    }
    singleProvide(ProductMapper::class.java, providable = productMapperProvider)
    singleProvide(ResourceMapper::class.java) {
        // ResourceMapper depends on the ProductMapper registered on the line above, and receives
        // it by type through inject().
        ResourceMapper(productMapper = inject())
    }
    singleProvide(WidgetMapper::class.java, providable = widgetMapperProvider)
    singleProvide(MapperBundle::class.java) {
        // MapperBundle groups five of the mappers registered above into one object. Each inject()
        // resolves by the type of its parameter, so every mapper named here needs its own
        // registration in this module.
        MapperBundle(
            configMapper = inject(),
            sectionMapper = inject(),
            contentMapper = inject(),
            resourceMapper = inject(),
            widgetMapper = inject()
        )
    }

    singleProvide(ItemMapper::class.java, providable = itemMapperProvider)
    singleProvide(GroupMapper::class.java, providable = groupMapperProvider(this))
    singleProvide(JsonMapper::class.java, providable = jsonMapperProvider)
    singleProvide(ListMapper::class.java, providable = listMapperProvider)
    singleProvide(EntryMapper::class.java, providable = entryMapperProvider(this))
    singleProvide(FilterMapper::class.java, providable = filterMapperProvider(this))
    singleProvide(ViewMapper::class.java, providable = viewMapperProvider(this))
    singleProvide(OptionMapper::class.java, providable = optionMapperProvider(this))
}

/**
 * Holds the bindings that depend on a particular feed scope. The fetcher, repository and WebSocket
 * service all read that scope's FeedResource or diScope, so they differ from one feed to the next.
 */
internal val feedServiceScopedModule: DiModule.() -> Unit = {

    singleProvide(FeedLogger::class.java, qualifier = "FEED_WEB_SOCKET_LOGGER_QUALIFIER") {
        // The qualifier string must match, character for character, the one used when
        // FeedWebSocketService asks for its logger below; otherwise that lookup would not find
        // this "WebSocket" logger.
        FeedLogger("WebSocket")
    }

    singleProvide(LocalFeedSource::class.java) {
        // Binds the LocalFeedSource interface to the LocalFeedStore implementation. Callers such
        // as FeedRepositoryImpl ask for the interface and get this store.
        LocalFeedStore(logger = inject())
    }

    singleProvide(NetworkStateHelper::class.java) {
        // NetworkStateHelper is built from an injected context, and the same helper is handed to
        // whichever remote fetcher is built below.
        NetworkStateHelper(context = inject())
    }

    // The remote source is chosen by the kind of feed resource in this scope.
    singleProvide(RemoteFeedFetcher::class.java) {
        // Every branch passes the same shared dependencies: client, authenticator, logger, the
        // share base URL under its qualifier, the resource itself, the network helper and config.
        // The branches differ only in the identifiers they take from the resource. For example, a
        // FeedResource.Playlist supplies channelId and playlistId to PlaylistRequest, and a
        // ChannelHashtag passes its hashtagFilterExpression as channelTagId. The when has no else
        // branch and its value is the provider's result, so each new FeedResource kind needs its
        // own branch here.
        when (val resource = inject<FeedResource>()) {
            is FeedResource.Discovery -> DiscoverFeedRemoteSource(
                client = inject(),
                authenticator = inject(),
                logger = inject(),
                shareUrlBaseUrl = inject(qualifier = "SHARE_BASE_URL_QUALIFIER"),
                resource = resource,
                networkStateHelper = inject(),
                config = inject()
            )

            is FeedResource.Channel ->
                ChannelFeedRemote(
                    channelId = resource.channelId,
                    client = inject(),
                    authenticator = inject(),
                    logger = inject(),
                    shareUrlBaseUrl = inject(qualifier = "SHARE_BASE_URL_QUALIFIER"),
                    resource = resource,
                    networkStateHelper = inject(),
                    config = inject()
                )

            is FeedResource.Playlist ->
                PlaylistRequest(
                    channelId = resource.channelId,
                    playlistId = resource.playlistId,
                    client = inject(),
                    authenticator = inject(),
                    logger = inject(),
                    shareUrlBaseUrl = inject(qualifier = "SHARE_BASE_URL_QUALIFIER"),
                    resource = resource,
                    networkStateHelper = inject(),
                    config = inject()
                )

            is FeedResource.DynamicContent ->
                DynamicContentFeedRequest(
                    channelId = resource.channelId,
                    parameters = resource.parameters,
                    client = inject(),
                    authenticator = inject(),
                    logger = inject(),
                    shareUrlBaseUrl = inject(qualifier = "SHARE_BASE_URL_QUALIFIER"),
                    resource = resource,
                    networkStateHelper = inject(),
                    config = inject()
                )

            is FeedResource.ShareUrl -> ShareUrlRequest(
                url = resource.url,
                client = inject(),
                authenticator = inject(),
                logger = inject(),
                shareUrlBaseUrl = inject(qualifier = "SHARE_BASE_URL_QUALIFIER"),
                resource = resource,
                networkStateHelper = inject(),
                config = inject()
            )

            is FeedResource.ChannelHashtag -> ChannelHashtagsRequest(
                channelId = resource.channelId,
                channelTagId = resource.hashtagFilterExpression,
                client = inject(),
                authenticator = inject(),
                logger = inject(),
                shareUrlBaseUrl = inject(qualifier = "SHARE_BASE_URL_QUALIFIER"),
                resource = resource,
                networkStateHelper = inject(),
                config = inject()
            )

            is FeedResource.Sku -> ChannelSkuRemote(
                channelId = resource.channelId,
                productIds = resource.productIds,
                client = inject(),
                authenticator = inject(),
                logger = inject(),
                shareUrlBaseUrl = inject(qualifier = "SHARE_BASE_URL_QUALIFIER"),
                resource = resource,
                networkStateHelper = inject(),
                config = inject()
            )

            is FeedResource.SingleContent -> SingleContentRemote(
                contentId = resource.contentId,
                client = inject(),
                authenticator = inject(),
                logger = inject(),
                shareUrlBaseUrl = inject(qualifier = "SHARE_BASE_URL_QUALIFIER"),
                resource = resource,
                networkStateHelper = inject(),
                config = inject()
            )
        }
    }

    singleProvide(FeedWebSocketService::class.java) {
        // The service is keyed by diScope!!.scopeId, so it throws if no scope is set when this
        // provider runs. It takes the "WebSocket"-qualified logger instead of the default one.
        FeedWebSocketService(diScope!!.scopeId, logger = inject(qualifier = "FEED_WEB_SOCKET_LOGGER_QUALIFIER"))
    }

    singleProvide(FeedRepository::class.java) {
        // Brings together the local store, the scope's resource, the fetcher chosen by the
        // resource kind, the WebSocket service and the ad dependencies. serverSideAdRequest is
        // fixed at 20 here rather than injected, so changing it means editing this line.
        FeedRepositoryImpl(
            localSource = inject(),
            resource = inject(),
            fetcher = inject(),
            webSocketService = inject(),
            logger = inject(),
            adsRepository = inject(),
            adOption = inject(),
            serverSideAdRequest = 20,
            livestreamPlayerFactory = inject(),
            optionMapper = inject()
        )
    }

    // One shared instance serves as both the fullscreen state holder and its controller.
    singleProvide(FullscreenState::class.java) { FullscreenState() }
    singleProvide(FullscreenStateHolder::class.java) { inject<FullscreenState>() }
    singleProvide(FullscreenStateController::class.java) { inject<FullscreenState>() }
}
