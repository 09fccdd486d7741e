/*
 * Detaches the activity's launch view from its parent at the first displayed Flutter frame, then
 * clears the field.
 */
package unnamed

import android.view.ViewGroup
import com.ixmelio.digitalselection.make.MainActivity
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener

/**
 * Removes the launch poster once Flutter shows its first frame.
 */
class FirstFrameListener(private val activity: MainActivity) : FlutterUiDisplayListener {
    override fun onFlutterUiDisplayed() {
        // Null means the view is already removed, so later frames do nothing.
        val launchView = activity.launchBackgroundView ?: return
        (launchView.parent as? ViewGroup)?.removeView(launchView)
        activity.launchBackgroundView = null
    }

    override fun onFlutterUiNoLongerDisplayed() {}
}
