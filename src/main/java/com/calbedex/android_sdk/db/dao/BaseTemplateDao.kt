package com.calbedex.android_sdk.db.dao

import com.calbedex.android_sdk.db.entity.BaseTemplate

/**
 * Reads and writes the single cached HTML template in base_templates; BaseTemplateDao_Impl holds
 * the SQL.
 */
interface BaseTemplateDao {
    suspend fun get(): BaseTemplate?

    suspend fun insert(template: BaseTemplate)
}
