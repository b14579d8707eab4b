package com.calbedex.android_sdk.repository

import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.db.CytezoDatabase
import com.calbedex.android_sdk.db.entity.BaseTemplate
import com.calbedex.android_sdk.db.entity.WidgetBaseTemplateEntity
import com.calbedex.android_sdk.network.http.ApiClient
import com.calbedex.android_sdk.network.http.HttpMethod
import com.calbedex.android_sdk.network.model.WidgetBaseTemplate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

import unnamed.CyteZoLogger

/**
 * The HTML page that story pages fill their content into, cached in the database.
 */
class TemplatesRepository(private val database: CytezoDatabase) {

    suspend fun getBaseHtmlTemplate(): BaseTemplate? {
        return database.baseTemplateDao().get()
    }

    /**
     * Fetches the template description (templates/base) and, when its hash differs from the cached
     * one or no page is cached, the page itself (templates/base/html); stores both. A failure is
     * logged and leaves the cache as it was.
     */
    suspend fun fetchBaseHtmlTemplateIfNeeded() {
        withContext(Dispatchers.IO) {
            try {
                val apiClient = ApiClient.getInstance().apply { baseUrl = CyteZo.getInstance().baseUrl }
                val remote = WidgetBaseTemplate.fromJson(JSONObject(apiClient.execute(HttpMethod.GET, "templates/base")))
                val cached = database.widgetBaseTemplateDao().get()
                if (cached?.baseTemplateLastHash != remote.baseTemplateLastHash || getBaseHtmlTemplate() == null) {
                    val html = apiClient.execute(HttpMethod.GET, "templates/base/html", contentType = "text/html")
                    database.baseTemplateDao().insert(BaseTemplate(html = html))
                }
                database.widgetBaseTemplateDao().insert(
                    WidgetBaseTemplateEntity(
                        mode = remote.mode,
                        baseWidgetJsUrl = remote.baseWidgetJsUrl,
                        baseTemplateLastHash = remote.baseTemplateLastHash
                    )
                )
            } catch (e: Exception) {
                CyteZoLogger.cyteZoLogError("Base template fetch failed: $e")
            }
        }
    }
}
