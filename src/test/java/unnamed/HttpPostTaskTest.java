/*
 * Runs HttpPostTask against a real HTTP server on the loopback interface and checks what it sends
 * and what reaches ResultCallback. The server handler records each request and answers with a
 * two-line JSON body, using the status held in the status field. Each test sets that field before
 * calling run. run is called directly, so the request finishes on the test thread, and the main
 * looper is then idled to deliver the queued callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cashier's JSON POST (job B1) against a local server, its answer handed to the callback on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class HttpPostTaskTest {
    private HttpServer server;
    /**
     * received holds one line per request that reached the server, and outcomes holds one entry
     * per callback, in order.
     */
    private final List<String> received = new ArrayList<>();
    private final List<String> outcomes = new ArrayList<>();
    private int status;

    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(String result) {
            outcomes.add("success:" + result);
        }

        @Override
        public void onFailure() {
            outcomes.add("failure");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/praise/url", exchange -> {
            // The Content-Type header and the UTF-8 body are recorded so the test can check how
            // the task encodes its request.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The answer spans lines, so the success text shows how the task joins response lines:
            // the line breaks are dropped.
            byte[] answer = "{\"deep_link\":\n\"sslocal://pay\"}\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/praise/url";
    }

    @Test
    public void postsTheBodyAndHandsTheJoinedAnswerToTheCallback() {
        status = 200;
        // The body holds non-ASCII characters, which must survive as UTF-8 to match the recorded
        // request.
        new HttpPostTask(url(), "{\"order\":\"订单o1\"}", callback).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("POST application/json {\"order\":\"订单o1\"}"), received);
        assertEquals(List.of("success:{\"deep_link\":\"sslocal://pay\"}"), outcomes);
    }

    @Test
    public void anAnswerOtherThan200OrNoServerIsAFailure() {
        status = 201;
        new HttpPostTask(url(), "{}", callback).run();
        // Stopping the server makes the second request fail to connect, so only the first request
        // shows up in received.
        server.stop(0);
        new HttpPostTask(url(), "{}", callback).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(List.of("failure", "failure"), outcomes);
    }
}
