package com.calbedex.android_sdk

import com.calbedex.android_sdk.db.relation.StoryWithSeen

/**
 * Receives the story viewer's ad events. Set through CyteZo.setAdEventListener.
 */
interface CyteZoAdEventListener {
    /**
     * The ad page at index has loaded its ad.
     */
    fun onAdDisplayed(story: StoryWithSeen, index: Int)

    fun onFail(error: CyteZoError)
}
