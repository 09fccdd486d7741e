/*
 * Covers ValueSupplier in two ways: the cashier settings that LoginOption.config() turns into a
 * ConfigSnapshot, and the other kinds. Those kinds list a handshake's peer certificates, report a
 * route result, close an overlay guide, and, for a kind with no branch, create a Handler on a new
 * thread. The config helper varies only the settings JSON, so each snapshot depends on that object
 * alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.View;

import com.ss.android.dypay.activity.DyPayEntranceActivity;
import com.ss.android.dypay.route.RouteCallback;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.TlsVersion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The DyPay cashier switches (ValueSupplier kind 2) as LoginOption.config() reads them. */
@RunWith(RobolectricTestRunner.class)
public class ValueSupplierTest {
    /**
     * Only the settings JSON varies; every other LoginOption argument is zero or null.
     */
    private static ConfigSnapshot config(JSONObject json) {
        return new LoginOption(0, 0, 0, null, null, null, json).config();
    }

    @Test
    public void flagsTextsGuideAndPageRulesComeFromTheSettings() throws Exception {
        // Numbers arrive both as strings and as ints: strategy "2" becomes sceneMask 2, "1500"
        // becomes 1500 ms, and 60 becomes a 60-second cooldown.
        JSONObject guide = new JSONObject()
                .put("strategy", "2")
                .put("first_guide_delay_ms", "1500")
                .put("guide_interval_seconds", 60)
                .put("pay_title", "  ")
                .put("sign_desc", " go ");
        // One disabled rule for a.Pay. Any class without a rule reads as enabled.
        JSONObject pages = new JSONObject().put("page_rules", new org.json.JSONArray()
                .put(new JSONObject().put("class_name", "a.Pay").put("enable", 0)));
        // The nested configs are passed as JSON text rather than objects, so config() has to parse
        // them a second time.
        ConfigSnapshot snapshot = config(new JSONObject()
                .put("ues_explicit_intent", "0")
                .put("disable_back_pressed", "1")
                .put("try_continue_pay", "true")
                .put("enable_opt_call", "2")
                .put("heart_beat_interval", "30")
                .put("invoke_order", "sdk,h5")
                .put("guide_overlay_config", guide.toString())
                .put("unexpected_page_config", pages.toString()));

        // ues_explicit_intent set to "0" turns enabled off.
        assertFalse(snapshot.enabled);
        assertTrue(snapshot.backPressDelayed);
        // Only "1" is true: "true" counts as off, and absent keys keep their defaults.
        assertFalse(snapshot.continueOnCancel);
        assertTrue(snapshot.closeOnCancel);
        assertEquals("2", snapshot.callType);
        assertEquals("30", snapshot.interval);
        // timeout has no key, so it keeps its empty-string default.
        assertEquals("", snapshot.timeout);
        assertEquals("sdk,h5", snapshot.invokeOrder);
        assertEquals(2, snapshot.guide.sceneMask);
        assertEquals(1500L, snapshot.guide.delayMillis);
        assertEquals(60L, snapshot.guide.cooldownSec);
        assertEquals("请确认打开抖音完成支付", snapshot.guide.title);
        assertEquals("go", snapshot.guide.altDesc);
        assertFalse(snapshot.pageRules.ruleFor("a.Pay").enabled);
        assertTrue(snapshot.pageRules.ruleFor("a.Other").enabled);
    }

    @Test
    public void noSettingsOrBrokenNestedJsonGiveTheDefaults() throws Exception {
        ConfigSnapshot none = config(null);
        // With null settings the snapshot keeps its defaults: enabled, call type "1", no guide
        // scenes, and a one-day cooldown of 86400 seconds.
        assertTrue(none.enabled);
        assertEquals("1", none.callType);
        assertEquals(0, none.guide.sceneMask);
        assertEquals(86400L, none.guide.cooldownSec);

        // Unparseable nested strings fall back to their defaults without stopping top-level flags
        // such as applog_real_time_report from being read.
        ConfigSnapshot broken = config(new JSONObject()
                .put("guide_overlay_config", "{strategy")
                .put("unexpected_page_config", "[")
                .put("applog_real_time_report", "1"));
        assertTrue(broken.flushAppLog);
        assertEquals(0, broken.guide.sceneMask);
        assertTrue(broken.pageRules.ruleFor("a.Pay").enabled);
    }

    @Test
    public void kind0ListsThePeersCertificates() throws Exception {
        // The default trust store supplies real certificates to build a handshake. Two of its
        // accepted issuers serve as the peer chain.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509Certificate[] known = ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers();
        List<X509Certificate> peers = List.of(known[0], known[1]);
        // The last argument is the empty local-certificate list. Kind 0 is expected to return
        // exactly the peer list.
        Handshake handshake = Handshake.get(TlsVersion.TLS_1_3, CipherSuite.TLS_AES_128_GCM_SHA256, peers, List.of());
        assertEquals(peers, new ValueSupplier(0, new SslSessionInfo(handshake)).invoke());
    }

    @Test
    public void kind3ReportsTheRouteSuccess() {
        List<String> route = new ArrayList<>();
        // Kind 3 is expected to call b and never a, so the list ends holding only "b".
        new ValueSupplier(3, new RouteCallback() {
            @Override
            public void a(String error) {
                route.add("a");
            }

            @Override
            public void b() {
                route.add("b");
            }
        }).invoke();
        assertEquals(List.of("b"), route);
    }

    @Test
    public void otherKindsHandMessagesToTheCallbackOnANewTrackerThread() throws Exception {
        ArrayBlockingQueue<String> handled = new ArrayBlockingQueue<>(1);
        // The callback records the handling thread's name next to the message code, which shows
        // where the message ran.
        HandlerCallback callback = message -> handled.add(Thread.currentThread().getName() + ":" + message.what);
        // Kind 5 has no branch of its own, so it returns a Handler bound to a new thread named
        // bd_tracker_alink.
        Handler handler = (Handler) new ValueSupplier(5, callback).invoke();
        handler.sendEmptyMessage(7);
        // Idling that looper through its shadow runs the queued message. The timed poll still
        // guards against a late or missing delivery.
        org.robolectric.Shadows.shadowOf(handler.getLooper()).idle();
        assertEquals("bd_tracker_alink:7", handled.poll(5, TimeUnit.SECONDS));
        // Quitting the looper lets its thread end, so it does not outlive the test.
        handler.getLooper().quit();
    }

    @Test
    public void kind4ClosesTheOverlayGuide() {
        DyPayEntranceActivity activity = Robolectric.buildActivity(DyPayEntranceActivity.class).get();
        CashierPayController owner = new CashierPayController(activity, new PayContext());
        DetectionController scheduler = new DetectionController(activity, Set.of(), () -> false, () -> null);
        // A job is scheduled first so that closing the guide has something to cancel. A null field
        // afterwards shows it was cleared.
        scheduler.scheduledJob = scheduler.scheduleJob(1000L, page -> null);
        OverlayViewHolder overlay = new OverlayViewHolder();
        overlay.overlayView = new View(activity);
        OverlayGuideController guide = new OverlayGuideController(activity, scheduler, overlay,
                new OrderStateSupplier(owner, 2), new OrderStateSupplier(owner, 3), new OrderStateSupplier(owner, 4));

        new ValueSupplier(4, guide).invoke();
        // Closing the guide hides the overlay view with GONE.
        assertEquals(View.GONE, overlay.overlayView.getVisibility());
        assertNull(scheduler.scheduledJob);
    }
}
