/*
 * Passes each main-looper dispatch start and end, with its log line, to every observer in the
 * shared static list, in list order.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands main-looper dispatch starts and ends to every registered observer. */
public final class LooperDispatchHub {
    public static boolean initialized;
    public static DispatchListener listener;
    /**
     * Copy-on-write, so observers added or removed during a dispatch don't disturb the loop
     * already running.
     */
    public static final CopyOnWriteArrayList<DispatchObserver> observers = new CopyOnWriteArrayList<>();

    private LooperDispatchHub() {
    }

    public static void dispatchStart(String line) {
        for (DispatchObserver observer : observers) {
            observer.onDispatchStart(line);
        }
    }

    public static void dispatchEnd(String line) {
        for (DispatchObserver observer : observers) {
            observer.onDispatchEnd(line);
        }
    }
}
