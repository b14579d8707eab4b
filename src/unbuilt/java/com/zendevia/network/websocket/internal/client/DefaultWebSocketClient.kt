/*
 * Wraps a Phoenix socket channel as a WebSocketClient: connect gets a socket from the connector,
 * then joins one channel under a mutex with a time limit, and keeps the joined channel as the
 * subscription. The subscription field is the shared connected state: updatePayload, sendMessage
 * and disconnect all act on it, and report NoConnection when it is null. Incoming channel messages
 * are converted and emitted on messagesFlow from an IO scope, and push replies become send
 * results. disconnect leaves the channel and cancels pending emits, after which connect can join
 * again.
 */
package com.zendevia.network.websocket.internal.client

import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.WebSocketConnectResult
import com.zendevia.network.websocket.WebSocketDisconnectResult
import com.zendevia.network.websocket.WebSocketError
import com.zendevia.network.websocket.WebSocketMessage
import com.zendevia.network.websocket.WebSocketSendMessageResult
import com.zendevia.network.websocket.WebSocketUpdatePayloadResult
import com.zendevia.network.websocket.internal.client.model.Subscription
import com.zendevia.network.websocket.internal.connector.WebSocketConnectionResponse
import com.zendevia.network.websocket.internal.connector.WebSocketConnector
import java.net.SocketException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.phoenixframework.Message
import org.phoenixframework.Socket

internal class DefaultWebSocketClient(
	private val channelName: String,
	private val connector: WebSocketConnector
) : WebSocketClient {

	/**
	 * Non-null only between a successful join reply and disconnect, and every "connected" check
	 * reads this field.
	 */
	private var subscription: Subscription? = null
	/**
	 * SupervisorJob keeps one failed emit from cancelling the scope, so later messages are still
	 * emitted.
	 */
	private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
	/**
	 * With no replay or buffer, emit waits until every current collector takes the message, and a
	 * message emitted with no collectors is dropped.
	 */
	private val _messagesFlow = MutableSharedFlow<WebSocketMessage>()

	override val messagesFlow: Flow<WebSocketMessage>
		get() = _messagesFlow

	private val mutex = Mutex()

	override fun updatePayload(payload: Map<String, Any>): WebSocketUpdatePayloadResult {
		// Only the stored subscription payload is changed here, and nothing is sent to the server.
		return if (isSubscribed(payload)) WebSocketUpdatePayloadResult.Success
		else WebSocketUpdatePayloadResult.Failure.NoConnection
	}

	private fun updatePayload(subscription: Subscription, payload: Map<String, Any>) {
		// Maps compare by content, so an equal payload leaves the existing map in place.
		if (subscription.payload != payload) subscription.payload = payload
	}

	@SuppressWarnings("ReturnCount")
	private fun isSubscribed(payload: Map<String, Any>? = null): Boolean {
		// A local copy lets the nullable property be used without further null checks.
		val subscription = subscription ?: return false
		payload?.let { updatePayload(subscription, it) }
		return true
	}

	private suspend fun joinChannel(
		socket: Socket,
		topic: String,
		payload: Map<String, Any>?
	): WebSocketConnectResult = suspendCancellableCoroutine { continuation ->
		val channel = socket.channel(topic, payload)
		// A join that times out or is cancelled leaves the channel, so it no longer receives messages.
		continuation.invokeOnCancellation { channel.leave() }

		// The message callback has to hand the received message back to the channel. Each emit
		// starts on the socket's thread, so messages queue for collectors in the order they arrive.
		channel.onMessage { message ->
			ioScope.launch(start = CoroutineStart.UNDISPATCHED) { _messagesFlow.emit(message.toWebSocketMessage()) }
			message
		}

		channel.join()
			.receive(OK) {
				// This guard stops the continuation from being resumed twice, which would throw.
				// Once subscription is set, or the join has timed out or been cancelled, later OK
				// replies are ignored.
				if (subscription == null && continuation.isActive) {
					subscription = Subscription(channel)
					continuation.resume(WebSocketConnectResult.Success)
				}
			}
			.receive(ERROR) { errorMessage ->
				if (subscription == null) {
					val error = WebSocketError(
						errorMessage.event,
						errorMessage.status,
						errorMessage.joinRef,
						errorMessage.payload,
						SocketException(SUBSCRIPTION_FAILED_STATUS_TEXT)
					)
					// Resuming before leave returns the error to the caller even if leaving has
					// side effects.
					continuation.resume(WebSocketConnectResult.Failure.ConnectionError(error))
					// The refused channel is left so that it does not stay on the socket.
					channel.leave()
				}
			}
	}

	private suspend fun pushMessage(
		subscription: Subscription,
		webSocketMessage: WebSocketMessage
	): WebSocketSendMessageResult = suspendCancellableCoroutine { continuation ->
		subscription.channel.push(webSocketMessage.eventType, webSocketMessage.payload)
			.receive(OK) { message ->
				val result =
					WebSocketSendMessageResult.Success(message.toWebSocketMessage())
				// Exactly one of the OK, ERROR or TIMEOUT callbacks resumes this call, with the
				// reply converted into a message.
				continuation.resume(result)
			}
			.receive(ERROR) {
				val error = WebSocketError(
					event = it.event,
					status = it.status,
					joinRef = it.joinRef,
					payload = it.payload
				)
				continuation.resume(WebSocketSendMessageResult.Failure.WebSocketFailure(error))
			}
			// A push that gets no reply in time is reported with the timeout status.
			.receive(TIMEOUT) {
				val error = WebSocketError(
					event = it.event,
					status = it.status,
					joinRef = it.joinRef,
					payload = it.payload
				)
				continuation.resume(WebSocketSendMessageResult.Failure.WebSocketFailure(error))
			}
	}

	private suspend fun subscribe(
		socket: Socket,
		topic: String,
		payload: Map<String, Any>?
	): WebSocketConnectResult = mutex.withLock {
		// This check repeats the one in connect under the lock, so when two connect calls race,
		// only the first joins and the second gets AlreadyConnected.
		if (isSubscribed(payload)) return WebSocketConnectResult.AlreadyConnected

		// After 10,000 ms the join is cancelled, its channel is left, and null becomes
		// ConnectionTimeout.
		val result = withTimeoutOrNull(timeMillis = SUBSCRIPTION_TIMEOUT_MILLIS) {
			joinChannel(socket, topic, payload)
		}

		return result ?: WebSocketConnectResult.Failure.ConnectionTimeout
	}

	private fun Message.toWebSocketMessage() = WebSocketMessage(
		eventType = event,
		payload = payload,
		statusType = status
	)

	/**
	 * A new socket is requested from the connector only when no subscription exists, and a payload
	 * passed while subscribed just replaces the stored one.
	 */
	override suspend fun connect(payload: Map<String, Any>?): WebSocketConnectResult {
		if (isSubscribed(payload)) return WebSocketConnectResult.AlreadyConnected

		return when (val connectionResult = connector.connect()) {
			is WebSocketConnectionResponse.Connected -> subscribe(connectionResult.socket, channelName, payload)

			is WebSocketConnectionResponse.Failed -> WebSocketConnectResult.Failure.ConnectionError(
				connectionResult.error
			)
		}
	}

	override fun disconnect(): WebSocketDisconnectResult {
		val subscription = subscription ?: return WebSocketDisconnectResult.Failure.NoConnection
		// The channel is left before the field is cleared, so sendMessage no longer finds a
		// subscription.
		subscription.channel.leave()
		this.subscription = null
		// Only the children are cancelled, so pending emits stop but the scope stays usable for
		// the next connect.
		ioScope.coroutineContext.cancelChildren()
		return WebSocketDisconnectResult.Success
	}

	/**
	 * Without a subscription this returns NoConnection and nothing is pushed.
	 */
	override suspend fun sendMessage(webSocketMessage: WebSocketMessage): WebSocketSendMessageResult =
		subscription?.let { pushMessage(it, webSocketMessage) }
			?: WebSocketSendMessageResult.Failure.NoConnection

	companion object {

		/**
		 * These constants are compared with the status of join and push replies.
		 */
		private const val OK = "ok"
		private const val ERROR = "error"
		private const val TIMEOUT = "timeout"
		private const val SUBSCRIPTION_FAILED_STATUS_TEXT =
			"Socket was connected but couldn't subscribe to the topic!"
		private const val SUBSCRIPTION_TIMEOUT_MILLIS = 10_000L
	}
}
