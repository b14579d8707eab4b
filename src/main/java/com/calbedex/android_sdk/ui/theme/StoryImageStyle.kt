/*
 * Groups the image height, width and border radius integers used for styling stories.
 */
package com.calbedex.android_sdk.ui.theme

data class StoryImageStyle (
    val imageHeight: Int,
    val imageWidth: Int,
    val imageBorderRadius: Int
)
