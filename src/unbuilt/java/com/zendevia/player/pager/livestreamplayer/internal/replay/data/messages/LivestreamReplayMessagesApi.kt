/*
 * Fetches replay chat messages for a livestream over HTTP and turns the response into a typed
 * result. getMessages builds a GET request to the livestream's messages path with a since query
 * parameter and runs it through the injected HttpClient. On success it parses the body as JSON and
 * hands it to the deserializer.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages

import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import org.json.JSONObject

internal class LivestreamReplayMessagesApi(private val httpClient: HttpClient) {

    /**
     * since defaults to 0.0, so a call without it asks from the start. It is sent through
     * Double.toString, so 0.0 goes out as "0.0" and 12.5 as "12.5".
     */
    suspend fun getMessages(livestreamId: String, since: Double = 0.0): LivestreamReplayMessagesApiResult {
        val queryParameters = mutableMapOf<String, String>().apply {
            put(SINCE_KEY, since.toString())
        }

        val request = HttpRequest.Builder(buildEndpoint(livestreamId))
            .method(HttpRequest.Method.GET)
            .queryParameters(queryParameters)
            .build()

        return when (val requestState = httpClient.execute(request)) {
            is RequestState.Error -> LivestreamReplayMessagesApiResult.Failed(requestState.e)
            is RequestState.Success -> {
                // JSONObject throws if the body is not a JSON object. That exception is not caught
                // here, so it reaches the caller rather than becoming Failed.
                val json = JSONObject(requestState.value)
                val messages = LivestreamReplayMessagesDeserializer.deserialize(json)
                LivestreamReplayMessagesApiResult.Success(messages)
            }
        }
    }

    companion object {
        private const val SINCE_KEY = "since"
        private fun buildEndpoint(livestreamId: String): String {
            return "/api/live_streams/$livestreamId/messages"
        }
    }
}
