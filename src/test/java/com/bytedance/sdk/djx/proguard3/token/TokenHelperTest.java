/*
 * Runs the token helper against a local HttpServer on a free port that records each request's path
 * and body. The first request gets code 5 ("busy") and later register requests get a token named
 * after the request count. A bind_did request gets an empty object and opens a latch. The test
 * checks the retry, the stored token and user key, the did binding, and a second registration
 * caused by the one-day expiry.
 */
package com.bytedance.sdk.djx.proguard3.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.net.req.k.OkPostBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The token service is played by a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class TokenHelperTest {
    private HttpServer server;
    /**
     * Written on the server's threads and read by the test thread, hence the copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The test waits on this latch apart from the token callback, so it knows the bind_did reply
     * was sent.
     */
    private final CountDownLatch bound = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        SimpleSPUtils.context = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, which the config later reads back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + body);
            String answer;
            if (path.endsWith("/user/bind_did")) {
                answer = "{}";
            } else if (requests.size() == 1) {
                answer = "{\"code\":5,\"msg\":\"busy\"}";
            } else {
                // The token name carries the request count: the retry is request 2 and gets tk-2;
                // after one bind_did, the next register is request 4 and gets tk-4. An expire of
                // 86400 is one day.
                answer = "{\"code\":0,\"did\":\"d-42\",\"data\":{\"token\":\"tk-" + requests.size()
                        + "\",\"expire\":86400,\"user_config\":{\"user_id\":\"u1\",\"user_type\":2}}}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // The latch opens only after the reply has been fully written.
            if (path.endsWith("/user/bind_did")) bound.countDown();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private boolean requestToken(TokenApiConfig config) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean success = new AtomicBoolean();
        // Holds the thread that ran the callback, so the wait below can watch it.
        Thread[] deliverer = new Thread[1];
        TokenHelper.getInstance().requestToken(config, null, (ok, error) -> {
            success.set(ok);
            deliverer[0] = Thread.currentThread();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The helper clears its listeners after calling them, on the network thread; a request made
        // before that thread has gone idle would lose its listener.
        while (deliverer[0].getState() == Thread.State.RUNNABLE) Thread.sleep(5);
        return success.get();
    }

    @Test
    public void registersWithRetryOnCode5BindsTheDidAndRefreshesAShortLivedToken() throws Exception {
        TokenApiConfig config = new TokenApiConfig();
        config.devInfoAppid = "1001";
        config.bindDidSpName = "bind-did";
        config.did = "d-42";
        config.siteId = "5";
        config.hostWithPath = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        config.postBuilder = new OkPostBuilder();

        // Success needs two register requests: the busy reply and the retry.
        assertTrue(requestToken(config));
        assertEquals(2, requests.stream().filter(r -> r.startsWith("/api/token/register")).count());
        assertEquals("tk-2", TokenHelper.getInstance().getToken());
        // The user key joins user_type and user_id with an underscore, so 2 and u1 give 2_u1.
        assertEquals("2_u1", TokenHelper.getInstance().getUserKey());
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("DJXSdk-token", Context.MODE_PRIVATE);
        // The token is also stored under the key tk in the DJXSdk-token preferences.
        assertEquals("tk-2", prefs.getString("tk", null));

        // Binding happens separately from the token callback, so the test waits for its latch
        // before looking for the bind_did request.
        assertTrue(bound.await(10, TimeUnit.SECONDS));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/api/user/bind_did")));

        // A day-long token is inside the 7-day renewal window, so the next request registers again.
        assertTrue(requestToken(config));
        // The fourth request overall is the third register request, so the token becomes tk-4.
        assertEquals(3, requests.stream().filter(r -> r.startsWith("/api/token/register")).count());
        assertEquals("tk-4", TokenHelper.getInstance().getToken());
    }
}
