/*
 * Tests the HTTP response and RPC result builders without any network. It checks which status
 * codes count as success, where a response gets its text and length, and how a result picks its
 * status, message, data and error from the value passed to setResult.
 */
package com.bytedance.sdk.djx.proguard3.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.rpc.RpcException;

import java.io.IOException;

import org.junit.Test;

public class HttpBuildersTest {
    @Test
    public void responseReadsSourceAndCountsOnly2xxAsSuccess() {
        // The body returns text but throws when asked for its length, and the response reports a
        // length of 0 instead of passing the IOException on.
        ResponseBody body = new ResponseBody() {
            @Override
            public String string() {
                return "{\"ok\":1}";
            }

            @Override
            public long contentLength() throws IOException {
                throw new IOException("unknown");
            }
        };
        // 204 is within 2xx, so the response succeeds, and readText returns the source's text, not
        // the body given to setBody.
        HttpResponse ok = HttpResponse.builder(204).setSource(body).setBody("ignored").build();
        assertTrue(ok.isSuccess());
        assertEquals("{\"ok\":1}", ok.readText());
        assertEquals(0L, ok.getLength());
        // 302 is outside 2xx, and with no source or body the text is empty.
        HttpResponse redirect = HttpResponse.builder(302).build();
        assertFalse(redirect.isSuccess());
        assertEquals("", redirect.readText());
    }

    @Test
    public void rpcResultTakesHttpStatusFromAnHttpErrorAndWrapsOtherThrowables() {
        // An RpcException overrides the status 200 and message set earlier, and data stays null.
        RpcResult http = new RpcResult.RpcResultBuilder().setMessage("before").setHttpStatus(200)
                .setResult(new RpcException(503, "unavailable", null)).build();
        assertEquals(503, http.httpStatus);
        assertEquals("unavailable", http.message);
        assertNull(http.data);

        IllegalStateException cause = new IllegalStateException("broken");
        // Any other throwable is wrapped as the cause of a non-HTTP error.
        RpcResult wrapped = new RpcResult.RpcResultBuilder().setResult(cause).build();
        assertSame(cause, wrapped.error.getCause());
        assertFalse(wrapped.error.isHttpError());

        // A value that is not a throwable becomes the data, with no error.
        RpcResult data = new RpcResult.RpcResultBuilder().setResult("payload").build();
        assertEquals("payload", data.data);
        assertNull(data.error);
    }
}
