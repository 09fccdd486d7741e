// Stand-in for the Xiaomi push SDK's per-context scheduler: a(context) gives the one instance, b(task, delay)
// posts a task after delay seconds under the task's key, a(key) cancels what is pending under a key.
package com.xiaomi.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ah {
    private static ah instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    public static synchronized ah a(Context context) {
        if (instance == null) {
            instance = new ah();
        }
        return instance;
    }

    public synchronized void b(a task, int delaySeconds) {
        Runnable previous = pending.put(task.key(), task);
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        handler.postDelayed(task, delaySeconds * 1000L);
    }

    public synchronized void a(String key) {
        Runnable task = pending.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /** A scheduled job with its key. */
    public abstract static class a implements Runnable {
        public abstract String key();
    }
}
