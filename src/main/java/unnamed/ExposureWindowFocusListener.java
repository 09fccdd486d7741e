package unnamed;

import android.view.ViewTreeObserver;

/** Re-checks exposure of the current activity's views on each window focus change. */
public final class ExposureWindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final ViewExposureObserver observer;

    public ExposureWindowFocusListener(ViewExposureObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ViewExposureObserver.invokeResumeCallback(observer);
    }
}
