/*
 * Attaches five view-tree listeners to an activity's root view while it is resumed and detaches
 * them when it pauses. A boolean tag on the root view marks whether the listeners are attached,
 * which keeps registration and removal paired. The last resumed activity is held weakly, and
 * `invokeResumeCallback` sends it to `onResumeCallback`. `onStoppedCallback` fires only for an
 * activity that stops after a different activity has resumed.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import com.ixmelio.digitalselection.make.R
import java.lang.ref.WeakReference

class ViewExposureObserver : Application.ActivityLifecycleCallbacks, View.OnAttachStateChangeListener {
  var activityRef: WeakReference<Activity>? = null

  var onResumeCallback: ActivityCallback? = null

  var onStoppedCallback: ActivityCallback? = null

  /**
   * Each listener is one shared instance that holds this observer, so the same objects passed to
   * the add calls can later be removed.
   */
  var drawListener: ExposureDrawListener? = ExposureDrawListener(this)

  var focusListener: ExposureFocusListener? = ExposureFocusListener(this)

  var layoutListener: ExposureLayoutListener? = ExposureLayoutListener(this)

  var scrollListener: ExposureScrollListener? = ExposureScrollListener(this)

  var windowFocusListener: ExposureWindowFocusListener? = ExposureWindowFocusListener(this)

  public override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
  }

  public override fun onActivityDestroyed(activity: Activity) {
  }

  public override fun onActivityPaused(activity: Activity) {
    val decorView: View = activity.getWindow().getDecorView()
    // If the flag is not true, this observer never registered on this decor view, so there is
    // nothing to remove.
    if (decorView.getTag(R.id.applog_tag_view_exposure_observe_flag) != true) {
      return
    }
    decorView.setTag(R.id.applog_tag_view_exposure_observe_flag, false)
    val viewTreeObserver: ViewTreeObserver = decorView.getViewTreeObserver()
    viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
    viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    viewTreeObserver.removeOnDrawListener(drawListener)
    viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
  }

  public override fun onActivityResumed(activity: Activity) {
    // A weak reference keeps this observer from holding a finished activity in memory.
    activityRef = WeakReference<Activity>(activity)
    this.observeExposure(activity.getWindow().getDecorView())
  }

  public override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
  }

  public override fun onActivityStarted(activity: Activity) {
  }

  public override fun onActivityStopped(activity: Activity) {
    val resumedActivity: Activity? = activityRef?.get()
    // The callback runs only when a different activity has been recorded as resumed, for example
    // when A stops after B resumed.
    if (resumedActivity != null && resumedActivity != activity) {
      onStoppedCallback?.invoke(activity)
    }
  }

  public override fun onViewAttachedToWindow(v: View) {
    if (v != null) {
      this.observeExposure(v.getRootView())
      // After one attach has registered the root view, this listener removes itself.
      v.removeOnAttachStateChangeListener(this)
    }
  }

  public override fun onViewDetachedFromWindow(v: View) {
  }

  public fun observeExposure(view: View) {
    // A root view whose flag is already true keeps its existing listeners, so repeated resumes add
    // no duplicates.
    if (view.getTag(R.id.applog_tag_view_exposure_observe_flag) == true) {
      return
    }
    view.setTag(R.id.applog_tag_view_exposure_observe_flag, true)
    val viewTreeObserver: ViewTreeObserver = view.getViewTreeObserver()
    viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    viewTreeObserver.addOnScrollChangedListener(scrollListener)
    viewTreeObserver.addOnDrawListener(drawListener)
    viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
  }

  companion object {
    @JvmStatic
    fun invokeResumeCallback(observer: ViewExposureObserver) {
      // Nothing is invoked once the activity has been collected or none was ever resumed.
      val activity: Activity? = observer.activityRef?.get()
      if (activity != null) {
        observer.onResumeCallback?.invoke(activity)
      }
    }
  }
}
