package unnamed;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixmelio.digitalselection.make.MainActivity;

/**
 * Before API 29: the first draw of the root stands for the first committed frame. A listener cannot
 * be removed while draws are dispatched, so TaskRunnable kind 6 removes it and commits afterwards.
 */
public final class LayoutDrawListener implements ViewTreeObserver.OnDrawListener {
    public final FrameLayout root;
    public final MainActivity activity;

    public LayoutDrawListener(FrameLayout root, MainActivity activity) {
        this.root = root;
        this.activity = activity;
    }

    @Override
    public final void onDraw() {
        root.post(new TaskRunnable(6, root, this, activity));
    }
}
