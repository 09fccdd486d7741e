/*
 * Checks that AppLogClient.flush posts its queued events as one JSON batch to the URL held in the
 * static urlConfig, and that without a URL the batch is dropped. logService starts a loopback HTTP
 * server, records each request body and points urlConfig at it. tearDown clears urlConfig so no
 * test inherits another's server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.android.dypay.miniapplog.AppLogConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cashier's mini AppLog sending its queued events to the log service (a local server). */
@RunWith(RobolectricTestRunner.class)
public class AppLogClientTest {
    @After
    public void tearDown() {
        AppLogClient.urlConfig = null;
    }

    private static AppLogClient client() {
        Application app = RuntimeEnvironment.getApplication();
        // The batch header must report 1128, given here, as its aid.
        ConfigStore store = new ConfigStore(app, new AppLogInitConfig(1128));
        return new AppLogClient(app, store, new DeviceInfo(app, store));
    }

    /** The log service played by a local server: the setting points the mini AppLog at it, each batch lands in received. */
    public static HttpServer logService(BlockingQueue<String> received) throws IOException {
        // Port 0 lets the system pick a free port. It is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service/2/app_log/", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        AppLogConfig urls = new AppLogConfig();
        urls.primaryKeys = new String[] {"http://127.0.0.1:" + server.getAddress().getPort() + "/service/2/app_log/"};
        AppLogClient.urlConfig = urls;
        return server;
    }

    @Test
    public void flushPostsTheQueuedEventsWithTheDeviceHeader() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        HttpServer server = logService(received);
        try {
            AppLogClient client = client();
            client.eventQueue.add(new AppLogEvent("out_wallet_cashier_client_entrance_in", "{\"merchant_id\":\"m1\"}"));
            client.eventQueue.add(new AppLogEvent("btm_page_show", null));

            // flush returns true once the server has accepted the batch.
            assertTrue(client.flush(null, true));

            // poll waits up to 5 seconds for the server thread to record the request body.
            JSONObject batch = new JSONObject(received.poll(5, TimeUnit.SECONDS));
            assertEquals(1128, batch.getJSONObject("header").getInt("aid"));
            JSONArray events = batch.getJSONArray("event_v3");
            // Events keep their queue order. params travels as the raw string given to
            // AppLogEvent, not as a nested object.
            assertEquals("out_wallet_cashier_client_entrance_in", events.getJSONObject(0).getString("event"));
            assertEquals("{\"merchant_id\":\"m1\"}", events.getJSONObject(0).getString("params"));
            assertEquals("btm_page_show", events.getJSONObject(1).getString("event"));
            // A successful flush empties the queue.
            assertTrue(client.eventQueue.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutLogServiceNothingIsSentAndTheBatchIsDropped() {
        AppLogClient.urlConfig = null;
        AppLogClient client = client();
        client.eventQueue.add(new AppLogEvent("btm_page_show", null));
        // With no URL, flush returns false, yet the queue is still emptied. The events are
        // dropped, not kept for another try.
        assertFalse(client.flush(null, true));
        assertTrue(client.eventQueue.isEmpty());
    }
}
