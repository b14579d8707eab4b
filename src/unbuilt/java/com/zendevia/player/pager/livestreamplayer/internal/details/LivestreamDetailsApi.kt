/*
 * Fetches a livestream's detail JSON through the HTTP client and turns it into a result: the list
 * of disabled entity ids on success, or a failure holding the cause. getDetails builds a GET
 * request for the stream's path, runs it, and hands the body to parseResponse. Only JSONException
 * is caught and wrapped, so any other exception raised while parsing reaches the caller.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details

import com.zendevia.common.toList
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import org.json.JSONException
import org.json.JSONObject

internal class LivestreamDetailsApi(private val httpClient: HttpClient) {

    suspend fun getDetails(livestreamId: String): LivestreamDetailsApiResult {
        val request = HttpRequest.Builder(buildEndpoint(livestreamId))
            .method(HttpRequest.Method.GET)
            .build()

        return when (val response = httpClient.execute(request)) {
            is RequestState.Success -> {
                try {
                    LivestreamDetailsApiResult.Success(parseResponse(response.value))
                } catch (e: JSONException) {
                    LivestreamDetailsApiResult.Failed(e)
                }
            }

            is RequestState.Error -> {
                LivestreamDetailsApiResult.Failed(response.e)
            }
        }
    }

    private fun parseResponse(jsonString: String): LivestreamDetailsRemoteModel {
        val jsonObject = JSONObject(jsonString)

        val disabledEntityJsonArray = jsonObject.getJSONArray(DISABLED_ENTITIES_LIST)

        // Entries whose entity_id is not a String are dropped instead of failing the parse; a
        // missing disabled_entities key throws JSONException, which getDetails turns into Failed.
        val disabledEntityIds = disabledEntityJsonArray
            .toList()
            .mapNotNull { it.get(ENTITY_ID) as? String }

        return LivestreamDetailsRemoteModel(disabledEntityIds)
    }

    companion object {
        private const val DISABLED_ENTITIES_LIST = "disabled_entities"
        private const val ENTITY_ID = "entity_id"

        private fun buildEndpoint(livestreamId: String) = "/api/live_streams/$livestreamId/detail"
    }
}
