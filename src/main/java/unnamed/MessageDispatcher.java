/*
 * Runs posted Runnables on a dedicated HandlerThread and accepts them even before that thread has
 * a Handler. enqueue turns a delay into an absolute uptime. While handler is null, it parks the
 * message with that due time in pendingMessages, and flushPending later sends the parked messages
 * in order. removeCallbacks cancels a Runnable both among parked entries and in the live Handler.
 * mode picks the thread class and the error handling: mode 0 lets send errors propagate, while
 * other modes swallow them.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class MessageDispatcher {
    public final Object lock;
    public final int mode;
    /**
     * Volatile so that a handler assigned by another thread becomes visible to enqueue's unlocked
     * first check.
     */
    public volatile Handler handler;
    public final HandlerThread thread;
    /**
     * Holds QueuedMessage entries, each a message plus its due uptime, and is added to only while
     * handler is null.
     */
    public final ConcurrentLinkedQueue pendingMessages;
    public final ConcurrentLinkedQueue pendingRunnables;

    public static final SeekCompletionCallback messagePool = new SeekCompletionCallback(11);

    public static final OaidProvider removeMatcher = new OaidProvider(12);

    public static final DeviceIdProvider queuedMessageMatcher = new DeviceIdProvider(18);

    public static final OaidProvider messageMatcher = new OaidProvider(18);


    public MessageDispatcher(String name, int mode) {
        this.mode = mode;
        switch(this.mode) {
            case 1:
                pendingMessages = new ConcurrentLinkedQueue();
                this.pendingRunnables = new ConcurrentLinkedQueue();
                lock = new Object();
                // Mode 1 uses MainHandlerThread and every other value uses WorkerThread; both
                // receive this dispatcher.
                thread = new MainHandlerThread(this, name);
                break;
            default:
                pendingMessages = new ConcurrentLinkedQueue();
                this.pendingRunnables = new ConcurrentLinkedQueue();
                lock = new Object();
                thread = new WorkerThread(this, name);
        }
        // Until the thread runs and publishes its handler, posted messages wait in pendingMessages.
        this.thread.start();

    }

    /**
     * A null or empty queue is a no-op; a Throwable from the matcher or the iterator ends the scan
     * and leaves the remaining entries in place.
     */
    public static void removeMatching(ConcurrentLinkedQueue queue, Runnable runnable, RunnableMatcherFunction matcher) {
        if (queue != null && !queue.isEmpty()) {
            try {
                Iterator iterator = queue.iterator();
                while (iterator.hasNext()) {
                    if (matcher.matches(iterator.next(), runnable)) {
                        iterator.remove();
                    }
                }
            } catch (Throwable ignored) {
                // removal is best effort
            }
        }
    }

    public void post(Runnable runnable) {
        // handler may still be null here, giving a Message with no target;
        // Handler.sendMessageAtTime sets the target when the message is finally sent.
        this.enqueue(Message.obtain(this.handler, runnable), 0L);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        this.enqueue(Message.obtain(this.handler, runnable), delayMillis);
    }

    // Until the handler thread has created its handler, messages are queued with their due time.
    public final boolean enqueue(Message message, long delayMillis) {
        boolean sent = true;
        switch(this.mode) {
            case 0: {
                // Negative delays clamp to 0, so postDelayed(r, -50) is due at once. The due time
                // is fixed now: an uptime of 1000 plus a delay of 200 gives 1200, even if the
                // message is parked and flushed later.
                long delay = delayMillis < 0L ? 0L : delayMillis;
                long uptimeMillis = SystemClock.uptimeMillis() + delay;
                if (this.handler == null) {
                    synchronized (this.lock) {
                        // Second read under the lock; the message is parked instead of sent only
                        // when handler is still null.
                        if (this.handler == null) {
                            QueuedMessage task = new QueuedMessage();
                            task.message = message;
                            task.uptimeMillis = uptimeMillis;
                            this.pendingMessages.add(task);
                            return sent;
                        }
                    }
                }
                // In mode 0, exceptions from this send propagate to the caller.
                sent = this.handler.sendMessageAtTime(message, uptimeMillis);
                return sent;
            }
            default: {
                long delay = delayMillis < 0L ? 0L : delayMillis;
                long uptimeMillis = SystemClock.uptimeMillis() + delay;
                if (this.handler == null) {
                    synchronized (this.lock) {
                        if (this.handler == null) {
                            QueuedMessage queued = new QueuedMessage();
                            queued.message = message;
                            queued.uptimeMillis = uptimeMillis;
                            this.pendingMessages.add(queued);
                            return sent;
                        }
                    }
                }
                try {
                    // A throw here is ignored, and the method still reports true.
                    sent = this.handler.sendMessageAtTime(message, uptimeMillis);
                } catch (Throwable ignored) {
                }
                return sent;
            }
        }
    }

    /**
     * Runs first on the handler thread: sends the messages queued before the handler existed, each
     * at the due time fixed when it was enqueued.
     */
    public final void flushPending() {
        QueuedMessage queued;
        while ((queued = (QueuedMessage) this.pendingMessages.poll()) != null) {
            // Requires a non-null handler: a null handler throws NullPointerException on the first
            // parked entry, while an empty queue returns at once.
            this.handler.sendMessageAtTime(queued.message, queued.uptimeMillis);
        }
    }

    public final void removeCallbacks(Runnable runnable) {
        switch(this.mode) {
            case 0:
                if (!this.pendingMessages.isEmpty() || !this.pendingRunnables.isEmpty()) {
                    Iterator messageIterator = this.pendingMessages.iterator();

                    while(messageIterator.hasNext()) {
                        QueuedMessage task = (QueuedMessage)messageIterator.next();
                        boolean matches;
                        // Entries match by equals on the message's callback; a null runnable
                        // throws NullPointerException here.
                        if (task != null && task.message != null && runnable.equals(task.message.getCallback())) {
                            matches = true;
                        } else {
                            matches = false;
                        }

                        if (matches) {
                            messageIterator.remove();
                        }
                    }

                    ConcurrentLinkedQueue runnables = this.pendingRunnables;
                    OaidProvider matcher = removeMatcher;
                    Iterator runnableIterator = runnables.iterator();

                    while(runnableIterator.hasNext()) {
                        if (matcher.matches(runnableIterator.next(), runnable)) {
                            runnableIterator.remove();
                        }
                    }
                }

                // Messages already handed to the Handler are cancelled there; before handler
                // exists, only the parked queues hold them.
                if (this.handler != null) {
                    this.handler.removeCallbacks(runnable);
                }
                break;
            default:
                if (!this.pendingMessages.isEmpty() || !this.pendingRunnables.isEmpty()) {
                    // Same cancellation as mode 0, but done through the static matchers, with
                    // errors swallowed by removeMatching.
                    removeMatching(this.pendingMessages, runnable, queuedMessageMatcher);
                    removeMatching(this.pendingRunnables, runnable, messageMatcher);
                }

                if (this.handler != null) {
                    this.handler.removeCallbacks(runnable);
                }
        }

    }
}
