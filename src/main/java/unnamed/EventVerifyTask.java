/*
 * Periodic worker that asks the event verifier about one event name about once a second, counting
 * failures in a row and switching verification off for that name once the streak grows too long.
 */
package unnamed;

public final class EventVerifyTask extends PeriodicWorker {
    public static final long[] timeouts = {1000};
    public final String eventName;
    /**
     * Reset to zero by any success, so with failures F, F, S, F the count ends at 1.
     */
    public int failureCount = 0;

    public EventVerifyTask(WorkerEngine engine, String eventName) {
        super(engine);
        this.eventName = eventName;
    }

    // Turns event verification off after more than three failures in a row.
    @Override
    public final boolean runTask() {
        boolean verified = this.engine.eventVerifier.verify(this.eventName, null);
        this.failureCount = verified ? 0 : this.failureCount + 1;
        if (this.failureCount > 3) {
            this.engine.setRangersEventVerifyEnable(false, this.eventName);
        }
        // Returns true whatever the verification result.
        return true;
    }

    @Override
    public final String getName() {
        return "RangersEventVerify";
    }

    @Override
    public final long[] getRetryIntervals() {
        return timeouts;
    }

    @Override
    public final long getNextInterval() {
        return 1000;
    }
}
