/*
 * Groups optional button settings for the player's detail, close, mute, unmute, play and pause
 * controls.
 */
package com.torbedex.bridge.models

data class FWPlayerButtonConfigurationModel (

    val videoDetailButton: FWButtonInfoModel? = null,
    val closeButton: FWButtonInfoModel? = null,
    val muteButton: FWButtonInfoModel? = null,
    val unmuteButton: FWButtonInfoModel? = null,
    val playButton: FWButtonInfoModel? = null,
    val pauseButton: FWButtonInfoModel? = null,
)
