package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.lang.ref.WeakReference

/** The guide overlay of the cashier screen: its views, the scenes it has shown and its auto-hide task. */
class OverlayViewHolder {
    @JvmField var context: Context? = null
    @JvmField var activityRef: WeakReference<Activity> = WeakReference(null)
    @JvmField var overlayView: View? = null
    @JvmField var titleView: TextView? = null
    @JvmField var descView: TextView? = null
    @JvmField var currentScene: String = ""
    @JvmField var shownOverlayScenes: MutableSet<String> = LinkedHashSet()
    @JvmField var handler: Handler = Handler(Looper.getMainLooper())
    @JvmField var overlayHideTask: Runnable = HideOverlayTask(this, 25)

    /** Hides the overlay; [reason] is reported with the scene that was showing. */
    fun hide(reason: String?) {
        handler.removeCallbacks(overlayHideTask)
        val view = overlayView ?: return
        if (view.visibility != View.VISIBLE) return
        view.animate().cancel()
        view.visibility = View.GONE
        val params = org.json.JSONObject()
        params.put("scene", currentScene)
        params.put("reason", reason ?: "")
        PayEventReporter.sendEvent(com.ss.android.dypay.base.PaymentSession.current, "out_wallet_rd_guide_overlay_hide", params)
        currentScene = ""
    }

    companion object {
        /** In landscape the overlay keeps a phone width (375 dp) instead of the full width. */
        @JvmStatic
        fun adjustLayout(activity: Activity, view: View, landscape: Boolean) {
            val params = view.layoutParams ?: return
            params.width = if (landscape) dpToPx(activity, 375) else ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = params
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
