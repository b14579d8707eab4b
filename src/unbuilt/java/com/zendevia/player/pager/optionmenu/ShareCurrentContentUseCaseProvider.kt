/*
 * Builds a ShareCurrentContentUseCase by resolving each of its collaborators from a DiModule and
 * passing them to the constructor. The class is itself a function from ParametersHolder to the use
 * case, so it can be registered as a factory. The incoming parameters are ignored, and every
 * dependency is requested with a fresh empty ParametersHolder, so none of them receive
 * caller-supplied values.
 */
package com.zendevia.player.pager.optionmenu

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.player.common.ShareContentHelper
import com.zendevia.player.common.internal.log.PlayerLogger
import com.zendevia.player.common.share.ShareCurrentContentUseCase
import com.zendevia.player.common.share.ShareResourceProvider

private class ShareCurrentContentUseCaseProvider(private val module: DiModule) : (ParametersHolder) -> ShareCurrentContentUseCase {

    override fun invoke(parameters: ParametersHolder): ShareCurrentContentUseCase {
        // Resolved by type key alone; this EventTracker is passed as the analytics events
        // reporter.
        val analyticsEventsReporter = module.provide(createKey<EventTracker>(), ParametersHolder())
        val hostAppAnalyticsReporter = module.provide(createKey<HostAppAnalyticsReporter>(), ParametersHolder())
        val shareResourceProvider = module.provide(createKey<ShareResourceProvider>(), ParametersHolder())
        val logger = module.provide(createKey<PlayerLogger>(), ParametersHolder())
        val repository = module.provide(createKey<FeedRepository>(), ParametersHolder())
        val shareContentHelper = module.provide(createKey<ShareContentHelper>(), ParametersHolder())
        val errorReporter = module.provide(createKey<FwErrorReporter>(), ParametersHolder())
        val feedResourceInfoProvider = module.provide(createKey<FeedResourceInfoProvider>(), ParametersHolder())
        // Uses a named key, unlike the others, because its type is plain String; the name must
        // match the one the value was bound with in the module.
        val embedInstanceId = module.provide(
            key = createKey<String>("embedInstanceId"),
            parametersHolder = ParametersHolder()
        )
        // Arguments are positional, so their order must follow the constructor's parameter order.
        return ShareCurrentContentUseCase(
            analyticsEventsReporter,
            hostAppAnalyticsReporter,
            shareResourceProvider,
            logger,
            repository,
            shareContentHelper,
            errorReporter,
            feedResourceInfoProvider,
            embedInstanceId
        )
    }
}
