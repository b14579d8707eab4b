/*
 * Immutable flags and an optional custom icon that CloseView reads to choose which icon its single
 * button shows.
 */
package com.zendevia.player.common.widget.close

import com.zendevia.common.widget.WidgetImage

internal data class CloseUiState(
    val isCloseVisible: Boolean = false,
    val isStoryBlockExpandVisible: Boolean = false,
    val isStoryBlockCollapseVisible: Boolean = false,
    val isPipVisible: Boolean = false,
    val customCloseIcon: WidgetImage?
)
