/*
 * Adapter that serves as a failure callback for a location-settings or sign-in flow and as a
 * window-insets listener. The three untyped constructor values are cast by role at each call. For
 * onFailure they must be an AuthFlow, an Activity or null, and an ErrorListener. For insets with
 * flag 1 they are a FrameLayout and the top and bottom bar views; any other flag expects a
 * ShortDramaPlayerActivity, a controls LinearLayout and a header View. A value of the wrong type
 * throws ClassCastException at the cast.
 */
package unnamed

import android.app.Activity
import android.content.IntentSender
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity

/**
 * flag matters only to onApplyWindowInsets; onFailure never reads it.
 */
class ShortDramaPlayerBinder(
    val owner: Any?,
    val target: KeyEvent.Callback?,
    val extra: Any?,
    val flag: Int,
) : ErrorCallback, OnApplyWindowInsetsListener {

    /**
     * SETTINGS_CHANGE_UNAVAILABLE on a plain ApiException retries sign-in with the flow's retry
     * request code. A resolvable RESOLUTION_REQUIRED with an activity starts the resolution UI.
     * Every other case reports error 3 to the listener.
     */
    override fun onFailure(exception: Exception) {
        val authFlow = owner as AuthFlow
        val activity = target as Activity?
        val errorListener = extra as ErrorListener
        // Any exception that is not a ResolvableApiException must be an ApiException, or the cast
        // throws.
        if (exception !is ResolvableApiException) {
            val statusCode = (exception as ApiException).status.statusCode
            if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                val currentRequestCode = authFlow.retryRequestCode
                authFlow.retrySignIn(currentRequestCode)
            } else {
                errorListener.onError(3)
            }
        } else {
            // Starting the resolution needs an activity, so without one the failure is reported
            // right away.
            if (activity == null) {
                errorListener.onError(3)
                return
            }
            val status = exception.status
            // The failure can be resolved by the user
            if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    val requestCode = authFlow.resolutionRequestCode
                    // A resolvable status without a resolution returns without calling errorListener.
                    val resolution = status.resolution ?: return
                    Preconditions.checkNotNull(resolution)
                    // The result comes back to the activity's onActivityResult under
                    // resolutionRequestCode. The null fill-in intent and zero flags start the
                    // sender unchanged.
                    activity.startIntentSenderForResult(resolution.intentSender, requestCode, null, 0, 0, 0)
                } catch (e: IntentSender.SendIntentException) {
                    errorListener.onError(3)
                }
                return
            }
            errorListener.onError(3)
        }
    }

    /**
     * Flag 1 returns the insets unconsumed, so child views still get them. The other layout
     * returns CONSUMED, which stops dispatch to the children.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (this.flag) {
            1 -> {
                val frame = this.owner as FrameLayout
                val topBar = this.target as View
                val bottomBar = this.extra as View
                val windowInset = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                val margin = (16.0f * frame.resources.displayMetrics.density).toInt()
                // At density 2.75 the margin is 44 px, so a 63 px top inset gives a 107 px bar.
                topBar.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, windowInset.top + margin, Gravity.TOP)
                bottomBar.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, windowInset.bottom + margin, Gravity.BOTTOM)
                return insets
            }

            else -> {
                val baseBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                val owner: ShortDramaPlayerActivity = this.owner as ShortDramaPlayerActivity

                // Only the side insets are applied here. The bottom inset is saved in bottomOffset
                // before the footer padding and updateFullScreenLayout use it.
                owner.videoContainer.setPadding(baseBars.left, 0, baseBars.right, 0)
                owner.bottomOffset = baseBars.bottom

                owner.footer.setPadding(
                    baseBars.left + owner.dpToPxInt(10),
                    0,
                    baseBars.right + owner.dpToPxInt(10),
                    owner.bottomOffset
                )

                owner.dramaInfo.setPadding(
                    baseBars.left + owner.dpToPxInt(16),
                    owner.dpToPxInt(8),
                    baseBars.right + owner.dpToPxInt(66),
                    0
                )
                owner.updateFullScreenLayout()
                val controlsLayout: LinearLayout =
                    this.target as LinearLayout

                controlsLayout.setPadding(
                    baseBars.left + owner.dpToPxInt(4),
                    baseBars.top,
                    baseBars.right + owner.dpToPxInt(4),
                    0
                )
                val header: View = this.extra as View
                val newHeight: Int = baseBars.top + owner.dpToPxInt(60)
                // The header's layout params are replaced only when its height changes, so
                // repeated inset passes with the same top inset request no new layout.
                if (header.getLayoutParams().height != newHeight) {
                    val lp: ViewGroup.LayoutParams = header.getLayoutParams()
                    lp.height = newHeight
                    header.setLayoutParams(lp)
                }
                return WindowInsetsCompat.CONSUMED
            }
        }
    }
}
