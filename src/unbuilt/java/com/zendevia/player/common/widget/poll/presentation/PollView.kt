/*
 * Shows a poll driven by PollViewModel inside a FrameLayout. init finds the view-tree
 * LifecycleOwner, stores the permanence flag, binds DI, builds the UI, then starts two coroutines
 * in the owner's lifecycleScope. One collects uiState and renders visibility, prompt and options;
 * the other forwards PollAnswered actions to the caller. Option and prompt taps go back to the
 * view model.
 */
package com.zendevia.player.common.widget.poll.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.R
import com.zendevia.player.common.databinding.FwPlayerCommonViewPollBinding
import com.zendevia.player.common.widget.poll.pollFeatureScope
import kotlinx.coroutines.launch

class PollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    /**
     * Built once, on first access, from isPermanent, so a read before init assigns the flag would
     * keep the default false.
     */
    override val scope: DiScope by lazy {
        pollFeatureScope(isPermanent = isPermanent)
    }
    /**
     * Inflated and attached during construction, so child views exist before init runs.
     */
    private val binding = FwPlayerCommonViewPollBinding.inflate(LayoutInflater.from(context), this, true)

    private val viewModel: PollViewModel by lazyViewModel()
    private val localeProvider: LocaleProvider by lazyInject()

    private lateinit var pollOptionAdapter: PollOptionAdapter
    private var isPermanent: Boolean = false

    fun init(
        widthPercentage: Float = 1f,
        isPermanent: Boolean,
        onVisibilityChanged: (isVisible: Boolean) -> Unit = {},
        onPollAnswered: (optionContentToken: String) -> Unit
    ) {
        // Throws unless the view sits under a LifecycleOwner in its view tree.
        val lifecycleOwner = findViewTreeLifecycleOwner()
            ?: throw IllegalArgumentException("Cannot find LifecycleOwner")

        // Assigned first so a later first read of scope sees the caller's value.
        this.isPermanent = isPermanent

        bindDiToViewLifecycle()
        setupUi(widthPercentage)

        // Collection ends when the owner's lifecycleScope is cancelled.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                val isCurrentlyVisible = binding.root.isVisible
                // Compared against the root before it is updated below, so the callback fires only
                // on a change, not on every emission.
                if (isCurrentlyVisible != state.isVisible) {
                    onVisibilityChanged(state.isVisible)
                }

                binding.root.isVisible = state.isVisible

                // A tally replaces the prompt with a thank-you string resource.
                if (state.isTally) {
                    binding.prompt.setText(R.string.fw_player_common__poll_thanks)
                } else {
                    binding.prompt.text = state.prompt
                }

                pollOptionAdapter.setData(state.options, isTally = state.isTally, total = state.total)
                // Collapsing hides only the options list; the prompt stays tappable.
                binding.optionsRecyclerView.isVisible = !state.isCollapsed
            }
        }

        lifecycleOwner.lifecycleScope.launch {
            viewModel.actions.collect { action ->
                if (action is PollViewModel.Action.PollAnswered) {
                    onPollAnswered(action.selectedOption)
                }
            }
        }
    }

    fun requestExpand() {
        viewModel.onExpandRequested()
    }

    private fun setupUi(widthPercentage: Float) {
        // Limit the container to a fraction of the screen width, excluding its horizontal margins
        if (widthPercentage > 0f && widthPercentage < 1f) {
            val parentMeasuredWidth = resources.displayMetrics.widthPixels
                .minus(binding.container.marginStart)
                .minus(binding.container.marginEnd)
            binding.container.layoutParams.width = (parentMeasuredWidth * widthPercentage).toInt()
        }

        // Must run before the uiState collector starts, since that collector calls setData on this
        // lateinit adapter.
        pollOptionAdapter = PollOptionAdapter(localeProvider = localeProvider) { optionData ->
            viewModel.onPollOptionClicked(optionData)
        }

        with(binding.optionsRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = pollOptionAdapter
        }

        binding.prompt.setOnClickListener {
            viewModel.onPromptClicked()
        }
    }

}
