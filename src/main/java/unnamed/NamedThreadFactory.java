/*
 * Creates threads named from a per-factory prefix plus a running number. The static poolCounter
 * gives each factory its own number, and threadCounter numbers that factory's threads, both
 * starting at 1. For example, the second factory's third thread has the prefix ending in 2
 * followed directly by 3, with no separator. Threads join the security manager's group if one is
 * installed, else the creating thread's group.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger poolCounter;

    public final AtomicInteger threadCounter;
    public final ThreadGroup group;
    public final String namePrefix;

    static {
        poolCounter = new AtomicInteger(1);
    }

    public NamedThreadFactory() {
        this.threadCounter = new AtomicInteger(1);
        SecurityManager securityManager = System.getSecurityManager();
        this.group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = "FormalHASDK-base-" + poolCounter.getAndIncrement();
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String name = this.namePrefix + this.threadCounter.getAndIncrement();
        // A stack size of 0 leaves the stack size to the platform.
        return new Thread(this.group, runnable, name, 0L);
    }
}
