/*
 * Checks that the OkHttp-backed network service sends a request and turns the answer into an
 * OpenHostResponse, using a JDK HttpServer on the loopback address. The first test posts a form
 * body with a custom header and expects an echo of what the server received. The second calls a
 * port with nothing listening and expects code -1 with a throwable instead of a thrown exception.
 */
package com.bytedance.sdk.open.aweme.adapter.okhttp;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders;
import com.bytedance.sdk.open.aweme.core.net.OpenRequestBody;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class OpenNetworkOkHttpServiceImplTest {
    /**
     * Drains the stream into UTF-8 text and closes it; used for both the server's request body and
     * the client's response body.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void postsBodyAndHeadersToServerAndReadsItsAnswer() throws Exception {
        // Port 0 lets the system pick a free port, so the URL must read it back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oauth", exchange -> {
            // Joins method, X-Token, Content-Type and body with spaces, so a single string
            // assertion proves all four reached the server.
            String received = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token")
                    + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + read(exchange.getRequestBody());
            byte[] answer = received.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Reply", "yes");
            // Headers, with the exact byte count, must be sent before the body is written.
            exchange.sendResponseHeaders(201, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            byte[] body = "code=abc".getBytes(StandardCharsets.UTF_8);
            // The body supplies its own content type, which the server should see as the
            // Content-Type header.
            OpenRequestBody requestBody = new OpenRequestBody() {
                @Override public long length() { return body.length; }
                @Override public String contentType() { return "application/x-www-form-urlencoded"; }
                @Override public void writeTo(OutputStream out) throws java.io.IOException { out.write(body); }
            };
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/oauth";
            OpenHostRequest request = new OpenHostRequest(url, "POST",
                    new OpenNetHeaders.Builder().addHeader("X-Token", "t1").build(), requestBody, 5000, 5000, 5000);

            OpenHostResponse response = new OpenNetworkOkHttpServiceImpl().newCall(request).execute();

            assertEquals(201, response.code);
            // Traced: "POST" + "t1" + the form type + "code=abc", echoed back verbatim.
            assertEquals("POST t1 application/x-www-form-urlencoded code=abc", read(response.body.inputStream));
            // Matched ignoring case, because the header name's case may change on the way.
            assertEquals("yes", response.headers.getHeaderList().stream()
                    .filter(h -> h.name.equalsIgnoreCase("X-Reply")).findFirst().get().value);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerAnswersMinusOneWithTheThrowable() throws Exception {
        // Binding and then stopping the server leaves a port with no listener, so the connection
        // is refused.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int port = server.getAddress().getPort();
        server.stop(0);
        OpenHostRequest request = new OpenHostRequest("http://127.0.0.1:" + port + "/", "GET",
                OpenNetHeaders.empty, null, 2000, 2000, 2000);

        OpenHostResponse response = new OpenNetworkOkHttpServiceImpl().newCall(request).execute();

        // Failure is reported in the response (-1 plus throwable) rather than by execute throwing.
        assertEquals(-1, response.code);
        assertEquals(true, response.throwable != null);
    }
}
