package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Mode 1's thread of a MessageDispatcher: once its looper is ready it publishes the dispatcher's
 * handler and sends what was queued. Unlike WorkerThread it keeps the plain loop, which ends when a
 * message throws.
 */
public final class MainHandlerThread extends HandlerThread {
    public final MessageDispatcher owner;

    public MainHandlerThread(MessageDispatcher owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    protected void onLooperPrepared() {
        synchronized (this.owner.lock) {
            this.owner.handler = new Handler(getLooper());
        }
        this.owner.handler.post(new HideOverlayTask(this.owner, 21));
    }
}
