package unnamed;

import com.ixmelio.digitalselection.make.MainActivity;

/**
 * Runs on the next animation frame after the poster is committed and adds the Flutter fragment.
 */
public final class PostAnimationTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public PostAnimationTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.ensureFlutterFragment();
    }
}
