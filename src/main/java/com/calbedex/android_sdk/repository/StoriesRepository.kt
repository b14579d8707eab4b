package com.calbedex.android_sdk.repository

import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.db.CytezoDatabase
import com.calbedex.android_sdk.db.entity.AdsConfigEntity
import com.calbedex.android_sdk.db.entity.SeenEntity
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.db.relation.WidgetWithConfig
import com.calbedex.android_sdk.db.relation.WidgetWithStories
import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import com.calbedex.android_sdk.network.http.ApiClient
import com.calbedex.android_sdk.network.http.HttpMethod
import com.calbedex.android_sdk.network.model.AdsResponse
import com.calbedex.android_sdk.network.model.Story
import com.calbedex.android_sdk.network.model.Widget
import com.calbedex.android_sdk.network.model.WidgetBaseTemplate
import com.calbedex.android_sdk.repository.mapper.AdsConfigMapper
import com.calbedex.android_sdk.repository.mapper.ConfigurationMapper
import com.calbedex.android_sdk.repository.mapper.FontsMapper
import com.calbedex.android_sdk.repository.mapper.StoriesMapper
import com.calbedex.android_sdk.repository.mapper.WidgetMapper
import com.calbedex.android_sdk.util.CyteZoJsonParser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads one widget, its stories and its ads from the CyteZo server and keeps the widget and its
 * stories in the database. Rows are stored under tags, the config's segments as a query parameter
 * (e.g. tags=["a","b"], or "" without segments), so each segment choice has its own cache.
 */
class StoriesRepository(
    private val widgetId: Long,
    private val config: CyteZoWidgetConfig?,
    private val database: CytezoDatabase
) {
    val tags: String = config?.getSegmentsAsQueryParams() ?: ""

    /**
     * Emits Loading, then Success with the widget and stories as stored after the server's answer,
     * or Error carrying what the database already held when the request or its parsing fails.
     */
    internal fun loadData(): Flow<Result<WidgetWithStories>> = flow {
        emit(Result.Loading())
        val result: Result<WidgetWithStories> = try {
            val widget = Widget.fromJson(JSONObject(request("widgets/$widgetId")))
            val stories = CyteZoJsonParser.parse(JSONArray(request("widgets/$widgetId/stories"))) {
                Story.fromJson(it)
            }
            database.widgetsDao().insertWidget(
                WidgetMapper().fromRemote(widget).also { it.tags = tags },
                widget.configuration?.let { ConfigurationMapper(widget).fromRemote(it) },
                widget.adsConfig?.let { AdsConfigMapper(widget.id).fromRemote(it) },
                widget.configuration?.let { FontsMapper(widget.id).fromRemote(it) } ?: emptyList()
            )
            val storiesMapper = StoriesMapper(widgetId, tags)
            database.storiesDao().insertStories(widgetId, stories.map { storiesMapper.fromRemote(it) }, tags)
            Result.Success(getCachedData())
        } catch (e: Exception) {
            Result.Error(e, getCachedData())
        }
        emit(result)
    }

    /**
     * Emits Loading, then Success with the widget's ads (each a story of type AD), or Error.
     */
    internal fun loadAds(adsConfig: AdsConfigEntity): Flow<Result<AdsResponse>> = flow {
        emit(Result.Loading())
        val result: Result<AdsResponse> = try {
            Result.Success(AdsResponse.fromJson(JSONObject(request("widgets/${adsConfig.widgetId}/ads"))))
        } catch (e: Exception) {
            Result.Error(e)
        }
        emit(result)
    }

    /**
     * The cached stories of the widget under this repository's tags, each with its seen time when
     * it was seen after its last update.
     */
    suspend fun getStories(widgetId: Long): List<StoryWithSeen> {
        return database.storiesDao().getStories(widgetId, tags)
    }

    suspend fun getAdsConfig(widgetId: Long): AdsConfigEntity? {
        return database.widgetsDao().getAdsConfig(widgetId)
    }

    suspend fun insertSeen(seen: SeenEntity) {
        database.storiesDao().insert(seen)
    }

    /**
     * widgetWithConfig is null until the widget and its configuration are cached.
     */
    private suspend fun getCachedData(): WidgetWithStories {
        val widgetDao = database.widgetsDao()
        val widgetWithConfig = widgetDao.getWidget(widgetId, tags)?.let { widget ->
            widgetDao.getConfiguration(widgetId)?.let { configuration ->
                WidgetWithConfig(widget, configuration, widgetDao.getAdsConfig(widgetId), widgetDao.getFonts(widgetId))
            }
        }
        val widgetBaseTemplate = database.widgetBaseTemplateDao().get()?.let {
            WidgetBaseTemplate(it.mode, it.baseWidgetJsUrl, it.baseTemplateLastHash)
        }
        return WidgetWithStories(widgetWithConfig, getStories(widgetId), widgetBaseTemplate)
    }

    /**
     * GETs a path under the SDK's base URL with the widget config's tags and query parameters, off
     * the calling thread.
     */
    private suspend fun request(path: String): String = withContext(Dispatchers.IO) {
        ApiClient.getInstance()
            .apply { baseUrl = CyteZo.getInstance().baseUrl }
            .execute(HttpMethod.GET, path, config)
    }
}
