/*
 * Builds the emojis view model once `ViewModelProvider` calls `create`. It pulls the chat messages
 * repository and the livestream logger from the DI module, using empty qualifiers and new, empty
 * parameter holders. It then passes both to the `EmojisViewModel` constructor.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModel

internal class EmojisViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: Class<T>,
    ): T {
        val chatMessagesRepository =
            module.provide<ChatMessagesRepository>(createKey("", ChatMessagesRepository::class.java), ParametersHolder())
        val livestreamLogger =
            module.provide<LivestreamLogger>(createKey("", LivestreamLogger::class.java), ParametersHolder())
        // Erasure makes this cast unchecked, and `modelClass` is not compared, so callers must
        // request `EmojisViewModel`.
        @Suppress("UNCHECKED_CAST")
        return EmojisViewModel(
            chatMessagesRepository = chatMessagesRepository,
            livestreamLogger = livestreamLogger,
        ) as T
    }
}
