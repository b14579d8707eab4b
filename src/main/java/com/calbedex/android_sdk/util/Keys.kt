/*
 * Holds fixed string keys for the SDK. Some are lower-case or camelCase field names and others are
 * upper-case identifiers.
 */
package com.calbedex.android_sdk.util

object Keys {
    /**
     * These are plain vals, not const vals, so they cannot be used where a compile-time constant
     * is required.
     */
    val ACCOUNT_ID = "accountId"
    val ADS = "ads"
    val API_KEY = "api_key"
    val AUDIO_BEHAVIOUR = "AUDIO_BEHAVIOUR"
    val AUDIO_UNMUTE_ON_OUTPUT_VALUE_CHANGE = "AUDIO_UNMUTE_ON_OUTPUT_VALUE_CHANGE"
    val AUDIO_DEFAULT_STATE = "AUDIO_DEFAULT_STATE"
    val CUSTOM_ADS = "CUSTOM_ADS"
    val DATA = "data"
    val DYNAMIC_DATA = "DYNAMIC_DATA"
    val INDEX = "index"
    val POSITION = "position"
    val QUERY_PARAMS = "query_params"
    val STORIES = "stories"
    val STORY = "story"
    val TUTORIAL_PRESENTED = "TUTORIAL_PRESENTED"
    val URL_PRESENTATION_BEHAVIOUR = "URL_PRESENTATION_BEHAVIOUR"
    val WIDGET_CONFIG = "widgetConfig"
    val WIDGET_ID = "widgetId"
}
