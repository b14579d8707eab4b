package com.calbedex.android_sdk.ui.theme

/**
 * A font that the app ships: familyName is the name the widget configuration uses, assetsFontName
 * the file under assets/font/. Example: CustomFont("Roboto", "roboto.ttf").
 */
data class CustomFont(
    val familyName: String,
    val assetsFontName: String
)
