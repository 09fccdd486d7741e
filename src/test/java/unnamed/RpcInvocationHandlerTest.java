/*
 * Drives RpcInvocationHandler through a dynamic proxy of a small echo interface, with the network
 * side replaced by a connection each test supplies. The service helper builds a client whose
 * serializer writes the call arguments as a JSON array with Gson and parses bodies back into the
 * method's declared type, and it fixes all three timeouts. Synchronous calls run on their own
 * thread and hand back either the result or the thrown error. Asynchronous calls are completed by
 * idling the main looper until both callbacks have fired.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.RpcRequestModifier;
import com.bytedance.rpc.a_2;
import com.bytedance.rpc.callback.RpcCallback;
import com.bytedance.sdk.djx.proguard3.d.h;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The RPC server is played by the transport the test hands to the client. */
@RunWith(RobolectricTestRunner.class)
public class RpcInvocationHandlerTest {
    /**
     * echo is the blocking form that throws RpcException, and echoAsync, with no return value, is
     * the form whose result arrives through its RpcCallback.
     */
    public interface EchoService {
        String echo(String text) throws RpcException;

        void echoAsync(String text, RpcCallback<String> callback);
    }

    private static final Gson gson = new Gson();

    private static EchoService service(a_2.Connection server) {
        // Only the invocation's argument array is serialized, so echo("hi") sends the body ["hi"].
        a_2.Serializer json = new a_2.Serializer() {
            @Override
            public String serialize(RpcInvocation invocation) {
                return gson.toJson(invocation.args);
            }

            @Override
            public Object deserialize(String body, Type type) {
                return gson.fromJson(body, type);
            }
        };
        // The transport returns the same connection for every call, and its second override
        // answers false for every call.
        a_2 client = new a_2(new a_2.Transport() {
            @Override
            public a_2.Connection b(RpcCall call) {
                return server;
            }

            @Override
            public boolean a(RpcCall call) {
                return false;
            }
        }, Collections.singletonList(json));
        RpcConfig config = new RpcConfig();
        // Connect, read and write timeouts are all 1000 ms.
        config.requestModifier = new RpcRequestModifier() {
            @Override
            public long getConnectTimeout() {
                return 1000;
            }

            @Override
            public long getReadTimeout() {
                return 1000;
            }

            @Override
            public long getWriteTimeout() {
                return 1000;
            }
        };
        // Calls on the returned proxy are routed to RpcInvocationHandler, which is built from the
        // interface, the client and the config.
        return (EchoService) Proxy.newProxyInstance(EchoService.class.getClassLoader(),
                new Class[] {EchoService.class}, new RpcInvocationHandler(EchoService.class, client, config));
    }

    /** Synchronous RPC calls may not run on the main thread. */
    private static Object offMain(Callable call) throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // Any Throwable is stored as the outcome, so callers check its type instead of catching
        // it.
        Thread thread = new Thread(() -> {
            try {
                outcome.set(call.call());
            } catch (Throwable e) {
                outcome.set(e);
            }
        });
        thread.start();
        // If the call is still running after 10 s, the reference can still be null, and the
        // caller's assertions then fail.
        thread.join(10_000);
        return outcome.get();
    }

    interface Callable {
        Object call() throws Exception;
    }

    @Test
    public void aSynchronousCallReturnsTheAnswerOrThrowsTheTransportError() throws Exception {
        // The connection decodes the body as a string array, so ["hi"] gives hi. It replies with
        // code 200 and the JSON string "echo hi", which the serializer turns back into echo hi.
        EchoService ok = service(request -> new h(200, gson.toJson("echo " + gson.fromJson(request.body, String[].class)[0])));
        assertEquals("echo hi", offMain(() -> ok.echo("hi")));

        IOException down = new IOException("connection refused");
        EchoService broken = service(request -> {
            throw down;
        });
        // The IOException thrown by the connection comes back wrapped in an RpcException whose
        // resource is transport and whose cause is that same exception object.
        Object failure = offMain(() -> broken.echo("hi"));
        assertTrue(String.valueOf(failure), failure instanceof RpcException);
        assertEquals("transport", ((RpcException) failure).getResource());
        assertSame(down, ((RpcException) failure).getCause());
    }

    /** The server answers on the main thread (handed back to the client's thread) or with an HTTP error. */
    @Test
    public void anAsynchronousCallAnswersItsCallbackOnSuccessAndOnAnHttpError() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        AtomicReference<RpcException> error = new AtomicReference<>();
        // Both calls share one callback, so the count of 2 waits for one answer from each call.
        CountDownLatch done = new CountDownLatch(2);
        RpcCallback<String> callback = new RpcCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer.set(result);
                done.countDown();
            }

            @Override
            public void onFailure(RpcException e) {
                error.set(e);
                done.countDown();
            }
        };
        service(new a_2.Connection() {
            @Override
            public h a(RpcRequest request) {
                return new h(200, gson.toJson("pong"));
            }

            @Override
            public void a(RpcRequest request, com.bytedance.sdk.djx.proguard3.d.a_2 answer) {
                // The asynchronous path posts the synchronous answer to the main looper, so it
                // reaches the callback only when the loop below idles that looper.
                new Handler(Looper.getMainLooper()).post(() -> answer.a(a(request)));
            }
        }).echoAsync("ping", callback);
        // A 503 with an empty body is reported through onFailure, not onSuccess.
        service(request -> new h(503, "")).echoAsync("ping", callback);
        // Runs at most 100 rounds of 50 ms, about 5 s, and runs the queued main-looper work after
        // each sleep.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, done.getCount());
        assertEquals("pong", answer.get());
        assertEquals(503, error.get().getCode());
        assertTrue(error.get().isHttpError());
        // The HTTP error carries deserialize as its resource, and the 503 is also kept in the
        // exception's tags under the h class.
        assertEquals("deserialize", error.get().getResource());
        assertEquals(503, ((h) error.get().mTags.get(h.class)).code);
    }
}
