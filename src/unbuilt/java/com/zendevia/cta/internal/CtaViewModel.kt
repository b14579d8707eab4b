/*
 * Keeps the call-to-action state. A private CtaState flow starting at Idle is converted and shared
 * as view states, and events exposes CtaButtonClickedEventData items.
 */
package com.zendevia.cta.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.feed.Video
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.feed.FeedRepository
import com.zendevia.utility.SingleEventFlow
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

internal class CtaViewModel(
    private val feedRepository: FeedRepository,
    private val eventTracker: EventTracker,
    private val isEnabled: Boolean,
    private val analyticsReporter: HostAppAnalyticsReporter,
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String,
    private val playId: String
) : ViewModel() {
    private val state = MutableStateFlow<CtaState>(Idle)
    val stateFlow = state.toCtaParsedFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, CtaViewState())
    val events = SingleEventFlow<CtaButtonClickedEventData>()
    val started = AtomicBoolean(false)
    var hasLoaded = false

    /**
     * Returns null when the current element is not a Video or has no call to action.
     */
    fun getTypeTranslation() = feedRepository.getCurrentFeedElement(ignoreCurrentOffset = true)
        .let { it as? Video }?.callToAction?.typeTranslation
}
