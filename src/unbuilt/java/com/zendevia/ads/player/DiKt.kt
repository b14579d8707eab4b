/*
 * Builds the dependency scopes for the two ad players. The FWAI scope only installs
 * FwaiAdsPlayerFeatureModule. The IMA scope registers, for the video named by beforeAdVideoId, a
 * play id, a feed element id, a logger, a cached AdsViewModel factory, and question and poll
 * repositories, then adds the shopping module. Dependencies inside the providers are looked up
 * through provide, using a key made of a qualifier name and a class and an empty ParametersHolder.
 */
package com.zendevia.ads.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.ads.player.ima.internal.AdsViewModel
import com.zendevia.ads.player.internal.log.AdsPlayerLogger
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.internal.log.PlayerLogger
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.common.widget.poll.data.PollEventsRepositoryVideoImpl
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.data.service.PollInteractionService
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.question.data.QuestionEventsRepositoryVideoImpl
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.data.service.QuestionInteractionService
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.shopping.shoppingFeatureScopedModule
import java.util.UUID

/**
 * This is a getter rather than a stored value, so each read calls scope again instead of sharing
 * one scope between callers.
 */
val fwaiAdsPlayerFeatureScope: DiScope
    get() = scope {
        module(FwaiAdsPlayerFeatureModule)
    }

/**
 * beforeAdVideoId becomes the "feedElementId" entry, which ties the question and poll repositories
 * below to that video.
 */
fun imaAdsPlayerFeatureScope(
    beforeAdVideoId: String,
): DiScope {
    return scope {
        module {
            // The "playId" and "feedElementId" qualifiers keep these two String bindings apart,
            // since lookups match qualifier and class together.
            singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() }
            singleProvide(String::class.java, "feedElementId") { beforeAdVideoId }
            singleProvide(AdsPlayerLogger::class.java, "") { AdsPlayerLogger() }
            // The view model factory is built on first use and reused afterwards
            factories[createKey("", AdsViewModel::class.java)] =
                object : TypeFactory<ViewModelProvider.Factory> {
                    private var factory: ViewModelProvider.Factory? = null

                    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                        // Because the cached factory is returned here, only the paramsHolder from
                        // the first build is ever read, and a BeforeVideoAd passed to later build
                        // calls is ignored.
                        factory?.let { return it }
                        val created = object : ViewModelProvider.Factory {
                            // The requested modelClass is not checked: every call builds a new
                            // AdsViewModel and casts it to T, so callers must ask for
                            // AdsViewModel.
                            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                                // Each dependency is resolved when create runs, not when the
                                // factory is built, so it must already be registered in the scope
                                // by then.
                                val playId: String =
                                    provide(createKey("playId", String::class.java), ParametersHolder())
                                // If BeforeVideoAd is missing, error throws IllegalStateException,
                                // so the first build must get a holder that carries it under the
                                // empty qualifier.
                                val beforeVideoAd: BeforeVideoAd =
                                    paramsHolder.getOrNull(BeforeVideoAd::class.java, "")
                                        ?: error("No value found for type ${BeforeVideoAd::class.java}")
                                return AdsViewModel(
                                    playId,
                                    beforeVideoAd,
                                    provide(createKey("", MoreOptionsViewHelper::class.java), ParametersHolder()),
                                    provide(
                                        createKey("", StoryBlockCompactStateProvider::class.java),
                                        ParametersHolder(),
                                    ),
                                    provide(createKey("", StoryBlockObservable::class.java), ParametersHolder()),
                                    provide(createKey("", EventTracker::class.java), ParametersHolder()),
                                ) as T
                            }
                        }
                        factory = created
                        return created
                    }
                }
            // Both repositories read "feedElementId", so in this scope their events are keyed to
            // beforeAdVideoId.
            singleProvide(QuestionEventsRepository::class.java, "") {
                QuestionEventsRepositoryVideoImpl(
                    provide(createKey("feedElementId", String::class.java), ParametersHolder()),
                    provide(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder()),
                    provide(createKey("", QuestionInteractionService::class.java), ParametersHolder()),
                    provide(createKey("", QuestionAnsweredDataStore::class.java), ParametersHolder()),
                )
            }
            singleProvide(PollEventsRepository::class.java, "") {
                PollEventsRepositoryVideoImpl(
                    provide(createKey("feedElementId", String::class.java), ParametersHolder()),
                    provide(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder()),
                    provide(createKey("", PollInteractionService::class.java), ParametersHolder()),
                    provide(createKey("", PollInteractedDataStore::class.java), ParametersHolder()),
                    provide(createKey("", PlayerLogger::class.java), ParametersHolder()),
                )
            }
        }
        // The shopping bindings are installed as a second module of the same scope, after the IMA
        // bindings above.
        module(shoppingFeatureScopedModule)
    }
}
