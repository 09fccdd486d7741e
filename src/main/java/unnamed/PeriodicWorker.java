package unnamed;

/**
 * A task the engine runs again and again: after a success it waits getNextInterval(), after the
 * n-th failure in a row the n-th retry interval (the last one once they run out).
 */
public abstract class PeriodicWorker implements Runnable {
    public final WorkerEngine engine;
    private int retries;

    public PeriodicWorker(WorkerEngine engine) {
        this.engine = engine;
    }

    public abstract boolean runTask();

    public abstract String getName();

    public abstract long[] getRetryIntervals();

    public abstract long getNextInterval();

    @Override
    public void run() {
        long next;
        if (runTask()) {
            retries = 0;
            next = getNextInterval();
        } else {
            long[] intervals = getRetryIntervals();
            next = intervals[Math.min(retries++, intervals.length - 1)];
        }
        engine.handler.postDelayed(this, next);
    }
}
