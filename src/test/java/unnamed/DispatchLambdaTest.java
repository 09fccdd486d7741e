/*
 * Drives DetectionController's periodic check by advancing the main looper in steps of
 * DETECT_INTERVAL_MS, after setUp schedules the check with a StateUpdateLambda that writes into a
 * CashierPayController. Pages are fed in as resumed-activity usage events timestamped after the
 * controller's start. Reports reach the test through the static event callback, which tearDown
 * clears so it cannot leak into other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Looper;

import com.ss.android.dypay.activity.DyPayEntranceActivity;
import com.ss.android.dypay.miniapplog.DyPayUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** The cashier's detection cycle (DispatchLambda kind 4 through DetectionController.schedule); the test plays the pages in front and the merchant's event callback. */
@RunWith(RobolectricTestRunner.class)
public class DispatchLambdaTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Parameters of each report carrying the unexpected-page event name; other events are ignored.
     */
    private final List<JSONObject> reported = new ArrayList<>();
    /**
     * Read by the controller through its third constructor argument on each check; an array so the
     * lambda sees changes a test makes later.
     */
    private final boolean[] closing = {false};
    private CashierPayController cashier;
    private DetectionController detection;

    @Before
    public void setUp() {
        DyPayUtils.eventCallback = (event, params) -> {
            if (event.equals("out_wallet_rd_unexpected_page_show")) reported.add(params);
        };
        cashier = new CashierPayController(Robolectric.buildActivity(DyPayEntranceActivity.class).get(), new PayContext());
        detection = new DetectionController(context, CashierPayController.awemePackages, () -> closing[0], () -> null);
        // Launched a while ago, so the pages below lie between the launch and each check.
        detection.startedAt = System.currentTimeMillis() - 1000;
        detection.schedule(new StateUpdateLambda(cashier, 2, detection.startedAt));
    }

    @After
    public void tearDown() {
        DyPayUtils.eventCallback = null;
    }

    /** Plays className of packageName coming to the front afterLaunch ms after detection's launch. */
    static void toFront(Context context, DetectionController detection, String packageName, String className, long afterLaunch) {
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName).setClass(className)
                        .setTimeStamp(detection.startedAt + afterLaunch).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
    }

    private void checks(int n) {
        // Advances the main looper by n detection intervals, so n more checks come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DetectionController.DETECT_INTERVAL_MS * n));
    }

    @Test
    public void anotherAppsPageIsReportedOnceAndTheCycleEndsAfterFiveChecks() throws Exception {
        // The first check sees this page and leaves no page state.
        toFront(context, detection, "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.cjpay.DyPayRooterActivity", 1);
        checks(1);
        assertNull(cashier.getPageState());
        toFront(context, detection, "com.example.popup", "com.example.popup.AdActivity", 2);
        checks(1);
        ChangeEvent page = cashier.getPageState();
        assertEquals("com.example.popup.AdActivity", page.component.getClassName());
        assertEquals("unexpected_page", page.pageType);
        // count is the number of the check that first saw this page: the second.
        assertEquals(2, page.count);
        // The same page seen again is not reported again.
        checks(2);
        assertSame(page, cashier.getPageState());
        assertEquals(1, reported.size());
        // Checks so far are 1 + 1 + 2 = 4, yet the single report still carries detect_count 2,
        // from when the page was first seen.
        assertEquals(2, reported.get(0).getInt("detect_count"));
        checks(1);
        // The fifth check ends the cycle, dropping the pending job and resetting count to 0.
        assertNull(detection.pendingJob);
        assertEquals(0, detection.count);
    }

    @Test
    public void aClosingCashierEndsTheCycleWithoutCounting() {
        checks(1);
        // One check with the flag clear counts normally.
        assertEquals(1, detection.count);
        closing[0] = true;
        toFront(context, detection, "com.example.popup", "com.example.popup.AdActivity", 1);
        checks(1);
        assertNull(cashier.getPageState());
        // Once the flag is set, the next check stops the cycle without recording the page, so
        // neither a page state nor a count survives.
        assertNull(detection.pendingJob);
        assertEquals(0, detection.count);
    }
}
