package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Thread that waits on lock, then takes every queued event and appends its data and a newline to
 * the file named after its channel.
 */
public final class Flusher extends Thread {
    public final Object lock = new Object();
    private final ChannelEventQueue queue;
    private final File dir;

    public Flusher(ChannelEventQueue queue, File dir) {
        super("EventFlusher");
        this.queue = queue;
        this.dir = dir;
    }

    @Override
    public void run() {
        while (true) {
            ArrayList<QueuedEvent> batch;
            synchronized (queue.events) {
                batch = new ArrayList<>(queue.events);
                queue.events.clear();
            }
            for (QueuedEvent event : batch) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, event.name), true)) {
                    out.write(event.data);
                    out.write('\n');
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
            if (batch.isEmpty() && queue.closed.get()) {
                return;
            }
            synchronized (lock) {
                try {
                    // The timeout catches a wake-up sent before this wait began.
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
