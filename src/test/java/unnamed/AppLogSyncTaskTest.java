/*
 * Runs AppLogSyncTask against a loopback HTTP server that answers the device registration and log
 * settings paths with fixed JSON. setUp points HostnameUtils.serviceHost at the server and builds
 * an AppLogClient. With 1 as its last argument the task hits the registration path, and with 0 the
 * settings path, which is run here only after a registration. Each request is logged to requests
 * in arrival order, so tests can check which paths were hit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.android.dypay.miniapplog.AppLogConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLogSyncTaskTest {
    private HttpServer server;
    /**
     * A CopyOnWriteArrayList, because the server's handler threads append to it while the test
     * thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private AppLogClient client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service/2/device_register/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(in);
            // Each entry is the path followed by the request body, so one string shows both.
            requests.add(exchange.getRequestURI().getPath() + " " + in.toString(StandardCharsets.UTF_8));
            byte[] answer = "{\"device_id\":\"7001\",\"install_id\":\"8001\",\"device_token\":\"tok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.createContext("/service/2/log_settings/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] answer = ("{\"magic_tag\":\"ss_app_log\",\"config\":{\"batch_event_interval\":30,\"fetch_interval\":3600,"
                    + "\"event_list\":{\"is_block\":1,\"events\":[\"ad_click\"]}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // serviceHost is static. tearDown resets it along with urlConfig.
        HostnameUtils.serviceHost = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        ConfigStore store = new ConfigStore(app, new AppLogInitConfig(1234));
        client = new AppLogClient(app, store, new DeviceInfo(app, store));
        AppLogConfig urls = new AppLogConfig();
        // This settings URL names another host, yet the fetch in the second test reaches the
        // loopback server's log_settings path.
        urls.scheme = "https://log.applog.example/service/2/log_settings/";
        AppLogClient.urlConfig = urls;
    }

    @After
    public void tearDown() {
        server.stop(0);
        HostnameUtils.serviceHost = null;
        AppLogClient.urlConfig = null;
    }

    @Test
    public void registrationStoresTheIdsTheServiceGives() throws Exception {
        assertTrue(new AppLogSyncTask(client, 0L, 1).process());
        // The message argument prints the actual request if the check fails. The trailing "{"
        // shows that a JSON body was posted.
        assertTrue(requests.get(0), requests.get(0).startsWith("/service/2/device_register/ {"));
        // The answered device_id lands in both the device JSON and the static DeviceIdCache.
        // install_id and device_token go to the device preferences.
        assertEquals("7001", client.deviceInfo.deviceJson.getString("device_id"));
        assertEquals("7001", DeviceIdCache.cachedDeviceId);
        assertEquals("8001", client.deviceInfo.prefs.getString("install_id", null));
        assertEquals("tok", client.deviceInfo.prefs.getString("device_token", null));
        // getStatus reads 1 after a successful registration.
        assertEquals(1, client.deviceInfo.getStatus());
    }

    @Test
    public void configFetchStoresIntervalsAndAFilterThatDropsBlockedEvents() throws Exception {
        // Registration runs first, so its request is requests.get(0) and the settings request sits
        // at index 1.
        new AppLogSyncTask(client, 0L, 1).process();
        AppLogSyncTask fetch = new AppLogSyncTask(client, 0L, 0);
        assertTrue(fetch.process());
        assertEquals("/service/2/log_settings/", requests.get(1));
        // Intervals arrive in seconds and are stored in milliseconds: batch_event_interval 30
        // becomes 30000, and fetch_interval 3600 becomes 3600000.
        assertEquals(30000L, client.configStore.prefs.getLong("batch_event_interval", 0));
        assertEquals(3600000L, fetch.getFetchInterval());
        // With is_block set to 1, the events list works as a block list. filterEvent refuses
        // ad_click with false and passes any other name, such as page_show.
        assertFalse(client.filterConfig.filterEvent("ad_click", null));
        assertTrue(client.filterConfig.filterEvent("page_show", null));
    }
}
