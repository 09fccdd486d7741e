package unnamed;

/**
 * Runs on the main thread once the DJX SDK has started: records the outcome and releases the
 * requests that waited for it.
 */
public final class StartCompleteTask implements Runnable {
    public final boolean success;

    public StartCompleteTask(boolean success) {
        this.success = success;
    }

    @Override
    public void run() {
        ShortDramaHandler.initialized = success;
        Object[] waiting = ShortDramaHandler.pendingQueue.toArray();
        ShortDramaHandler.pendingQueue.clear();
        for (Object request : waiting) {
            ((DramaRequestCallback) request).onStarted(success);
        }
    }
}
