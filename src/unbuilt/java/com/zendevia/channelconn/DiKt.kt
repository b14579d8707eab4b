/*
 * Registers the livestream channel connector's DI bindings and builds channel names and websocket
 * URLs. The global module binds UsernameRepository over a KeyValueStorage. Each scoped module
 * binds LivestreamChatDataSource to ChatDataSourceImpl, which is fed by the MessageObservable and
 * MessageSender resolved from the same container, so those two must be bound before the chat
 * source is requested.
 */
package com.zendevia.channelconn

import androidx.annotation.VisibleForTesting
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.MessageSender
import com.zendevia.channelconn.internal.chat.ChatDataSourceImpl
import com.zendevia.channelconn.internal.username.UsernameRepository
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.storage.KeyValueStorage

public val livestreamChannelConnectorModule: DiModule = module {
    // KeyValueStorage is looked up with an empty qualifier and no parameters, as every provide
    // call in this file is.
    singleProvide(UsernameRepository::class.java, "") {
        UsernameRepository(provide(createKey("", KeyValueStorage::class.java), ParametersHolder()))
    }
}

private const val LIVE_STREAM_LIGHT = "live_stream_light"
private const val LIVE_STREAM = "live_stream"

private const val PARAM_GUEST_ID = "guest_id"

@VisibleForTesting
internal fun createChannelName(livestreamId: String, isLightVersion: Boolean): String {
    // Light clients get a different prefix: createChannelName("42", true) gives
    // "live_stream_light:42", and with false it gives "live_stream:42".
    val platformSpecificLiveStreamName = if (isLightVersion) LIVE_STREAM_LIGHT else LIVE_STREAM
    return "$platformSpecificLiveStreamName:$livestreamId"
}

@VisibleForTesting
internal fun createWebSocketUrl(baseUrl: String, guestId: String): String {
    // guestId is appended without escaping, so baseUrl "base" with guest "g1" yields
    // "base?guest_id=g1".
    return baseUrl + "?" + PARAM_GUEST_ID + "=" + guestId
}

/**
 * A new module is created on every access.
 */
public val channelConnectorScopedModule: DiModule
    get() = module {
        singleProvide(LivestreamChatDataSource::class.java, "") {
            ChatDataSourceImpl(
                provide(createKey("", MessageObservable::class.java), ParametersHolder()),
                provide(createKey("", MessageSender::class.java), ParametersHolder()),
            )
        }
    }

/**
 * A new module is created on every access.
 */
public val lightChannelConnectorScopedModule: DiModule
    get() = module {
        // This binding is identical to the one in channelConnectorScopedModule, and the two
        // modules differ only by name.
        singleProvide(LivestreamChatDataSource::class.java, "") {
            ChatDataSourceImpl(
                provide(createKey("", MessageObservable::class.java), ParametersHolder()),
                provide(createKey("", MessageSender::class.java), ParametersHolder()),
            )
        }
    }
