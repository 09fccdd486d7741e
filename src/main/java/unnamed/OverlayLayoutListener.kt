package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Keeps the card strip within the lower half of the control layer: when the layer's height
 * changes, the card's scroll view is capped to what is left above the loading text.
 */
class OverlayLayoutListener(
    val controlLayer: FrameLayout,
    val controller: PlatformVideoController,
    val loadingHolder: LinearLayout,
    val loadingText: TextView,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (bottom - top == oldBottom - oldTop) return
        val scroll = controller.scrollView ?: return
        if (scroll.parent != loadingHolder) return
        val maxHeight = ((bottom - top) / 2 - loadingText.height).coerceAtLeast(0)
        val params = scroll.layoutParams
        if (scroll.height > maxHeight && params != null) {
            params.height = maxHeight
            scroll.layoutParams = params
        }
    }
}
