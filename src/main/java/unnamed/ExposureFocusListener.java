package unnamed;

import android.view.ViewTreeObserver;

/** Re-checks exposure of the current activity's views on each focus change. */
public final class ExposureFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final ViewExposureObserver observer;

    public ExposureFocusListener(ViewExposureObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onGlobalFocusChanged(android.view.View oldFocus, android.view.View newFocus) {
        ViewExposureObserver.invokeResumeCallback(observer);
    }
}
