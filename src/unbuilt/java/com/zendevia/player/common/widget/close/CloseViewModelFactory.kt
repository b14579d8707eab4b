/*
 * Builds CloseViewModel for ViewModelProvider. Each collaborator is resolved from the DiModule
 * under a key with an empty name and a fresh ParametersHolder. The button icon comes from the
 * resolved PlayerUiOption. Whatever class is requested, the model returned is a CloseViewModel.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.error.FwErrorReporter
import com.zendevia.player.common.internal.log.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable

internal class CloseViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {
    /**
     * modelClass is never consulted, so the returned CloseViewModel is cast to T without a check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // PlayerUiOption is resolved here only to read the close button icon.
        val option = module.provide(createKey("", PlayerUiOption::class.java), ParametersHolder())
        val storyBlockObservable =
            module.provide(createKey("", StoryBlockObservable::class.java), ParametersHolder())
        val pipObservable = module.provide(createKey("", PipObservable::class.java), ParametersHolder())
        val storyBlockCompactStateProvider =
            module.provide(createKey("", StoryBlockCompactStateProvider::class.java), ParametersHolder())
        val pipCommander = module.provide(createKey("", PipCommander::class.java), ParametersHolder())
        val logger = module.provide(createKey("", PlayerLogger::class.java), ParametersHolder())
        val errorReporter = module.provide(createKey("", FwErrorReporter::class.java), ParametersHolder())

        // The icon is taken once at creation, so the model keeps the icon that was set when it was
        // built.
        val icon = option.closeButtonOption.icon
        return CloseViewModel(
            storyBlockObservable = storyBlockObservable,
            pipObservable = pipObservable,
            pipCommander = pipCommander,
            logger = logger,
            errorReporter = errorReporter,
            storyBlockCompactStateProvider = storyBlockCompactStateProvider,
            icon = icon
        ) as T
    }
}
