/*
 * Supplies the story slider's ViewPager2 with one fragment per story. Each page receives the
 * adapter's current settings, its own index and whether it is the page to open first. The pager
 * calls createFragment only when it needs a page, so a setting changed later reaches only the
 * pages created after that change.
 */
package com.calbedex.android_sdk.ui.slider

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calbedex.android_sdk.db.entity.AdsConfigEntity
import com.calbedex.android_sdk.db.relation.StoryWithSeen
import com.calbedex.android_sdk.shared.CyteZoDynamicData
import com.calbedex.android_sdk.shared.CyteZoURLPresentationBehaviour
import java.lang.ref.WeakReference

/**
 * One StoryPageFragment per story, ads included. The settings below are read when a page is
 * created, so they are set before the adapter is attached to the pager.
 */
internal class SliderAdapter(
    activity: FragmentActivity,
    private val touchEvents: WeakReference<StoryPageTouchEvents>,
) : FragmentStateAdapter(activity) {
    /**
     * Its size is the page count; assigning a new list here does not notify the pager by itself.
     */
    var stories: List<StoryWithSeen> = listOf()
    var dynamicData: Array<CyteZoDynamicData>? = null
    var urlPresentationBehaviour: CyteZoURLPresentationBehaviour = CyteZoURLPresentationBehaviour.EXTERNAL_BROWSER
    /**
     * Must be assigned before the pager creates the first page, or createFragment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var audioControl: StoryPageAudioControl
    var adsConfig: AdsConfigEntity? = null
    /**
     * -1 matches no position, so no page is marked as the initial one until a real index is set.
     */
    var initialStoryPosition: Int = -1
    var queryParams: String? = null

    override fun getItemCount(): Int = stories.size

    override fun createFragment(position: Int): Fragment = StoryPageFragment.newInstance(
        stories[position],
        queryParams,
        position,
        position == initialStoryPosition,
        adsConfig,
        audioControl,
        urlPresentationBehaviour,
        touchEvents,
        dynamicData,
    )
}
