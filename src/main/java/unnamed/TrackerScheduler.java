/*
 * Runs a repeating check on a lazily started background looper thread. A single shared task marks
 * each tracker in status 1 whose threshold has elapsed as status 2, then reposts itself 100 ms
 * later.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Periodic check on a background thread: a tracker whose current dispatch has run past its
 * threshold is marked with status 2.
 */
public final class TrackerScheduler {
    public static final long INTERVAL_MILLIS = 100L;
    /**
     * Copy-on-write, so trackers can be added from other threads while the check iterates.
     */
    public static final CopyOnWriteArrayList<MessageTracker> trackers = new CopyOnWriteArrayList<>();
    private static Handler handler;
    private static Runnable task;

    private TrackerScheduler() {
    }

    public static synchronized Runnable currentTask() {
        if (task == null) {
            task = new Runnable() {
                @Override
                public void run() {
                    long now = SystemClock.uptimeMillis();
                    for (MessageTracker tracker : trackers) {
                        // For example, with a start of 1000 and a threshold of 300, the tracker
                        // turns to status 2 from uptime 1300 on.
                        if (tracker.status == 1 && now - tracker.startTime >= tracker.thresholdMillis) {
                            tracker.status = 2;
                        }
                    }
                    // Reposting is what keeps the check repeating.
                    schedule(this);
                }
            };
        }
        return task;
    }

    public static synchronized void schedule(Runnable runnable) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("looper-tracker");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.postDelayed(runnable, INTERVAL_MILLIS);
    }
}
