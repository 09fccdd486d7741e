/*
 * Packs one of several deferred jobs into a Runnable, choosing the job by kind and casting the
 * three generic slots to the types that job needs. The jobs include replying to Flutter method
 * calls with key-attestation results through the main handler, completing auth and payment
 * requests, reporting a failed number prefetch, committing a frame after a draw, and forwarding
 * WebView client and WebView start-up calls. Callers must fill the slots in each kind's order,
 * because a wrong order fails with a ClassCastException only when run() executes.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;

import com.pandora.ttlicense2.loader.LicenseReader;
import com.ixmelio.digitalselection.make.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.io.IOException;
import java.security.UnrecoverableKeyException;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Used where the third slot holds a Flutter result: kind comes last and result is stored in
     * third, so the parameter order differs from the slot order.
     */
    public TaskRunnable(Object first, MethodChannel.Result result, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = result;
        this.second = second;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch (this.kind) {
            case 0:
                KeyAttestationHelper helper = (KeyAttestationHelper) first;
                MethodCall call = (MethodCall) second;
                MethodChannel.Result result = (MethodChannel.Result) third;
                // Attestation runs on whatever thread executes this task, and every outcome is
                // posted to the main handler, which answers the Flutter result.
                Handler handler = KeyAttestationHelper.MAIN_HANDLER;
                try {
                    Map attest = helper.attest(call);
                    handler.post(new TimeoutTask(0, result, attest));
                    return;
                } catch (UnsupportedOperationException e) {
                    handler.post(new ErrorReplyTask(result, 0));
                    return;
                } catch (UnrecoverableKeyException e2) {
                    handler.post(new ErrorReplyTask(result, 1));
                    return;
                } catch (Exception e3) {
                    handler.post(new ErrorReplyTask(result, 2));
                    return;
                }
            case 1:
                AlipayAuthHandler authHandler = (AlipayAuthHandler) first;
                AlipayAuthRequest request = (AlipayAuthRequest) second;
                Map auth = (Map) third;
                // Clear inFlightRequest only if it still refers to this request, so a newer request
                // stored there is kept.
                if (authHandler.inFlightRequest == request) {
                    authHandler.inFlightRequest = null;
                }
                // The dispatcher wrapping the auth map is built up front but is invoked on the
                // request's result only while this request is still pending.
                Function1 action = new CallbackDispatcher(auth, 1);
                // Only the request that is still pending may answer; its timeout callback is
                // removed from the handler first, so the timeout won't also fire later.
                if (authHandler.pendingAuth == request) {
                    authHandler.pendingAuth = null;
                    TimeoutTask timeoutTask = request.timeoutTask;
                    if (timeoutTask != null) {
                        authHandler.mainHandler.removeCallbacks(timeoutTask);
                    }
                    action.invoke(request.result);
                    return;
                }
                return;
            case 2:
                AlipayAuthHandler authHandler2 = (AlipayAuthHandler) first;
                AlipayAuthRequest request2 = (AlipayAuthRequest) second;
                String json = (String) third;
                // Same clearing as kind 1, but the raw JSON string is sent straight to the result.
                if (authHandler2.inFlightRequest == request2) {
                    authHandler2.inFlightRequest = null;
                }
                if (authHandler2.pendingAuth == request2) {
                    authHandler2.pendingAuth = null;
                    TimeoutTask timeoutTask2 = request2.timeoutTask;
                    if (timeoutTask2 != null) {
                        authHandler2.mainHandler.removeCallbacks(timeoutTask2);
                    }
                    MethodChannel.Result result2 = request2.result;
                    result2.success(json);
                    return;
                }
                return;
            case 3:
                DouyinPayHandler payHandler = (DouyinPayHandler) first;
                PayRequest payRequest = (PayRequest) second;
                Map payload = (Map) third;
                String requestId = payRequest.requestId;
                // Completion is keyed by the request's id; resultCode is read from the payload
                // map, and a missing key gives null.
                payHandler.completePayment(requestId, (String) payload.get("resultCode"));
                return;
            case 4:
                LicenseReader.b((LicenseReader.Callback) first, (LicenseReader.Request) second, (IOException) third);
                return;
            case 5:
                MainActivity activity = (MainActivity) first;
                MethodChannel.Result loginResult = (MethodChannel.Result) third;
                String error = (String) second;
                // Acts only if this result is still the activity's pending login result, so a
                // stale prefetch failure can't finish a newer login.
                if (activity.getPendingLoginResult() == loginResult) {
                    activity.logStage("prefetch", error);
                    // The failure is logged under the prefetch stage, then auth finishes with no
                    // data, a prepare_failed code and a message saying the device's own number is
                    // temporarily unavailable.
                    activity.finishAuth(null, "prepare_failed", "本机号码暂不可用");
                    return;
                }
                return;
            case 6:
                FrameLayout root = (FrameLayout) first;
                LayoutDrawListener listener = (LayoutDrawListener) second;
                MainActivity activity2 = (MainActivity) third;
                // Removing the draw listener first means later draws no longer reach it, so it
                // triggers commitFrame only once.
                root.getViewTreeObserver().removeOnDrawListener(listener);
                activity2.commitFrame(root);
                return;
            case 7:
                ShortDramaHandler dramaHandler = (ShortDramaHandler) first;
                MethodChannel.Result dramaResult = (MethodChannel.Result) third;
                List list = (List) second;
                // remove returns true only while the result is still pending, so each result is
                // answered at most once; a null list is sent as an empty list.
                if (dramaHandler.pendingResults.remove(dramaResult)) {
                    dramaResult.success(list == null ? CollectionsKt.emptyList() : list);
                    return;
                }
                return;
            case 8:
                WebViewClientProxyApi.WebViewClientImpl.o((WebViewClientProxyApi.WebViewClientImpl) first, (WebView) second, (WebResourceRequest) third);
                return;
            case 9:
                WebViewClientProxyApi.WebViewClientImpl.v((WebViewClientProxyApi.WebViewClientImpl) first, (WebView) second, (ClientCertRequest) third);
                return;
            default:
                // Any other kind starts up WebView, with first as the start-up config, second as
                // the callback and third as the context.
                WebViewCompat.startUpWebView((Context) third, (WebViewStartUpConfig) first, (WebViewCompat.WebViewStartUpCallback) second);
                return;
        }
    }
}
