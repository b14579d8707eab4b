package com.calbedex.android_sdk.shared

/**
 * The media of a custom ad. value is the text written to the ad JSON as "creativeType".
 */
enum class AdCreativeType(val value: String) {
    IMAGE("image"),
    VIDEO("video")
}
