package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** Puts a view on top of an activity's decor view and takes it off again. */
class TopViewControllerImpl(@JvmField val view: View) {
    fun removeDecorView(activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        decor.removeView(view)
    }
}
