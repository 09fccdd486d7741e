/*
 * Checks that DyPayStore.preload posts the app and merchant ids as JSON to the settings URL. It
 * also checks that the answer is turned into a LoginOption that can be looked up for that app and
 * merchant. A JDK HttpServer on the loopback plays the settings service, and the main looper is
 * idled by hand so the completion callback can run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cashier's settings request to the settings service (a local server) and what the cashier keeps of it. */
@RunWith(RobolectricTestRunner.class)
public class DyPayStoreTest {
    /**
     * settingsUrl and loginOptions are static. Without this reset, later tests would call the
     * stopped server or find this test's option.
     */
    @After
    public void tearDown() {
        DyPayStore.settingsUrl = null;
        DyPayStore.loginOptions.clear();
    }

    @Test
    public void settingsAnswerBecomesTheMerchantsLoginOption() throws Exception {
        // The server's handler thread records each request body here, and take() further down
        // blocks until one arrives.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(2);
        // Port 0 lets the system pick a free port, which is read back through getAddress() to
        // build settingsUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/settings", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Each setting here is read back by an assertion: cache timeout, login option,
            // intercept config, H5 fallback and opt settings.
            byte[] answer = ("{\"ret_code\":\"CC000000\",\"sdk_conf_data\":{\"settings_cache_timeout\":60,\"login_opt\":2,"
                    + "\"intercept_conf\":{\"duplicated_order_time\":3},"
                    + "\"app_uninstalled_handle\":{\"need_handle\":1,\"h5_fallback_url\":\"https://h5.local/pay\"},"
                    + "\"opt_settings\":{\"enable_opt_call\":\"2\",\"applog_real_time_report\":\"1\"}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            DyPayStore.settingsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/settings";
            SettingsRequest key = new SettingsRequest("app1", "m1", "order1");
            List<Boolean> answered = new ArrayList<>();
            // preload reports its outcome through answered::add, and the test expects a single
            // true.
            DyPayStore.preload(RuntimeEnvironment.getApplication(), key, true, answered::add);
            // Waits for up to 100 × 50 ms = 5 s, idling the main looper each round so a callback
            // posted there can run.
            for (int i = 0; i < 100 && answered.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            JSONObject request = new JSONObject(received.take());
            assertEquals("app1", request.getString("app_id"));
            assertEquals("m1", request.getString("merchant_id"));
            assertEquals(List.of(true), answered);
            // The lookup by app and merchant id finds what preload stored. login_opt 2 becomes
            // loginOptType, settings_cache_timeout 60 becomes cacheSeconds, duplicated_order_time
            // 3 becomes interceptConf.appId, and h5_fallback_url becomes fallbackConfig.url.
            LoginOption option = DyPayStore.loginOptionFor("app1", "m1");
            assertEquals(2, option.loginOptType);
            assertEquals(60, option.cacheSeconds);
            assertEquals(3, option.interceptConf.appId);
            assertEquals("https://h5.local/pay", option.fallbackConfig.url);
            // opt_settings values land in config(): enable_opt_call "2" stays a string and
            // applog_real_time_report "1" becomes true. With no back-press key present,
            // backPressDelayed stays false.
            assertEquals("2", option.config().callType);
            assertTrue(option.config().flushAppLog);
            assertFalse(option.config().backPressDelayed);
        } finally {
            server.stop(0);
        }
    }
}
