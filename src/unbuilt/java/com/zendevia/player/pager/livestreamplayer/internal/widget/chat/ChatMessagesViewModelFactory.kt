/*
 * Builds the chat messages view model once `ViewModelProvider` calls `create`. Five dependencies
 * are looked up in the DI module, each with a new, empty `ParametersHolder`: video info, the
 * username and chat messages repositories, a replay flag and the host app analytics reporter. Four
 * of them use an empty qualifier, and only the replay flag has a named one. All five are handed to
 * the `ChatMessagesViewModel` constructor.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

internal class ChatMessagesViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: Class<T>,
    ): T {
        val videoInfo = module.provide<VideoInfo>(createKey("", VideoInfo::class.java), ParametersHolder())
        val usernameRepository =
            module.provide<UsernameRepository>(createKey("", UsernameRepository::class.java), ParametersHolder())
        val chatMessagesRepository =
            module.provide<ChatMessagesRepository>(createKey("", ChatMessagesRepository::class.java), ParametersHolder())
        // `Boolean::class.javaObjectType` is the boxed `java.lang.Boolean` class, not the
        // primitive `boolean` that `Boolean::class.java` gives. The key is therefore built from
        // the boxed class, and together with the named qualifier it must match how the flag was
        // registered.
        val isReplay = module.provide<Boolean>(
            createKey("LIVESTREAM_IS_REPLAY_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder(),
        )
        val hostAppAnalyticsReporter = module.provide<HostAppAnalyticsReporter>(
            createKey("", HostAppAnalyticsReporter::class.java),
            ParametersHolder(),
        )
        // This cast is unchecked and ignores `modelClass`, so this factory must only be asked for
        // `ChatMessagesViewModel`.
        @Suppress("UNCHECKED_CAST")
        return ChatMessagesViewModel(
            videoInfo = videoInfo,
            usernameRepository = usernameRepository,
            chatMessagesRepository = chatMessagesRepository,
            isReplay = isReplay,
            hostAppAnalyticsReporter = hostAppAnalyticsReporter,
        ) as T
    }
}
