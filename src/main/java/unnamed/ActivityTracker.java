/*
 * Records page-view events from activity lifecycle callbacks and hands them to AppLog. On resume,
 * createEvent opens an event named after the activity class and keeps it in currentEvent. On
 * pause, a clone of that event is stamped with the pause time and its elapsed duration, sent, and
 * currentEvent is cleared. Static state links the callbacks: hiddenActivities marks created
 * activities not yet resumed, currentPage carries the last paused page into the next event, and
 * resumedCount pairs starts with stops so currentPage is dropped once no started activity remains.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.apm.applog.AppLog;

import java.util.HashMap;
import java.util.HashSet;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    static {
        new HashMap<>();
    }

    /**
     * Keys are activity hashCode values. An entry is added on creation and removed on the first
     * resume or on destroy, so its presence marks a fresh activity.
     */
    public static final HashSet hiddenActivities = new HashSet(8);
    public static String currentPage = null;
    public static int resumedCount = 0;
    public static AppEvent currentEvent = null;

    /**
     * Builds and sends the opening event; duration -1 marks it as not yet closed, and a null
     * lastPage is stored as an empty string.
     */
    public static final AppEvent createEvent(String name, long timestamp, String lastPage) {
        AppEvent appEvent = new AppEvent();
        if (!TextUtils.isEmpty("")) {
            name = CollectionFormatter.concat(name, ":");
        }
        appEvent.name = name;
        appEvent.setTimestamp(timestamp);
        appEvent.duration = -1L;
        if (lastPage == null) {
            lastPage = "";
        }
        appEvent.lastPage = lastPage;
        AppLog.receive(appEvent);
        return appEvent;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Integer valueOf = Integer.valueOf(activity.hashCode());
        hiddenActivities.add(valueOf);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Integer valueOf = Integer.valueOf(activity.hashCode());
        hiddenActivities.remove(valueOf);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Nothing is sent when no event is open, such as a pause with no resume before it.
        AppEvent appEvent = currentEvent;
        if (appEvent != null) {
            currentPage = appEvent.name;
            long currentTimeMillis = System.currentTimeMillis();
            AppEvent appEvent2 = currentEvent;
            // The clone leaves currentEvent's start timestamp untouched, so elapsed is measured
            // from the resume time.
            Object clone = appEvent2.clone();
            AppEvent pausedEvent = (AppEvent) clone;
            pausedEvent.setTimestamp(currentTimeMillis);
            long elapsed = currentTimeMillis - appEvent2.timestamp;
            // A zero or negative elapsed time is replaced by 1000 ms; e.g. a resume and a pause
            // both at 5000 give a duration of 1000.
            if (elapsed <= 0) {
                elapsed = 1000L;
            }
            pausedEvent.duration = elapsed;
            AppLog.receive(pausedEvent);
            currentEvent = null;
            if (activity != null) {
                activity.isChild();
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        String name = activity.getClass().getName();
        // lastPage is the page paused just before, or empty once the app has had no started
        // activity.
        AppEvent appEvent = currentEvent = createEvent(name, currentTimeMillis, currentPage);
        // Removing the entry means any later resume of the same activity counts as a return.
        Integer valueOf = Integer.valueOf(activity.hashCode());
        // 1 when the activity was not just created
        appEvent.isBack = !hiddenActivities.remove(valueOf) ? 1 : 0;
        if (!activity.isChild()) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.hashCode();
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Counts started activities despite its name; each stop decrements it.
        resumedCount++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Decrements only while a page is remembered; e.g. with a count of 1, a stop leaves 0 and
        // clears currentPage, so the next event gets an empty lastPage.
        if (currentPage != null) {
            int i = resumedCount;
            resumedCount = i - 1;
            if (i <= 1) {
                currentPage = null;
            }
        }
    }
}
