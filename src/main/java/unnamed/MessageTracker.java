package unnamed;

/**
 * State of the main-looper message being dispatched: when it started (uptime ms), its thread and
 * CPU time at the start, and the history of slow messages. status is 0 while idle, 1 during a
 * dispatch and 2 once that dispatch has run past thresholdMillis.
 */
public final class MessageTracker {
    public int status;
    public int messageIndex;
    public long thresholdMillis;
    public long lastTime;
    public long startTime;
    public int threadId;
    public long startCpuTime;
    public boolean installed;
    public String currentMessage;
    public MessageHistory history;
    public DispatchObserver dispatchObserver;
}
