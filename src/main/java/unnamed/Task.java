package unnamed;

/**
 * A task that completes once, with a result or canceled. complete, canceled and result change under
 * lock; the listeners are flushed after the lock is released.
 */
public final class Task {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public final ListenerQueue listenerQueue = new ListenerQueue();

    /** Completes with result; does nothing once the task is complete. */
    public void setResult(Object result) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
        }
        listenerQueue.flush(this);
    }

    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }
}
