/*
 * Exercises the payment channel handler end to end under Robolectric. A pay call opens the SDK's
 * entrance activity, which launches Douyin for a result and can move on to the SDK's H5 activity;
 * the final activity result becomes the Dart reply. The tests drive activity results, foreground
 * changes and the clock by hand. They feed per-merchant settings through the static
 * DyPayStore.loginOptions map and read AppLog batches from a local log service. The handler, store
 * and SDK caches keep static state, so each test starts from the reset in setUpProcess.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.ss.android.dypay.R;
import com.ss.android.dypay.activity.DyPayEntranceActivity;
import com.ss.android.dypay.activity.DyPayH5Activity;
import com.ss.android.dypay.base.DyPayBase;
import com.ss.android.dypay.utils.ProcessCache;

import com.sun.net.httpserver.HttpServer;

import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

/** "merchant/douyin_pay" played from the Dart side; the test plays the Douyin app and the H5 cashier page. */
@RunWith(RobolectricTestRunner.class)
public class DouyinPayHandlerTest extends MethodChannelTestBase {
    private static final String REQUEST_ID = "00112233445566778899aabbccddeeff";

    /**
     * Every field reset here is static. Without this reset, one test's settings or cached orders
     * would steer the next test down a different path.
     */
    @Before
    public void setUpProcess() {
        // The mini AppLog sends nothing and there are no settings unless a test plays them.
        AppLogClient.urlConfig = null;
        DyPayStore.loginOptions.clear();
        // The repeat-order guard is per process: each test starts as a fresh process, 5 s after boot.
        ProcessCache.cache.clear();
        ((Stack<?>) DyPayBase.lazyValue.getValue()).clear();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    /**
     * Unlike the login test, idles the main looper after dispatch so work the handler posted has
     * run. A pay that is still waiting on the cashier leaves the list empty.
     */
    private List<Object> call(String method, Map<String, Object> arguments) {
        List<Object> replies = new ArrayList<>();
        engine.getDartExecutor().dispatch("merchant/douyin_pay", new MethodCall(method, arguments), replies::add);
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    /**
     * Holds every field the handler checks, plus requestId, which cancel uses to find the open
     * pay. The tests store merchant settings under appid followed directly by partnerid:
     * "your_douyin_app_id" + "1900000109".
     */
    private static Map<String, Object> payRequest() {
        Map<String, Object> request = new HashMap<>();
        request.put("appid", "your_douyin_app_id");
        request.put("partnerid", "1900000109");
        request.put("prepayid", "wx201410272009395522657a690389285100");
        request.put("package", "Sign=DYPay");
        request.put("noncestr", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        request.put("timestamp", "1700000000");
        request.put("sign", "C380BEC2BFD727A4B6845133519F3AD6");
        request.put("requestId", REQUEST_ID);
        return request;
    }

    /** The cashier screen DyPay opened for the pay. */
    private DyPayEntranceActivity openedCashier() {
        // Pops the launch that the pay caused and builds that exact intent into a live entrance
        // activity, so the test can feed it results.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DyPayEntranceActivity.class.getName(), started.getComponent().getClassName());
        DyPayEntranceActivity cashier = Robolectric.buildActivity(DyPayEntranceActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return cashier;
    }

    @Test
    public void payOpensDouyinAndAnswersItsResult() throws Exception {
        OutsideApps.installDouyin(true);
        BlockingQueue<String> batches = new LinkedBlockingQueue<>();
        // Batches that reach the local log service land in this queue. They are read later with a
        // timeout because they arrive on the server's thread.
        HttpServer logService = AppLogClientTest.logService(batches);
        // The merchant's settings: the guide shows 500 ms after another app's page came up over the launch.
        DyPayStore.loginOptions.put("your_douyin_app_id1900000109", new LoginOption(3600, 0, 0, null, null, null, new JSONObject()
                .put("guide_overlay_config", "{\"strategy\":\"1\",\"first_guide_delay_ms\":\"500\",\"guide_interval_seconds\":\"0\"}")));
        // With Douyin installed, both checks answer true.
        assertEquals(List.of(true), call("available", null).get(0));
        assertEquals(List.of(true), call("checkReady", null).get(0));
        // pay stays pending until the cashier receives its result.
        List<Object> replies = call("pay", payRequest());
        assertTrue(replies.isEmpty());
        // One payment at a time.
        assertEquals("busy", ((List<?>) call("pay", payRequest()).get(0)).get(0));

        DyPayEntranceActivity cashier = openedCashier();
        // The cashier starts Douyin for a result with request code 2000. That same intent is
        // handed back to receiveResult later.
        ShadowActivity.IntentForResult toDouyin = shadowOf(cashier).getNextStartedActivityForResult();
        assertEquals(2000, toDouyin.requestCode);
        assertEquals("com.ss.android.ugc.aweme", toDouyin.intent.getComponent().getPackageName());
        // Reports that another app's activity came to the front, through the cashier's pay
        // monitor.
        DispatchLambdaTest.toFront(activity, cashier.getPresenter().getPayMonitor(), "com.example.popup", "com.example.popup.AdActivity", 1);
        // Idling for DETECT_INTERVAL_MS plus 500 ms lets a detection pass record the foreign page
        // and lets the 500 ms first_guide_delay_ms from the settings run out, so the guide overlay
        // can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DetectionController.DETECT_INTERVAL_MS + 500));
        assertEquals("com.example.popup.AdActivity", cashier.getPresenter().getPageState().component.getClassName());
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.dypay_guide_overlay).getVisibility());
        // The out-to-in event must reach the log service within 5 s.
        assertTrue(batches.poll(5, TimeUnit.SECONDS).contains("out_wallet_cashier_out_to_in"));
        // Douyin's success result carries resultCode "0" as a string. It becomes the reply ["0"]
        // and finishes the cashier.
        shadowOf(cashier).receiveResult(toDouyin.intent, Activity.RESULT_OK, new Intent().putExtra("resultCode", "0"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("0"), replies.get(0));
        assertTrue(cashier.isFinishing());
        // stop(0) closes the server without waiting for open exchanges.
        logService.stop(0);
    }

    @Test
    public void cancelledInDouyinTheContinuePayPageAnswers() {
        OutsideApps.installDouyin(true);
        List<Object> replies = call("pay", payRequest());
        DyPayEntranceActivity cashier = openedCashier();
        // The user leaves Douyin's cashier: once the settings are reloaded the pay goes on in the H5 cashier.
        ShadowActivity.IntentForResult toDouyin = shadowOf(cashier).getNextStartedActivityForResult();
        assertEquals(2000, toDouyin.requestCode);
        // RESULT_CANCELED with no data intent stands for the user leaving Douyin's cashier.
        shadowOf(cashier).receiveResult(toDouyin.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Instead of replying, the cashier opens the H5 activity for a result with request code
        // 3000 and scene try_continue_pay.
        ShadowActivity.IntentForResult toH5 = shadowOf(cashier).getNextStartedActivityForResult();
        assertEquals(3000, toH5.requestCode);
        assertEquals(DyPayH5Activity.class.getName(), toH5.intent.getComponent().getClassName());
        assertEquals("try_continue_pay", toH5.intent.getStringExtra("scene"));
        assertTrue(replies.isEmpty());
        // The H5 page returns an int code; the reply turns code 3 into the string "3".
        shadowOf(cashier).receiveResult(toH5.intent, Activity.RESULT_OK,
                new Intent().putExtra("code", 3).putExtra("msg", "processing"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("3"), replies.get(0));
    }

    @Test
    public void theCashierKeepsClearOfTheStatusBarAndHoldsBackWhileItIsDisabled() throws Exception {
        OutsideApps.installDouyin(true);
        // disable_back_pressed "1" in the settings JSON turns on the back-press hold checked at
        // the end.
        DyPayStore.loginOptions.put("your_douyin_app_id1900000109", new LoginOption(3600, 0, 0, null, null, null,
                new JSONObject().put("disable_back_pressed", "1")));
        call("pay", payRequest());
        DyPayEntranceActivity cashier = openedCashier();
        // Reads the platform's status_bar_height dimension. The content view's top padding must
        // equal it so the cashier is laid out below the status bar.
        int statusBar = (int) cashier.getResources().getDimension(
                cashier.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // A zero height would let the padding check pass without showing anything.
        assertTrue(statusBar > 0);
        assertEquals(statusBar, cashier.getContentView().getPaddingTop());
        // Within the back-press window a back press leaves the cashier open.
        cashier.onBackPressed();
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void invalidRequestAndCancel() {
        // Douyin is not installed in this part of the test, so both checks answer false.
        assertEquals(List.of(false), call("available", null).get(0));
        assertEquals(List.of(false), call("checkReady", null).get(0));
        assertEquals("not_installed", ((List<?>) call("pay", payRequest()).get(0)).get(0));
        // Douyin is still absent, yet a request without sign gets invalid_parameters rather than
        // not_installed. This shows the parameter check runs before the install check.
        Map<String, Object> missingSign = payRequest();
        missingSign.remove("sign");
        assertEquals("invalid_parameters", ((List<?>) call("pay", missingSign).get(0)).get(0));

        OutsideApps.installDouyin(true);
        List<Object> replies = call("pay", payRequest());
        Map<String, Object> cancel = new HashMap<>();
        cancel.put("requestId", REQUEST_ID);
        // Cancel finds the open pay by requestId. It succeeds with null, and the pending pay is
        // failed with unavailable.
        assertEquals(java.util.Collections.singletonList(null), call("cancel", cancel).get(0));
        assertEquals("unavailable", ((List<?>) replies.get(0)).get(0));
    }
}
