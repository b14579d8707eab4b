/*
 * Immutable value holding width, height and an aspect ratio as text and integer parts.
 */
package com.zendevia.player.common

data class AspectRatio(
    val width: Int,
    val height: Int,
    val aspectRatioStr: String,
    val widthAspect: Int,
    val heightAspect: Int,
)
