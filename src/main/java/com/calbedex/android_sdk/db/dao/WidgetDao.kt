package com.calbedex.android_sdk.db.dao

import com.calbedex.android_sdk.db.entity.AdsConfigEntity
import com.calbedex.android_sdk.db.entity.ConfigurationEntity
import com.calbedex.android_sdk.db.entity.Font
import com.calbedex.android_sdk.db.entity.WidgetEntity

/**
 * Reads and writes the widgets, configurations, adConfigs and fonts tables; WidgetDao_Impl holds
 * the SQL. A widget row belongs to the tags it was loaded with, its other rows to the widget id.
 */
abstract class WidgetDao {
    abstract suspend fun insert(widget: WidgetEntity)

    abstract suspend fun insert(configuration: ConfigurationEntity)

    abstract suspend fun insert(adsConfig: AdsConfigEntity)

    abstract suspend fun insert(fonts: List<Font>)

    abstract suspend fun deleteConfiguration(widgetId: Long)

    abstract suspend fun deleteAdsConfig(widgetId: Long)

    abstract suspend fun deleteFonts(widgetId: Long)

    abstract suspend fun getWidget(widgetId: Long, tags: String): WidgetEntity?

    abstract suspend fun getConfiguration(widgetId: Long): ConfigurationEntity?

    abstract suspend fun getAdsConfig(widgetId: Long): AdsConfigEntity?

    abstract suspend fun getFonts(widgetId: Long): List<Font>

    /**
     * Replaces what is cached for the widget: its configuration, ads config and fonts are deleted,
     * then the given ones are written. WidgetDao_Impl runs it in one transaction.
     */
    open suspend fun insertWidget(
        widget: WidgetEntity,
        configuration: ConfigurationEntity?,
        adsConfig: AdsConfigEntity?,
        fonts: List<Font>
    ) {
        deleteConfiguration(widget.id)
        deleteAdsConfig(widget.id)
        deleteFonts(widget.id)
        insert(widget)
        configuration?.let { insert(it) }
        adsConfig?.let { insert(it) }
        insert(fonts)
    }
}
