package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.calbedex.android_sdk.ui.slider.StoryPageTouchEvents
import com.calbedex.android_sdk.ui.view.CytezoWebView
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Touch handling of a story WebView: a press calls onTouchDown and the release onTouchUp, and taps
 * still reach the page. A downward drag moves and shrinks the page; released past a quarter of the
 * page height it calls onSwipeDown, otherwise the page springs back. The screen is told when a drag
 * starts and ends, so it can hold its own paging meanwhile.
 */
class WebViewDismissAnimator {
    private var enabled = true

    /**
     * While disabled, touches go to the page untouched.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupOnTouchListener(
        webView: CytezoWebView,
        position: Int,
        viewWidth: Int,
        viewHeight: Int,
        touchEventsRef: WeakReference<StoryPageTouchEvents>?,
        onTouchUp: () -> Unit,
        onTouchDown: () -> Unit,
        onSwipeDown: () -> Unit,
    ) {
        val touchSlop = ViewConfiguration.get(webView.context).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        var dragging = false
        webView.setOnTouchListener { view, event ->
            if (!enabled) return@setOnTouchListener false
            // The sizes may have been read before layout; the view's own then stand in.
            val height = viewHeight.takeIf { it > 0 } ?: view.height
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    onTouchDown()
                }

                MotionEvent.ACTION_MOVE -> {
                    val dy = event.rawY - downY
                    if (!dragging && dy > touchSlop && dy > abs(event.rawX - downX)) {
                        dragging = true
                        touchEventsRef?.get()?.didStartDraggingStoryPage()
                    }
                    if (dragging) {
                        val offset = dy.coerceAtLeast(0f)
                        val scale = 1f - offset / height.coerceAtLeast(1) / 4f
                        view.pivotX = (viewWidth.takeIf { it > 0 } ?: view.width) / 2f
                        view.translationY = offset
                        view.scaleX = scale
                        view.scaleY = scale
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val wasDragging = dragging
                    dragging = false
                    if (wasDragging) touchEventsRef?.get()?.didEndDraggingStoryPage()
                    if (wasDragging && view.translationY > height / 4f) {
                        CyteZoLogger.cyteZoLogDebug("Swipe down on page $position")
                        onSwipeDown()
                    } else {
                        view.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(200).start()
                        onTouchUp()
                    }
                    return@setOnTouchListener wasDragging
                }
            }
            dragging
        }
    }
}
