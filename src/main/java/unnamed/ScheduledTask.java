package unnamed;

import android.os.Handler;

/** A task that runs on its handler every interval ms; kind 1 flushes the network monitor. */
public final class ScheduledTask implements Runnable {
    public final int kind;
    public final long interval;
    public final Handler handler;

    public ScheduledTask(int kind, long interval, Handler handler) {
        this.kind = kind;
        this.interval = interval;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (kind == 1) {
            MonitorReporter.flush();
        }
        handler.postDelayed(this, interval);
    }
}
