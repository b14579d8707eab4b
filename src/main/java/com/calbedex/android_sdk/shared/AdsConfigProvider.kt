package com.calbedex.android_sdk.shared

/**
 * Who serves a widget's ads: CYTEZO ad stories, an ad server page (AD_SERVER, addressed by the
 * ad unit path) or CUSTOM ads that the app supplies. Stored by constant name.
 */
enum class AdsConfigProvider {
    CYTEZO,
    AD_SERVER,
    CUSTOM
}
