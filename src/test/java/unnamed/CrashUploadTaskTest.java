/*
 * Checks the crash upload task against a local HTTP server that records each request as its URI, a
 * space, then its body. Each test sets a target URL on AppEnv.config before running tasks
 * synchronously with run(). Mode 0 posts the JSON to the Java crash URL with an upload_scene field
 * added; mode 1 posts to the portrait URL with query parameters taken from static app and device
 * id fields, which the test changes between runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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

@RunWith(RobolectricTestRunner.class)
public class CrashUploadTaskTest {
    private HttpServer server;
    /**
     * Copy-on-write because the server's handler thread appends while the test thread reads.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private String base;

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back into base once the server is
        // started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI() + " " + read(exchange.getRequestBody()));
            // A length of -1 sends no response body; closing ends the exchange so the client's
            // request returns.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void javaCrashGoesToTheCrashUrlMarkedDirect() throws Exception {
        AppEnv.config.javaCrashUploadUrl = base + "/crash";
        new CrashUploadTask(new JSONObject().put("stack", "at a.b"), 0).run();
        assertEquals(1, received.size());
        String request = received.get(0);
        assertTrue(request, request.startsWith("/crash {"));
        JSONObject body = new JSONObject(request.substring(request.indexOf(' ') + 1));
        assertEquals("at a.b", body.getString("stack"));
        // The stack field passes through unchanged and the task adds upload_scene "direct".
        assertEquals("direct", body.getString("upload_scene"));
    }

    @Test
    public void portraitGoesWithAppAndDeviceIds() throws Exception {
        AppEnv.config.crashPortraitUploadUrl = base + "/portrait";
        com.apm.insight.c.appId = "13";
        com.apm.insight.c.deviceIds.put("13", "d1");
        // Three runs trace the query: with both ids set, aid and device_id are sent; with the
        // device map cleared, device_id falls back to "null_device_id"; with no app id, only
        // os=Android remains.
        new CrashUploadTask(new JSONObject().put("k", 1), 1).run();
        com.apm.insight.c.deviceIds.clear();
        new CrashUploadTask(new JSONObject().put("k", 2), 1).run();
        com.apm.insight.c.appId = null;
        new CrashUploadTask(new JSONObject().put("k", 3), 1).run();
        assertEquals(List.of("/portrait?os=Android&aid=13&device_id=d1 {\"k\":1}",
                "/portrait?os=Android&aid=13&device_id=null_device_id {\"k\":2}",
                "/portrait?os=Android {\"k\":3}"), received);
    }
}
