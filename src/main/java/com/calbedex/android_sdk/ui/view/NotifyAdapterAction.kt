/*
 * Tells the view's story adapter to redraw all of its items.
 */
package com.calbedex.android_sdk.ui.view

internal class NotifyAdapterAction(
    private val view: StoriesView
) : (() -> Unit) {
    override fun invoke() {
        view.storiesAdapter.notifyDataSetChanged()
    }
}
