package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class WorkerThread extends HandlerThread {
    public final MessageDispatcher owner;

    public WorkerThread(MessageDispatcher owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        // The handler is set under owner.lock, so code reading it under that lock sees it once the
        // looper is ready.
        synchronized (this.owner.lock) {
            this.owner.handler = new Handler();
        }
        // The first task runs on this thread's looper before any other posted work.
        this.owner.handler.post(new HideOverlayTask(this.owner, 21));
        // Restart the looper whenever a message throws, so the thread never dies of it. A loop
        // that returns was quit by the owner, and the thread ends.
        for (;;) {
            try {
                Looper.loop();
                return;
            } catch (Throwable th) {
            }
        }
    }
}
