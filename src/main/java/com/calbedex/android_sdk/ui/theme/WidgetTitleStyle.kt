/*
 * Groups title visibility, font, size, colour and alignment, which defaults to CENTER.
 */
package com.calbedex.android_sdk.ui.theme

data class WidgetTitleStyle (
    val titleIsVisible: Boolean,
    val titleFont: String,
    val titleSize: Int,
    val titleColor: Int,
    val titleAlign: TitleAlign? = TitleAlign.CENTER
)
