package com.calbedex.android_sdk.db.entity

/**
 * The cached HTML page that story content is filled into. Table base_templates; the single row has
 * id 1.
 */
data class BaseTemplate(
    val id: Long = 1,
    val html: String
)
