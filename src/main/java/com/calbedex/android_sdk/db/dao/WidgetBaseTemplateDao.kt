package com.calbedex.android_sdk.db.dao

import com.calbedex.android_sdk.db.entity.WidgetBaseTemplateEntity

/**
 * Reads and writes the single cached template description (mode, script URL, hash) in
 * widget_base_template; WidgetBaseTemplateDao_Impl holds the SQL.
 */
interface WidgetBaseTemplateDao {
    suspend fun get(): WidgetBaseTemplateEntity?

    suspend fun insert(template: WidgetBaseTemplateEntity)
}
