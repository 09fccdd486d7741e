package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.apm.applog.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    @Test
    public void pageEnterAndLeaveGiveEventsWithDuration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ActivityTracker());
        AppLog.received.clear();

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(30);
        page.pause();
        page.resume();
        page.pause();

        assertEquals(4, AppLog.received.size());
        AppEvent enter = (AppEvent) AppLog.received.get(0);
        assertEquals(Activity.class.getName(), enter.name);
        assertEquals(-1L, enter.duration);
        assertEquals("", enter.lastPage);
        assertEquals(0, enter.isBack);
        AppEvent leave = (AppEvent) AppLog.received.get(1);
        assertEquals(Activity.class.getName(), leave.name);
        assertTrue(leave.duration >= 30);
        assertEquals(leave.timestamp - enter.timestamp, leave.duration);
        AppEvent back = (AppEvent) AppLog.received.get(2);
        assertEquals(1, back.isBack);
        assertEquals(Activity.class.getName(), back.lastPage);
    }
}
