package unnamed;

import android.view.ViewTreeObserver;

/** Re-checks exposure of the current activity's views on each layout. */
public final class ExposureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewExposureObserver observer;

    public ExposureLayoutListener(ViewExposureObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        ViewExposureObserver.invokeResumeCallback(observer);
    }
}
