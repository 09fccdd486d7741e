package unnamed;

import android.view.ViewTreeObserver;

/** Re-checks exposure of the current activity's views on each draw. */
public final class ExposureDrawListener implements ViewTreeObserver.OnDrawListener {
    public final ViewExposureObserver observer;

    public ExposureDrawListener(ViewExposureObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onDraw() {
        ViewExposureObserver.invokeResumeCallback(observer);
    }
}
