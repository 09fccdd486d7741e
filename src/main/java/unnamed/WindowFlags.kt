package unnamed

import android.view.WindowManager

object WindowFlags {
    /** Lets a landscape cashier screen draw into the display cutout next to the status bar. */
    @JvmStatic
    fun applyStatusBarFlags(params: WindowManager.LayoutParams) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
