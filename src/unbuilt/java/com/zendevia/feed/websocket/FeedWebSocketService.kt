/*
 * Joins a web socket channel per livestream id and turns its status events into messages on one
 * shared flow. channel resolves a controller and a status data source for the id, starts
 * collecting status events and then connects, all on a main-thread supervisor scope. The
 * controller map also records which ids are joined. leaveAll cancels that scope's coroutines,
 * disconnects each stored controller and empties the map.
 */
package com.zendevia.feed.websocket

import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.LivestreamWebSocketDisconnectResult
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.parametersOf
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.feed.internal.log.FeedLogger

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FeedWebSocketService(
    parentScopeId: String,
    private val logger: FeedLogger,
) : ScopeComponent {
    override val scope: DiScope = EmptyScope()

    /**
     * The SupervisorJob keeps one failed collector or connect attempt from cancelling the others.
     */
    private val uiScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val livestreamWebsocketControllers: MutableMap<String, LivestreamWebSocketController> =
        ConcurrentHashMap()

    /**
     * Has no replay or buffer, so a message emitted while nobody collects is dropped, and emit
     * suspends until every current subscriber has taken it.
     */
    private val _webSocketMessages: MutableSharedFlow<FeedWebSocketMessage> =
        MutableSharedFlow()
    val webSocketMessages: Flow<FeedWebSocketMessage> by ::_webSocketMessages

    init {
        bindDi(parentScopeId)
    }

    fun channel(livestreamId: String) {
        // A livestream already joined keeps its controller and status collector until leaveAll.
        if (livestreamWebsocketControllers.containsKey(livestreamId)) return
        // The livestream id is passed as the "feedElementId" parameter, so each id resolves its
        // own controller and data source.
        val controllerParameters = parametersOf(DiParameter(livestreamId, "feedElementId"))
        val controllerKey = createKey("", LivestreamWebSocketController::class.java)
        // If no controller can be provided, the call returns without recording the id, so a later
        // call can try again.
        val controller = scope.provideOrNull(controllerKey, controllerParameters)
            as LivestreamWebSocketController? ?: return
        livestreamWebsocketControllers[livestreamId] = controller

        val dataSourceParameters = parametersOf(DiParameter(livestreamId, "feedElementId"))
        val dataSourceKey = createKey("", LivestreamStatusDataSource::class.java)
        val dataSource = scope.provideOrNull(dataSourceKey, dataSourceParameters)
            as LivestreamStatusDataSource? ?: return

        // Null events are skipped. Each remaining event may first yield a payload update and
        // always yields a status update.
        dataSource.statusEventFlow
            .filterNotNull()
            .onEach { event ->
                logger.d("$livestreamId - Livestream light status change event: $event")
                // An UpdatePayload is sent only for an Activated event that carries a payload.
                if (event is LivestreamStatusEvent.Activated) {
                    event.payload?.let {
                        _webSocketMessages.emit(
                            FeedWebSocketMessage.UpdatePayload(livestreamId, it),
                        )
                    }
                }
                // Only Complete and Update events that carry a replay URL produce replay info. For
                // example, a CompleteLivestream with a null replayUrl gives replay = null, so
                // mapToStatus receives false.
                val replay = when (event) {
                    is LivestreamStatusEvent.CompleteLivestream -> {
                        event.replayUrl?.let { LivestreamReplay(it, event.skipsTo) }
                    }

                    is LivestreamStatusEvent.UpdateLivestream -> {
                        event.replayUrl?.let { LivestreamReplay(it, event.skipsTo) }
                    }

                    else -> null
                }

                val status = event.mapToStatus(replay != null)
                _webSocketMessages.emit(
                    FeedWebSocketMessage.UpdateStatus(
                        livestreamId,
                        status,
                        replay,
                    ),
                )
            }
            .launchIn(uiScope)

        // The connect runs in its own coroutine, launched after the collector. Its result is only
        // logged, and the id stays recorded even when connecting fails.
        uiScope.launch {
            logger.i("$$livestreamId - Subscribing livestream light")
            when (val subscriptionResult = controller.connect()) {
                LivestreamWebSocketConnectResult.Success -> {
                    logger.i("$livestreamId - Subscribed livestream light")
                }

                is LivestreamWebSocketConnectResult.Failure.ConnectionRejected -> {
                    val error = "Connection rejected: ${subscriptionResult.cause}"
                    logger.e("$livestreamId - Error subscribing livestream light status changes - Reason: $error")
                }

                LivestreamWebSocketConnectResult.Failure.ConnectionTimeout -> {
                    logger.e("$livestreamId - Error subscribing livestream light status changes - Reason: Connection timeout")
                }

                LivestreamWebSocketConnectResult.Failure.UnknownConnectionError -> {
                    logger.e("$livestreamId - Error subscribing livestream light status changes - Reason: Connection unknown error")
                }
            }
        }
    }

    fun leaveAll() {
        logger.i("Disconnecting all light channels")
        // Cancels the collectors and any connect still running before disconnecting, so left
        // channels emit nothing more. The scope itself stays usable for later channel calls.
        uiScope.coroutineContext.cancelChildren()

        // Each disconnect result is only logged. A failure neither stops the loop nor keeps the
        // entry.
        livestreamWebsocketControllers.forEach { (livestreamId, webSocketController) ->
            when (webSocketController.disconnect()) {
                LivestreamWebSocketDisconnectResult.Success -> {
                    logger.d("$livestreamId - Livestream light disconnected")
                }

                LivestreamWebSocketDisconnectResult.Failure.NoConnection -> {
                    logger.d("$livestreamId - Livestream light failed to disconnect")
                }
            }
        }
        // Emptying the map lets channel join the same ids again.
        livestreamWebsocketControllers.clear()
    }
}
