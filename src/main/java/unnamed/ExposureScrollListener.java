package unnamed;

import android.view.ViewTreeObserver;

/** Re-checks exposure of the current activity's views on each scroll. */
public final class ExposureScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ViewExposureObserver observer;

    public ExposureScrollListener(ViewExposureObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onScrollChanged() {
        ViewExposureObserver.invokeResumeCallback(observer);
    }
}
