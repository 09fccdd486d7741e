package unnamed;

/** Registers a message tracker with the scheduler's periodic check. */
public final class TrackerRegistration {
    public final MessageTracker tracker;

    public TrackerRegistration(MessageTracker tracker) {
        this.tracker = tracker;
        TrackerScheduler.trackers.add(tracker);
    }
}
