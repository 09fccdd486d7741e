package unnamed;

import org.json.JSONException;

/**
 * A mini AppLog job run on the client's thread: first after delay, then again after
 * getFetchInterval() when process() succeeds, or after the next retry interval when it fails (the
 * last interval repeats once they run out).
 */
public abstract class BaseTask implements Runnable {
    public final AppLogClient client;
    public long delay;
    private int failures;

    public BaseTask(AppLogClient client) {
        this.client = client;
    }

    public abstract boolean process() throws JSONException;

    public abstract long getFetchInterval();

    public abstract long[] getRetryIntervals();

    public final void start() {
        client.handler.postDelayed(this, delay);
    }

    @Override
    public final void run() {
        boolean success;
        try {
            success = process();
        } catch (JSONException e) {
            success = false;
        }
        long next;
        if (success) {
            failures = 0;
            next = getFetchInterval();
        } else {
            long[] intervals = getRetryIntervals();
            next = intervals[Math.min(failures++, intervals.length - 1)];
        }
        client.handler.postDelayed(this, next);
    }
}
