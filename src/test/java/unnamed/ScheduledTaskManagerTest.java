/*
 * Checks two things about ScheduledTaskManager. It builds its monitor task only when AppEnv holds
 * a context, and that task sends MonitorReporter's pending records at once and then again every 15
 * seconds on the given handler's looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScheduledTaskManagerTest {
    @Test
    public void monitorTaskSendsRecordsNowAndEvery15Seconds() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        AppEnv.context = null;
        // With AppEnv.context null, create builds no tasks at all.
        assertEquals(0, ScheduledTaskManager.create(handler, RuntimeEnvironment.getApplication()).tasks.size());

        AppEnv.context = RuntimeEnvironment.getApplication();
        ScheduledTaskManager manager = ScheduledTaskManager.create(handler, RuntimeEnvironment.getApplication());
        MonitorReporter.report(new Object(), new URL("http://127.0.0.1/a"), 0L, 200, "OK");
        manager.executeTasks();
        ShadowLooper.idleMainLooper();
        assertEquals(0, MonitorReporter.pending.size());

        MonitorReporter.report(new Object(), new URL("http://127.0.0.1/b"), 0L, 500, "Error");
        // After 14 s the second record is still pending, and the 15th second brings the next send.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertEquals(1, MonitorReporter.pending.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, MonitorReporter.pending.size());
    }
}
