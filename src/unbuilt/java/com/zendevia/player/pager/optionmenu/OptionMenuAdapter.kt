/*
 * Drives a RecyclerView that shows either the top-level options menu or a subtitle detail list,
 * depending on the screen type passed to setData together with the items. getItemViewType returns
 * a layout id for the current screen type, so all rows in one data set share a layout, and
 * onCreateViewHolder maps that id back to the matching holder. Each holder's bind switches on the
 * item's MoreOptionsType to set text and visibility, and routes clicks to the single
 * OnMoreOptionItemClickListener given at construction. Item types that a holder does not handle
 * fall through and leave the row's views as they were last bound.
 */
package com.zendevia.player.pager.optionmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.player.pager.R
import com.zendevia.player.pager.databinding.FwPlayerPagerMenuSelectionItemBinding
import com.zendevia.player.pager.databinding.FwPlayerPagerSubtitleSelectionItemBinding
import com.zendevia.player.pager.optionmenu.internal.MoreOptionsType
import com.zendevia.player.pager.optionmenu.internal.OptionMenuScreenType
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSelectionItem
import com.zendevia.utility.setOnSingleClick
import java.util.Locale

internal class OptionMenuAdapter(
    val onMoreOptionItemClickListener: OnMoreOptionItemClickListener
) : RecyclerView.Adapter<OptionMenuAdapter.ViewHolder>() {

    /**
     * Backing list owned by the adapter; only setData changes it, and it replaces the contents
     * wholesale.
     */
    private val items = mutableListOf<OptionMenuSelectionItem>()
    /**
     * Applies to the whole list at once; it is readable from outside but set only by setData, so
     * it stays paired with the current items.
     */
    var optionMenuScreenType: OptionMenuScreenType = OptionMenuScreenType.MENUS
        private set

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(
            item = items[position],
            position = position,
            size = items.size
        )
    }

    /**
     * viewType is a layout resource id produced by getItemViewType, so the branches key on those
     * same ids; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.fw_player_pager__menu_selection_item -> {
                val binding = FwPlayerPagerMenuSelectionItemBinding.inflate(inflater, parent, false)
                MenuSelectionViewHolder(binding = binding)
            }

            R.layout.fw_player_pager__subtitle_selection_item -> {
                val binding = FwPlayerPagerSubtitleSelectionItemBinding.inflate(inflater, parent, false)
                SubtitleSelectionViewHolder(binding = binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Reduces a tag to its first segment before lookup: "en-US" splits to "en",
     * Locale("en").toString() gives "en", and displayLanguage returns that language's name in the
     * device's default locale, such as "English". A null language yields an empty string.
     */
    private fun languageToDisplayName(language: String?): String {
        if (language == null) return ""

        val languageModified = Locale(language.split("-").getOrNull(0).orEmpty()).toString()
        return Locale(languageModified).displayLanguage
    }

    override fun getItemCount() = items.size

    /**
     * Depends only on the screen type and never on position, so one data set cannot mix the two
     * layouts.
     */
    override fun getItemViewType(position: Int) = when (optionMenuScreenType) {
        OptionMenuScreenType.MENUS -> R.layout.fw_player_pager__menu_selection_item
        OptionMenuScreenType.SUBTITLE_DETAILS -> R.layout.fw_player_pager__subtitle_selection_item
    }

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: OptionMenuSelectionItem,
            position: Int,
            size: Int
        )
    }

    /**
     * Items and screen type are replaced together before notifying, so the rebind sees the new
     * view type; notifyDataSetChanged redraws every row because no diff is computed.
     */
    fun setData(data: List<OptionMenuSelectionItem>, optionMenuScreenType: OptionMenuScreenType) {
        items.clear()
        items.addAll(data)
        this.optionMenuScreenType = optionMenuScreenType
        notifyDataSetChanged()
    }

    /**
     * Binds rows for the MENUS screen, where each row shows a title, an optional result value and
     * an arrow.
     */
    inner class MenuSelectionViewHolder(private val binding: FwPlayerPagerMenuSelectionItemBinding) : ViewHolder(binding.root) {

        override fun bind(item: OptionMenuSelectionItem, position: Int, size: Int) {
            with(binding) {
                val resources = root.context.resources
                when (item.type) {
                    MoreOptionsType.SHARE -> {
                        tvOptionMenuSelectionTitle.text = resources.getString(R.string.fw_player_pager__btn_share)
                        ivArrowRight.visibility = View.GONE
                        tvOptionMenuSelectionResult.visibility = View.GONE

                        // Share is centered when it is the only row and start-aligned otherwise;
                        // this uses the adapter's full item count rather than the size passed to
                        // bind.
                        if (this@OptionMenuAdapter.itemCount > 1) {
                            binding.tvOptionMenuSelectionTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                        } else {
                            binding.tvOptionMenuSelectionTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        }

                        root.setOnSingleClick {
                            onMoreOptionItemClickListener.onShareItemClick()
                        }
                    }

                    MoreOptionsType.SUBTITLE -> {
                        tvOptionMenuSelectionTitle.text = resources.getString(R.string.fw_player_pager__btn_subtitle)
                        ivArrowRight.visibility = View.VISIBLE
                        tvOptionMenuSelectionResult.visibility = View.VISIBLE
                        // Result text priority is the default flag first, then a non-empty
                        // language as its display name, else off; for example isDefault false with
                        // language "fr-CA" shows the display name of "fr".
                        if (item.isDefault) {
                            tvOptionMenuSelectionResult.text = resources.getString(R.string.fw_player_pager__btn_default)
                        } else if (item.language.isNotEmpty()) {
                            tvOptionMenuSelectionResult.text = languageToDisplayName(item.language)
                        } else {
                            tvOptionMenuSelectionResult.text = resources.getString(R.string.fw_player_pager__btn_off)
                        }
                        root.setOnSingleClick {
                            onMoreOptionItemClickListener.onSubtitleItemClick()
                        }
                    }

                    MoreOptionsType.LIVE_CAPTION -> {
                        tvOptionMenuSelectionTitle.text = resources.getString(R.string.fw_player_pager__btn_caption)
                        ivArrowRight.visibility = View.VISIBLE
                        tvOptionMenuSelectionResult.visibility = View.VISIBLE
                        tvOptionMenuSelectionResult.text = if (item.isEnabled) {
                            resources.getString(R.string.fw_player_pager__btn_on)
                        } else {
                            resources.getString(R.string.fw_player_pager__btn_off)
                        }
                        // The live caption row opens the next screen through the same
                        // onSubtitleItemClick callback as the subtitle row.
                        root.setOnSingleClick {
                            onMoreOptionItemClickListener.onSubtitleItemClick()
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Binds rows for the SUBTITLE_DETAILS screen; clicks are attached to the title text view
     * rather than to the row root.
     */
    inner class SubtitleSelectionViewHolder(private val binding: FwPlayerPagerSubtitleSelectionItemBinding) : ViewHolder(binding.root) {

        override fun bind(item: OptionMenuSelectionItem, position: Int, size: Int) {
            with(binding) {
                val resources = root.context.resources
                when (item.type) {
                    MoreOptionsType.OFF -> {
                        tvSubtitleSelectionTitle.text = resources.getString(R.string.fw_player_pager__btn_off)
                        tvSubtitleSelectionTitle.setOnClickListener {
                            onMoreOptionItemClickListener.onSubtitleOff()
                        }
                    }

                    MoreOptionsType.DEFAULT -> {
                        tvSubtitleSelectionTitle.text = resources.getString(R.string.fw_player_pager__btn_default)
                        tvSubtitleSelectionTitle.setOnClickListener {
                            onMoreOptionItemClickListener.onSubtitleDefault()
                        }
                    }

                    MoreOptionsType.LANGUAGE -> {
                        // The title shows only the display name, but the click passes the full
                        // original tag, such as "en-US", to the listener.
                        val languageName = languageToDisplayName(item.language)
                        tvSubtitleSelectionTitle.text = languageName
                        tvSubtitleSelectionTitle.setOnClickListener {
                            onMoreOptionItemClickListener.onSubtitleChangeLanguage(item.language)
                        }
                    }

                    // The label names the action a tap performs, not the current state: with
                    // isEnabled true it reads off and the click reports false, and with isEnabled
                    // false it reads on and reports true.
                    MoreOptionsType.LIVE_CAPTION_OPTION -> {
                        val text = if (item.isEnabled) {
                            R.string.fw_player_pager__btn_off
                        } else {
                            R.string.fw_player_pager__btn_on
                        }
                        tvSubtitleSelectionTitle.text = resources.getString(text)
                        tvSubtitleSelectionTitle.setOnClickListener {
                            onMoreOptionItemClickListener.onLiveCaptionOptionChanged(!item.isEnabled)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Callbacks raised by both holders and implemented by the host; onLiveCaptionOptionChanged
     * receives the requested new state rather than the current one.
     */
    internal interface OnMoreOptionItemClickListener {
        fun onShareItemClick()
        fun onSubtitleItemClick()
        fun onSubtitleOff()
        fun onSubtitleDefault()
        fun onSubtitleChangeLanguage(language: String)
        fun onLiveCaptionOptionChanged(isVisible: Boolean)
    }
}
