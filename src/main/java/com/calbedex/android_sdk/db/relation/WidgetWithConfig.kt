/*
 * Groups a widget row with its configuration, its fonts and an ads configuration that may be
 * absent, so callers read them as one value.
 */
package com.calbedex.android_sdk.db.relation

import com.calbedex.android_sdk.db.entity.AdsConfigEntity
import com.calbedex.android_sdk.db.entity.ConfigurationEntity
import com.calbedex.android_sdk.db.entity.Font
import com.calbedex.android_sdk.db.entity.WidgetEntity

data class WidgetWithConfig(
    val widget: WidgetEntity,

    val configuration: ConfigurationEntity,

    val adsConfig: AdsConfigEntity?,

    val fonts: List<Font>
)
