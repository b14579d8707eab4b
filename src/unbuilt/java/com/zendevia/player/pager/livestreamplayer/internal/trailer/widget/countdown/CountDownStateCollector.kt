/*
 * Maps each Unit tick to a CountDownUiState and forwards it to the wrapped collector. It subtracts
 * the current time from the view model's goal time, then picks a case by comparing the goal
 * against the time helper's boundaries in rising order.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each tick into the countdown state for the view model's goal time and passes it downstream.
 */
internal class CountDownStateCollector<T>(
    private val collector: FlowCollector<T>,
    private val viewModel: CountDownViewModel
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        val currentTime = viewModel.timeHelper.currentTime()
        val timeDelta = viewModel.goalDateTime - currentTime

        val state: CountDownUiState =
            if (timeDelta < 0) {
                CountDownUiState.Passed
            } else {
                val locale = viewModel.localeProvider.getLocale()
                // The integer divisions round down, e.g. a delta of 3,725,000 ms gives 3725 s, 62
                // min, 1 h and 0 days.
                val secDelta = timeDelta / 1000
                val minDelta = secDelta / 60
                val hourDelta = minDelta / 60
                val dayDelta = hourDelta / 24
                // The first boundary the goal falls before wins, and the boundaries come from the
                // time helper rather than from the deltas.
                when {
                    viewModel.goalDateTime < viewModel.timeHelper.nextHourTime() -> {
                        CountDownUiState.LessThan1Hour(
                            locale,
                            (minDelta % 60).toInt(),
                            (secDelta % 60).toInt()
                        )
                    }
                    viewModel.goalDateTime < viewModel.timeHelper.tomorrowTime() -> {
                        CountDownUiState.LessThan24Hours(
                            locale,
                            (hourDelta % 24).toInt(),
                            (minDelta % 60).toInt(),
                            (secDelta % 60).toInt()
                        )
                    }
                    viewModel.goalDateTime < viewModel.timeHelper.dayAfterTomorrowTime() -> {
                        CountDownUiState.LessThan48Hours(locale, viewModel.goalDateTime)
                    }
                    viewModel.goalDateTime < viewModel.timeHelper.nextWeekTime() -> {
                        CountDownUiState.LessThan1Week(locale, viewModel.goalDateTime)
                    }
                    else -> {
                        CountDownUiState.MoreThan1Week(locale, dayDelta.toInt(), viewModel.goalDateTime)
                    }
                }
            }
        // The cast assumes T can hold a CountDownUiState.
        collector.emit(state as T)
    }
}
