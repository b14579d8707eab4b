/*
 * Registers the common player dependencies: single PlayerLogger and PlayerSharedViewModel
 * instances, plus a factory for PlayButtonViewModel, each filling constructor arguments through
 * get().
 */
package com.zendevia.player.common

import com.zendevia.di.module.module
import com.zendevia.player.common.internal.log.PlayerLogger
import com.zendevia.player.common.widget.playpause.PlayButtonViewModel
import com.zendevia.viewmodel.viewModel

internal val playerCommonFeatureScopedModule = module {
    singleProvide(PlayerLogger::class.java, "") { PlayerLogger() }
    singleProvide(PlayerSharedViewModel::class.java, "") { PlayerSharedViewModel(get()) }
    viewModel { PlayButtonViewModel(get()) }
}
