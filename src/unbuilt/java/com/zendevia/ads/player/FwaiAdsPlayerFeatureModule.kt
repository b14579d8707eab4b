/*
 * Supplies the DI bindings for the FWAI ad player: a random play id, and a
 * ViewModelProvider.Factory that is cached after its first build and creates FwaiViewModel from
 * that id. The object is itself a DiModule receiver function, so it can be passed to module(...),
 * as fwaiAdsPlayerFeatureScope does.
 */
package com.zendevia.ads.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.ads.player.fwai.internal.FwaiViewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import java.util.UUID

/**
 * Implementing DiModule.() -> Unit lets callers apply this object like a module lambda, and invoke
 * runs the registrations on the given module.
 */
internal object FwaiAdsPlayerFeatureModule : (DiModule.() -> Unit) {
    override fun invoke(
        module: DiModule,
    ) {
        module.apply {
            singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() }
            // The view model factory is built on first use and reused afterwards
            factories[createKey("", FwaiViewModel::class.java)] =
                object : TypeFactory<ViewModelProvider.Factory> {
                    private var factory: ViewModelProvider.Factory? = null

                    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                        factory?.let { return it }
                        val created = object : ViewModelProvider.Factory {
                            // Both modelClass and the paramsHolder given to build are ignored:
                            // every create returns a new FwaiViewModel cast to T, with playId
                            // resolved at that moment.
                            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                                return FwaiViewModel(
                                    provide(createKey("playId", String::class.java), ParametersHolder()),
                                ) as T
                            }
                        }
                        factory = created
                        return created
                    }
                }
        }
    }
}
