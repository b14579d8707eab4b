/*
 * Models what a countdown shows at each distance to a goal time: clock fields for near goals, the
 * goal timestamp for later ones, a day count past a week, and Passed once the goal is behind.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import java.util.Locale

internal sealed interface CountDownUiState {

    data class LessThan1Hour(
        val locale: Locale,
        val min: Int,
        val sec: Int
    ) : CountDownUiState

    data class LessThan24Hours(
        val locale: Locale,
        val hour: Int,
        val min: Int,
        val sec: Int
    ) : CountDownUiState

    data class LessThan48Hours(
        val locale: Locale,
        val goalDateTime: Long
    ) : CountDownUiState

    data class MoreThan1Week(
        val locale: Locale,
        val days: Int,
        val goalDateTime: Long
    ) : CountDownUiState

    data class LessThan1Week(
        val locale: Locale,
        val goalDateTime: Long,
    ) : CountDownUiState

    /**
     * Holds no data, so one shared object serves every use.
     */
    object Passed : CountDownUiState
}
