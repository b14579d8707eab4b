/*
 * Holds the chat messages view state for a livestream or replay: repository flows feed one shared
 * list of message items, while a separate UI state tracks expansion, auto-scroll and a
 * missed-message counter. New messages are appended one at a time with a pause, each counted as
 * missed and reported to the host app. Approvals swap matching items in place, and resets replace
 * the whole list through ChatMessagesResetCollector. The scroll, collapse, expand and mark-as-read
 * callbacks only rewrite the UI state.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatMessagesViewModel(
    private val videoInfo: VideoInfo,
    private val usernameRepository: UsernameRepository,
    chatMessagesRepository: ChatMessagesRepository,
    private val isReplay: Boolean,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
) : ViewModel() {

    // List of chat messages shown in the view
    private val _messagesFlow = MutableStateFlow(emptyList<ChatMessagesView.MessageItem>())

    // One-off UI actions
    private val _actionsFlow = SingleEventFlow<UiAction>()

    // UiState of the chat messages view
    private val _chatMessageUiStateFlow = MutableStateFlow(if (isReplay) {
        ChatMessageViewUiState.replay()
    } else {
        ChatMessageViewUiState.collapsed()
    })

    init {
        viewModelScope.launch {
            // Each approval replaces the item with the same id by a freshly mapped one; if no id
            // matches, the list is rebuilt unchanged.
            chatMessagesRepository.chatApprovedMessagesFlow.filterNotNull().collect { approvedMessage ->
                _messagesFlow.value = _messagesFlow.value.map {
                    if (it.id == approvedMessage.id) approvedMessage.mapToMessageItem() else it
                }
            }
        }

        // Up to 100 messages wait while the collector is paused; with DROP_OLDEST a larger burst
        // discards the oldest waiting messages instead of suspending the repository flow.
        chatMessagesRepository.chatMessagesFlow.filterNotNull()
            .buffer(NEW_MESSAGE_BUFFER_CAPACITY, BufferOverflow.DROP_OLDEST)
            .onEach { message ->
                _messagesFlow.value = _messagesFlow.value + message.mapToMessageItem()
                // Each appended message adds one to the missed counter, so three messages in a row
                // raise it by three.
                updateMissedMessagesViewUiState(ONE_NEW_MESSAGE)
                reportMessageSentToHostApp(message)
                // The 100 ms pause caps appends at about ten per second.
                delay(NEW_MESSAGE_BACKPRESSURE_DELAY)
            }
            .launchIn(viewModelScope)

        observeMessagesReset(chatMessagesRepository.chatMessagesReset)
    }

    /**
     * Only hosts and moderators get a badge; every other user type shows none.
     */
    private fun getUserIcon(userType: ChatUserType): Int? = when (userType) {
        ChatUserType.HOST -> R.drawable.fw_livestream_player__ic_chat_host
        ChatUserType.MODERATOR -> R.drawable.fw_livestream_player__ic_chat_moderator
        else -> null
    }

    /**
     * Member extension so ChatMessagesResetCollector can map messages through this view model's
     * icon lookup.
     */
    internal fun ChatMessage.mapToMessageItem(): ChatMessagesView.MessageItem = ChatMessagesView.MessageItem(
        id = id,
        username = this.username,
        messageText = messageText,
        icon = getUserIcon(userType)
    )

    private fun observeMessagesReset(messageFlow: Flow<List<ChatMessage>>) {
        viewModelScope.launch {
            messageFlow.collect(ChatMessagesResetCollector(this@ChatMessagesViewModel))
        }
    }

    /**
     * Exposed as mutable so the reset collector can overwrite the list directly.
     */
    internal val messagesFlow: MutableStateFlow<List<ChatMessagesView.MessageItem>> = _messagesFlow

    internal val actionsFlow: Flow<UiAction> = _actionsFlow

    val chatMessageUiStateFlow: StateFlow<ChatMessageViewUiState> =  _chatMessageUiStateFlow

    fun sendUiAction(action: UiAction) {
        _actionsFlow.tryEmit(action)
    }

    /**
     * Replays never enable the missed-messages view; live streams always do.
     */
    private fun enableMissingMessages(): Boolean = !isReplay

    private fun isAutoScrollAlwaysOn(): Boolean = chatMessageUiStateFlow.value.isAutoScrollAlwaysOn

    val isAutoScrollable: Boolean
        get() = _chatMessageUiStateFlow.value.isAutoScrollable

    private fun reportMessageSentToHostApp(event: ChatMessage) {
        hostAppAnalyticsReporter.report(
            LivestreamAnalyticEvent.UserSentChatMessage(
                videoInfo = videoInfo,
                username = usernameRepository.usernameStateFlow.value ?: "",
                chatMessageId = event.id,
                chatMessageBody = event.messageText,
            )
        )
    }

    internal fun updateMissedMessagesViewUiState(newMessages: Int) {
        // Adds to the running count rather than replacing it, and recomputes the enabled flag: a
        // count of 4 plus a 6-message reset gives 10.
        val numberOfMissedMessages = _chatMessageUiStateFlow.value.missedMessagesViewUiState.numberOfMissedMessages
        _chatMessageUiStateFlow.value = _chatMessageUiStateFlow.value.copy(
            missedMessagesViewUiState = MissedMessageViewUiState(
                enableMissingMessages(),
                numberOfMissedMessages + newMessages
            )
        )
    }

    /**
     * Reading the missed messages zeroes and disables the counter and turns always-on auto-scroll
     * back on.
     */
    fun onMarkAsReadMissingMessages() {
        _chatMessageUiStateFlow.value = _chatMessageUiStateFlow.value.copy(
            missedMessagesViewUiState = MissedMessageViewUiState(false, 0),
            isAutoScrollAlwaysOn = true
        )
    }

    fun onScrollUp() {
        // Scrolling up turns always-on auto-scroll off until the missed messages are marked read.
        _chatMessageUiStateFlow.value = _chatMessageUiStateFlow.value.copy(
            isAutoScrollAlwaysOn = false
        )
    }

    fun onCollapse() {
        // Rebuilds the state only when expanded, carrying over visibility and the missed counter;
        // an already collapsed state is returned as is, so the StateFlow emits nothing.
        _chatMessageUiStateFlow.update {
            if (it.isExpanded) ChatMessageViewUiState.collapsed(
                it.isVisible, it.missedMessagesViewUiState
            ) else it
        }
    }

    fun onExpand() {
        // Mirrors onCollapse: expands only from a non-expanded state, keeping visibility and the
        // missed counter.
        _chatMessageUiStateFlow.update {
            if (!it.isExpanded) ChatMessageViewUiState.expanded(
                it.isVisible, it.missedMessagesViewUiState
            ) else it
        }
    }

    companion object {
        /**
         * A reset shows at most the newest 1000 messages.
         */
        const val RESET_MESSAGE_BUFFER_CAPACITY = 1000
        const val NEW_MESSAGE_BUFFER_CAPACITY = 100
        const val NEW_MESSAGE_BACKPRESSURE_DELAY = 100L

        private const val ONE_NEW_MESSAGE = 1
    }
}
