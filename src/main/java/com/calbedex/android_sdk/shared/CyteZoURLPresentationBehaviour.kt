package com.calbedex.android_sdk.shared

/**
 * How a link inside a story opens. value equals the constant name, so valueOf(value) gives the
 * constant back.
 */
enum class CyteZoURLPresentationBehaviour {
    EXTERNAL_BROWSER,
    IN_APP_BROWSER;

    val value: String
        get() = name
}
