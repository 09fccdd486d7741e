/*
 * Sends Android activity lifecycle callbacks from one process-wide registration on to any number
 * of listeners, and tracks whether any activity is started. register hooks the singleton into the
 * Application, and addCallback collects listeners. Each event copies the listener list under its
 * lock, then calls the listeners outside it. onActivityStarted and onActivityStopped update a
 * started-activity counter before dispatch, so the foreground flag is already current when
 * listeners run.
 */
package com.bytedance.sdk.djx.proguard3.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    private final ArrayList<ActivityLifecycleDispatcher.LifecycleListener> callbacks = new ArrayList();
    /**
     * Number of started activities, not counting restarts for configuration changes; foreground
     * becomes true when it reaches one or more and false when it drops to zero or below.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);
    /**
     * Set when an activity stops for a configuration change, so the start of the recreated
     * activity is not counted a second time.
     */
    private boolean changingConfig;
    private volatile boolean foreground;
    private volatile boolean registered = false;

    private ActivityLifecycleDispatcher() {
    }

    /**
     * Copying under the lock lets listeners be added during dispatch without the loop seeing the
     * list change; an empty list yields a zero-length array, so callers loop without a null check.
     */
    private Object[] snapshotCallbacks() {
        Object[] snapShot;
        synchronized(this.callbacks) {
            if (this.callbacks.size() > 0) {
                snapShot = this.callbacks.toArray();
            } else {
                snapShot = null;
            }
        }

        return snapShot == null ? new Object[0] : snapShot;
    }

    public void addCallback(ActivityLifecycleDispatcher.LifecycleListener listener) {
        if (listener != null) {
            synchronized(this.callbacks) {
                // Null and duplicate listeners (by equals) are ignored, so each listener gets each
                // event once.
                if (!this.callbacks.contains(listener)) {
                    this.callbacks.add(listener);
                }

            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Object[] snapshot = this.snapshotCallbacks();
        int count = snapshot.length;

        for(int i = 0; i < count; ++i) {
            ((ActivityLifecycleDispatcher.LifecycleListener)snapshot[i]).onActivityCreated(activity, bundle);
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] snapshot = this.snapshotCallbacks();
        int count = snapshot.length;

        for(int i = 0; i < count; ++i) {
            ((ActivityLifecycleDispatcher.LifecycleListener)snapshot[i]).onActivityDestroyed(activity);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] snapshot = this.snapshotCallbacks();
        int count = snapshot.length;

        for(int i = 0; i < count; ++i) {
            ((ActivityLifecycleDispatcher.LifecycleListener)snapshot[i]).onActivityPaused(activity);
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] snapshot = this.snapshotCallbacks();
        int count = snapshot.length;

        for(int i = 0; i < count; ++i) {
            ((ActivityLifecycleDispatcher.LifecycleListener)snapshot[i]).onActivityResumed(activity);
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Object[] snapshot = this.snapshotCallbacks();
        int count = snapshot.length;

        for(int i = 0; i < count; ++i) {
            ((ActivityLifecycleDispatcher.LifecycleListener)snapshot[i]).onActivitySaveInstanceState(activity, bundle);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: one visible activity rotates. Its stop sees isChangingConfigurations, sets the
        // flag and leaves the count at 1. This start clears the flag without incrementing, so
        // foreground never turns false. Without the flag the count would go 1, 0, 1 and foreground
        // would briefly be false.
        if (this.changingConfig) {
            this.changingConfig = false;
        } else {
            if (this.startedCount.incrementAndGet() >= 1) {
                this.foreground = true;
            }

        }

        Object[] snapshot = this.snapshotCallbacks();
        int count = snapshot.length;

        for(int i = 0; i < count; ++i) {
            ((ActivityLifecycleDispatcher.LifecycleListener)snapshot[i]).onActivityStarted(activity);
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.isChangingConfigurations()) {
            this.changingConfig = true;
        } else {
            if (this.startedCount.decrementAndGet() <= 0) {
                this.foreground = false;
            }

        }

        Object[] snapshot = this.snapshotCallbacks();
        int count = snapshot.length;

        for(int i = 0; i < count; ++i) {
            ((ActivityLifecycleDispatcher.LifecycleListener)snapshot[i]).onActivityStopped(activity);
        }

    }

    public void register(Application application) {
        if (!this.registered) {
            // Unregistering first stops the Application from holding this object twice if it was
            // registered by another path; the registered flag skips the pair on later calls.
            application.unregisterActivityLifecycleCallbacks(this);
            application.registerActivityLifecycleCallbacks(this);
            this.registered = true;
        }

    }

    public static ActivityLifecycleDispatcher getInstance() {
        return ActivityLifecycleDispatcher.SingletonHolder.getInstance();
    }

    /**
     * No-op base listener, so subclasses override only the events they need.
     */
    public static class LifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }

    /**
     * The dispatcher is created when this holder class is initialized, on the first getInstance
     * call, and JVM class initialization guarantees a single instance.
     */
    public static class SingletonHolder {
        private static final ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();

        public static ActivityLifecycleDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
