package com.calbedex.android_sdk.network.model

/**
 * JSON keys for widget fields. Most are snake_case, but ADS_CONFIG is camelCase. Each value must
 * match the payload exactly, whatever the constant name says.
 */
internal const val ID = "id"

internal const val TYPE = "type"

internal const val NAME = "name"

internal const val PUBLISHED = "published"

internal const val PLAN_NAME = "plan_name"

internal const val WIDGET_TITLE = "widget_title"

internal const val WIDGET_FONT_FAMILY = "font_family"

internal const val SHOW_TITLE = "show_title"

internal const val AUTOPLAY_DELAY = "autoplay_delay"

internal const val AUTOPLAY = "autoplay"

internal const val BACKGROUND_COLOR = "background_color"

internal const val SKIP_BOOKEND = "skip_bookend"

internal const val ACCOUNT_ID = "account_id"

internal const val TEXT_POSITION = "text_position"

internal const val OPEN_LINKS_IN_MODAL = "open_links_in_modal"

internal const val OPEN_LINKS_IN_MODAL_DESKTOP = "open_links_in_modal_desktop"

internal const val ARROW_STYLE = "arrow_style"

internal const val DEFAULT_DIRECTION = "default_direction"

internal const val GRID_COLUMNS_COUNT = "grid_columns_count"

internal const val ADS_CONFIG = "adsConfig"

internal const val ADDITIONAL_PROPS = "additional_props"

internal const val WIDGET_UPDATED_AT = "updated_at"

internal const val ITEM_EFFECT = "item_effect"

internal const val CONFIGURATION = "configuration"
