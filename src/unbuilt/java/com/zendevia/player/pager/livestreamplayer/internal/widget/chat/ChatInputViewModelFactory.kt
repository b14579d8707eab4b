/*
 * Builds the chat input view model for the livestream player once `ViewModelProvider` calls
 * `create`. Each call looks up the username repository, the chat messages repository and the
 * livestream logger in the DI module. Each lookup uses an empty qualifier and a new, empty
 * `ParametersHolder`. The three values are passed to the `ChatInputViewModel` constructor.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

internal class ChatInputViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: Class<T>,
    ): T {
        val usernameRepository =
            module.provide<UsernameRepository>(createKey("", UsernameRepository::class.java), ParametersHolder())
        val chatMessagesRepository =
            module.provide<ChatMessagesRepository>(createKey("", ChatMessagesRepository::class.java), ParametersHolder())
        val livestreamLogger =
            module.provide<LivestreamLogger>(createKey("", LivestreamLogger::class.java), ParametersHolder())
        // The cast is unchecked because `T` is erased at runtime, and `modelClass` is never
        // compared. Callers must ask this factory only for `ChatInputViewModel` or one of its
        // supertypes, or the failure shows up later at the call site.
        @Suppress("UNCHECKED_CAST")
        return ChatInputViewModel(
            usernameRepository = usernameRepository,
            chatMessagesRepository = chatMessagesRepository,
            livestreamLogger = livestreamLogger,
        ) as T
    }
}
