/*
 * Holds one ad play's identity, ad and helpers, and relays AdsCommand values to observers.
 * sendCommand emits into a shared flow from the view model scope, and collectors read that flow
 * through commandsFlow. hasStarted and isBusy are flags that callers set and read themselves.
 */
package com.zendevia.ads.player.ima.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.datatracking.EventTracker
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class AdsViewModel(
    val playId: String,
    val video: BeforeVideoAd,
    val moreOptionsViewHelper: MoreOptionsViewHelper,
    val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    val storyBlockObservable: StoryBlockObservable,
    val eventTracker: EventTracker
) : ViewModel() {

    /**
     * No replay and no buffer, so a command emitted while nothing collects is dropped.
     */
    private val commands = MutableSharedFlow<AdsCommand>()
    val commandsFlow: SharedFlow<AdsCommand> = commands

    /**
     * Plain field, unlike isBusy, so reads and writes are not atomic.
     */
    var hasStarted: Boolean = false

    val isBusy = AtomicBoolean(false)

    internal fun sendCommand(command: AdsCommand) {
        // Returns without waiting, and the emit is cancelled if the view model is cleared first.
        viewModelScope.launch {
            commands.emit(command)
        }
    }
}
