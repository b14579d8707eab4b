/*
 * Shows or hides one feed element's four previous/next views and sets its player's repeat mode
 * from the feed position, talkback and story-block state. The init block wires the plain view and
 * the arrow view of each direction to the same listener callback. checkArrowsAndPlayerBehavior
 * stores the latest feed state and derives first/last flags by comparing ids with feedElementId.
 * It passes these flags to two helpers: one handles the talkback views and repeat mode, the other
 * the story-block arrows. setTalkbackMode only replays the stored state, so it has no effect until
 * checkArrowsAndPlayerBehavior has run once.
 */
package com.zendevia.player.common.layoutManager

import android.view.View
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerSharedViewModel.FeedElementState
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.TalkbackSupport

internal class PreviousNextVideoLayoutManager(
    scopeComponent: ScopeComponent,
    private val feedElementId: String,
    private val videoPlayerView: VideoPlayerView?,
    private val repeatMode: () -> RepeatMode,
    private val isTalkbackEnabled: () -> Boolean,
    previousNextVideoLayoutBinding: FwPlayerCommonNextPreviousVideoBinding,
    onPreviousNextVideoClickListener: OnPreviousNextVideoClickListener,
) : TalkbackSupport {

    private val imgPrevVideo: View = previousNextVideoLayoutBinding.imgPrevVideo
    private val imgNextVideo: View = previousNextVideoLayoutBinding.imgNextVideo
    private val imgArrowPrevVideo: View = previousNextVideoLayoutBinding.imgArrowPrevVideo
    private val imgArrowNextVideo: View = previousNextVideoLayoutBinding.imgArrowNextVideo
    /**
     * Holds the last state given to checkArrowsAndPlayerBehavior. It stays null until that first
     * call, and setTalkbackMode does nothing while it is null.
     */
    private var currentStateFeedElementState: FeedElementState? = null

    // resolved lazily from the scope on first use
    private val storyBlockObservable: StoryBlockObservable by SynchronizedLazyImpl({
        val paramsHolder = ParametersHolder()
        // A missing binding throws IllegalStateException on first access. That happens during the
        // first checkArrowsAndPlayerBehavior call, not at construction.
        scopeComponent.scope.provideOrNull(createKey("", StoryBlockObservable::class.java), paramsHolder)
            ?: error("No value found for type " + StoryBlockObservable::class.java)
    }, null)

    /**
     * Views are never unbound, so hiding them through visibility is what stops clicks.
     */
    init {
        imgPrevVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onPreviousVideoClicked()
        }
        imgArrowPrevVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onPreviousVideoClicked()
        }

        imgNextVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onNextVideoClicked()
        }
        imgArrowNextVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onNextVideoClicked()
        }
    }

    /** [check changes in video player behavior and visibility of next and prev video layouts depending on talkback state] */
    fun checkArrowsAndPlayerBehavior(feedElementState: FeedElementState) {
        currentStateFeedElementState = feedElementState
        val isFirst = feedElementState.firstFeedElementId == feedElementId
        // Reads the field that was just assigned, so it matches
        // feedElementState.lastFeedElementId. In a one-element feed, isFirst and isLast are both
        // true, so both directions are hidden.
        val isLast = currentStateFeedElementState?.lastFeedElementId == feedElementId
        // Talkback is read fresh on each call rather than cached.
        val isTalkbackEnabled = isTalkbackEnabled()
        val isStoryBlock = storyBlockObservable.isStoryBlock()
        checkTalkbackArrowsAndPlayerBehavior(isFirst, isLast, isTalkbackEnabled)
        checkStoryBlockArrows(isFirst, isLast, isTalkbackEnabled, isStoryBlock)
    }

    private fun checkTalkbackArrowsAndPlayerBehavior(
        isFirst: Boolean,
        isLast: Boolean,
        isTalkbackEnabled: Boolean,
    ) {
        // show next video arrow depending on the talkback state
        imgNextVideo.visibility = if (isTalkbackEnabled && !isLast) View.VISIBLE else View.GONE
        // show prev video arrow depending on the talkback state
        imgPrevVideo.visibility = if (isTalkbackEnabled && !isFirst) View.VISIBLE else View.GONE
        // repeat the current video while talkback is on
        videoPlayerView?.setRepeatMode(if (isTalkbackEnabled) RepeatMode.ONE else repeatMode())
    }

    private fun checkStoryBlockArrows(
        isFirst: Boolean,
        isLast: Boolean,
        isTalkbackEnabled: Boolean,
        isStoryBlock: Boolean,
    ) {
        // in case talkback turned on StoryBlockArrows should be hidden
        if (isTalkbackEnabled) {
            // The talkback views and the story-block arrows are never visible together.
            imgArrowNextVideo.visibility = View.GONE
            imgArrowPrevVideo.visibility = View.GONE
        } else {
            // Without talkback, the arrows appear only for story blocks, following the same
            // first/last rules as the talkback views.
            imgArrowNextVideo.visibility = if (isStoryBlock && !isLast) View.VISIBLE else View.GONE
            imgArrowPrevVideo.visibility = if (isStoryBlock && !isFirst) View.VISIBLE else View.GONE
        }
    }

    override fun setTalkbackMode(isTalkbackOn: Boolean) {
        // isTalkbackOn is ignored; the talkback state is read again through isTalkbackEnabled().
        currentStateFeedElementState?.let { checkArrowsAndPlayerBehavior(it) }
    }

    interface OnPreviousNextVideoClickListener {
        fun onPreviousVideoClicked()
        fun onNextVideoClicked()
    }
}
