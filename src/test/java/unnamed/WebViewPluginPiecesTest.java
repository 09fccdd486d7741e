/*
 * Checks the adapters between Android WebView callbacks and the Flutter webview plugin.
 * DispatchingHandler kinds 14 to 20 route channel messages to seven Pigeon APIs, and CallbackTask
 * and TaskRunnable kinds forward WebViewClient callbacks to the client proxy. The remaining tests
 * cover a start-up callback reported on the main thread, a Kotlin Result wrapped as ResultCompat,
 * and a MethodChannel result that delays its replies to the main thread. An int kind in each
 * constructor picks the branch, and tests that post work idle the main looper before asserting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;

import io.flutter.plugins.webviewflutter.PigeonApiAndroidMessage;
import io.flutter.plugins.webviewflutter.PigeonApiCertificate;
import io.flutter.plugins.webviewflutter.PigeonApiCustomViewCallback;
import io.flutter.plugins.webviewflutter.PigeonApiDownloadListener;
import io.flutter.plugins.webviewflutter.PigeonApiGeolocationPermissionsCallback;
import io.flutter.plugins.webviewflutter.PigeonApiJavaScriptChannel;
import io.flutter.plugins.webviewflutter.PigeonApiWebViewFeature;
import io.flutter.plugins.webviewflutter.ResultCompat;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginPiecesTest {

    @Test
    public void pigeonKindsRouteEachMessageToItsApi() {
        // Each API answers with its own prefix plus the arguments, so a wrong route shows up as
        // the wrong prefix.
        Object[] apis = {
            new PigeonApiAndroidMessage() { @Override public Object onMessage(String h, List<?> a) { return "message:" + a; } },
            new PigeonApiCertificate() { @Override public Object onMessage(String h, List<?> a) { return "certificate:" + a; } },
            new PigeonApiCustomViewCallback() { @Override public Object onMessage(String h, List<?> a) { return "customView:" + a; } },
            new PigeonApiDownloadListener() { @Override public Object onMessage(String h, List<?> a) { return "download:" + a; } },
            new PigeonApiGeolocationPermissionsCallback() { @Override public Object onMessage(String h, List<?> a) { return "geolocation:" + a; } },
            new PigeonApiJavaScriptChannel() { @Override public Object onMessage(String h, List<?> a) { return "javaScript:" + a; } },
            new PigeonApiWebViewFeature() { @Override public Object onMessage(String h, List<?> a) { return "feature:" + a; } },
        };
        List<Object> replies = new ArrayList<>();
        for (int i = 0; i < apis.length; i++) {
            // Kind 14 + i pairs with apis[i], so kinds 14 to 20 follow array order. Each reply is
            // expected to arrive wrapped in a one-element list.
            new DispatchingHandler(apis[i], 14 + i).onMessage(Arrays.asList(i), replies::add);
        }
        assertEquals(Arrays.asList(
                Arrays.asList("message:[0]"), Arrays.asList("certificate:[1]"), Arrays.asList("customView:[2]"),
                Arrays.asList("download:[3]"), Arrays.asList("geolocation:[4]"), Arrays.asList("javaScript:[5]"),
                Arrays.asList("feature:[6]")), replies);
    }

    /**
     * A minimal main-frame GET request; only its URL shows up in the events checked below.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void webViewClientCallbacksReachTheClientProxyWithTheirArguments() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        WebViewClientProxyApi.WebViewClientImpl client = new WebViewClientProxyApi.WebViewClientImpl();
        List<Object> answers = new ArrayList<>();
        // Messages sent to this handler record their what code, which shows which of the two
        // messages the client sent.
        Handler handler = new Handler(Looper.getMainLooper(), message -> answers.add(message.what));
        SslErrorHandler sslHandler = new SslErrorHandler() {
            // Records cancel, which is the reply the SSL error is expected to get.
            @Override public void cancel() { answers.add("ssl cancelled"); }
        };
        ClientCertRequest certRequest = new ClientCertRequest() {
            @Override public String[] getKeyTypes() { return null; }
            @Override public Principal[] getPrincipals() { return null; }
            @Override public String getHost() { return "h"; }
            @Override public int getPort() { return 443; }
            @Override public void proceed(java.security.PrivateKey key, java.security.cert.X509Certificate[] chain) { }
            @Override public void ignore() { }
            // Records cancel, which is the reply the client certificate request is expected to
            // get.
            @Override public void cancel() { answers.add("cert cancelled"); }
        };
        WebResourceError error = new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "host lookup"; }
        };
        // SSL_UNTRUSTED is the error code the client is expected to report.
        SslError sslError = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"));

        // Kind 4 is form resubmission, with the don't-resend message first and the resend message
        // second. The answers list shows message 1 being sent.
        new CallbackTask(client, view, Message.obtain(handler, 1), Message.obtain(handler, 2), 4).run();
        new CallbackTask(client, view, sslHandler, sslError, 5).run();
        new CallbackTask(client, view, request("https://a/"), error, 6).run();
        new CallbackTask(client, view, request("https://b/"), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null), 7).run();
        new TaskRunnable(8, client, view, request("https://c/")).run();
        new TaskRunnable(9, client, view, certRequest).run();
        // The kind-4 message is delivered only when the main looper runs, which is why 1 follows
        // the two inline cancels in answers.
        shadowOf(Looper.getMainLooper()).idle();

        // Events appear in the order the runnables ran. Each one carries the URL and the error or
        // status code where its callback has them.
        assertEquals(Arrays.asList("onFormResubmission", "onReceivedSslError:" + SslError.SSL_UNTRUSTED,
                "onReceivedRequestError:https://a/:-2", "onReceivedHttpError:https://b/:404", "requestLoading:https://c/",
                "onReceivedClientCertRequest"), client.events);
        assertEquals(Arrays.asList("ssl cancelled", "cert cancelled", 1), answers);
    }

    @Test
    public void webViewStartUpReportsSuccessOnTheMainThread() {
        List<Object> started = new ArrayList<>();
        WebViewCompat.WebViewStartUpCallback callback = result -> started.add(Looper.myLooper() == Looper.getMainLooper());
        // Runnable::run as the executor makes start-up work run inline on the calling thread.
        WebViewStartUpConfig config = new WebViewStartUpConfig.Builder(Runnable::run).build();

        // The callback is wrapped in a kind-0 DispatchingHandler, through which kind 10 passes the
        // start-up result.
        new TaskRunnable(10, config, new DispatchingHandler(callback, 0), RuntimeEnvironment.getApplication()).run();
        shadowOf(Looper.getMainLooper()).idle();

        // A single true shows the callback ran once, and on the main looper.
        assertEquals(Arrays.asList(true), started);
    }

    @Test
    public void kotlinResultIsHandedToTheCallbackAsResultCompat() throws Exception {
        List<Object> received = new ArrayList<>();
        // kotlin.Result is an inline class, so its boxed success value is built by calling the
        // box-impl method through reflection.
        Object success = kotlin.Result.class.getMethod("box-impl", Object.class).invoke(null, "loaded");

        // Kind 9 is expected to wrap whatever it receives in a ResultCompat before invoking the
        // function.
        new CallbackDispatcher((kotlin.jvm.functions.Function1<Object, Unit>) value -> {
            received.add(value);
            return Unit.INSTANCE;
        }, 9).invoke(success);

        assertEquals(1, received.size());
        // ResultCompat's result field holds the boxed Result itself, not the unwrapped "loaded"
        // string.
        assertEquals(success, ((ResultCompat) received.get(0)).result);
    }

    @Test
    public void methodResultRepliesReachTheDelegateLaterOnTheMainThreadInOrder() throws Exception {
        List<Object> answers = new ArrayList<>();
        io.flutter.plugin.common.MethodChannel.Result delegate = new io.flutter.plugin.common.MethodChannel.Result() {
            @Override public void success(Object result) { answers.add(result); }
            @Override public void error(String code, String message, Object details) { answers.add(Arrays.asList(code, message, details)); }
            @Override public void notImplemented() { answers.add("notImplemented"); }
        };
        MainThreadMethodResult result = new MainThreadMethodResult(delegate);
        // Replies made on a worker thread must not reach the delegate inline.
        Thread worker = new Thread(() -> {
            result.success("done");
            result.error("E1", "failed", "detail");
            result.notImplemented();
        });
        worker.start();
        worker.join();
        // Nothing has arrived after the worker finished, so each reply was posted instead of
        // delivered directly.
        assertTrue(answers.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        // After idling, the three replies arrive in call order, with the error's code, message and
        // details intact.
        assertEquals(Arrays.asList("done", Arrays.asList("E1", "failed", "detail"), "notImplemented"), answers);
    }
}
