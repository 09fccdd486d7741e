/*
 * Serves three unrelated callbacks, and each one casts the two untyped fields to a different pair
 * of types. As a Flutter method-call handler it expects a MainActivity and an AlipayAuthHandler
 * and handles "pay", "cancel" and "isAvailable". As a Consumer it expects an embedding callback
 * interface and an EmbeddingCompat, and relays split-info lists to them by reflection. As an
 * insets listener it expects a FrameLayout and a PlatformVideoController and pads the layout. An
 * instance must be built with the pair that matches the interface it is registered for; any other
 * pair fails with a ClassCastException on the first call.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.window.embedding.EmbeddingCompat;
import androidx.window.embedding.EmbeddingInterfaceCompat;
import androidx.window.extensions.core.util.function.Consumer;

import com.ixmelio.digitalselection.make.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class AlipayChannelHandler implements MethodChannel.MethodCallHandler, Consumer, OnApplyWindowInsetsListener {
    /**
     * Untyped on purpose; each callback method casts this field and handler to what it needs.
     */
    public final Object activity;
    public final Object handler;

    public AlipayChannelHandler(Object activity, Object handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MainActivity mainActivity = (MainActivity) this.activity;
        AlipayAuthHandler alipayAuthHandler = (AlipayAuthHandler) this.handler;
        String method = methodCall.method;
        if (method != null) {
            // The hash switch only narrows the choice and each equals check confirms it, so a
            // different name with a matching hash breaks out and ends in notImplemented.
            switch (method.hashCode()) {
                case 110760:
                    if (method.equals("pay")) {
                        // Arguments that are not a Map are treated as empty, so orderInfo becomes
                        // null and an installed, idle handler answers invalid_request.
                        Map<?, ?> map = methodCall.arguments instanceof Map ? (Map<?, ?>) methodCall.arguments : null;
                        Object obj = map != null ? map.get("requestId") : null;
                        String requestId;
                        if (obj instanceof String) {
                            requestId = (String) obj;
                        } else {
                            requestId = null;
                        }
                        obj = map != null ? map.get("orderInfo") : null;
                        String orderInfo;
                        if (obj instanceof String) {
                            orderInfo = (String) obj;
                        } else {
                            orderInfo = null;
                        }
                        // Pay checks the handler's own activity, not this.activity; a null,
                        // finishing or destroyed activity is reported as not_installed, the same
                        // as a missing app.
                        MainActivity payActivity = alipayAuthHandler.activity;
                        if (!(payActivity == null || payActivity.isFinishing() || payActivity.isDestroyed())
                                && AlipayAuthHandler.isAlipayInstalled(payActivity)) {
                            // Only one payment may be in flight; a second call while one is
                            // pending is answered busy and changes nothing.
                            if (alipayAuthHandler.inFlightRequest != null) {
                                result.error("busy", null, null);
                                return;
                            }
                            // The order must pass the id check, be non-blank and be at most 65536
                            // characters. Anything else falls through to invalid_request.
                            if (AlipayAuthHandler.isValidRequestId(requestId) && orderInfo != null
                                    && !StringsKt.isBlank(orderInfo) && orderInfo.length() <= 65536) {
                                // order info must not contain control characters
                                int i = 0;
                                while (i < orderInfo.length() && !Character.isISOControl(orderInfo.charAt(i))) {
                                    i++;
                                }
                                // The scan reaches the end only when no control character was
                                // found; for "a\nb" it stops at index 1, so 1 < 3 and the call
                                // falls through to invalid_request.
                                if (i >= orderInfo.length()) {
                                    AlipayAuthRequest request = new AlipayAuthRequest(Objects.requireNonNull(requestId), result);
                                    // Both slots hold the same request; inFlightRequest is the one
                                    // the busy check reads.
                                    alipayAuthHandler.pendingAuth = request;
                                    alipayAuthHandler.inFlightRequest = request;
                                    // The Flutter result is carried inside the request and is not
                                    // answered here, so the payment runs on its own named thread
                                    // without blocking the caller.
                                    new Thread(new AlipayAuthTask(alipayAuthHandler, payActivity, orderInfo, request, 1), "alipay-order-payment").start();
                                    return;
                                }
                            }
                            result.error("invalid_request", null, null);
                            return;
                        }
                        result.error("not_installed", null, null);
                        return;
                    }
                    break;
                case -1367724422:
                    if (method.equals("cancel")) {
                        // Cancel receives the raw arguments and the result unchanged; its own
                        // validation lives in the handler.
                        alipayAuthHandler.cancel(methodCall.arguments, result);
                        return;
                    }
                    break;
                case 444517567:
                    if (method.equals("isAvailable")) {
                        // Unlike pay, availability is checked against this.activity and needs no
                        // live-activity check.
                        result.success(AlipayAuthHandler.isAlipayInstalled(mainActivity));
                        return;
                    }
                    break;
            }
        }
        // Reached for a null method name, an unknown name, or a hash match whose equals check
        // failed.
        result.notImplemented();
    }

    @Override
    public void accept(Object obj) {
        // The library's split-info relay (its registerSplitInfoCallback lambda) is private to it.
        try {
            // The static relay is looked up on every call and invoked with a null receiver.
            // Lookup, access or invocation failures, including exceptions thrown inside the relay,
            // are all ReflectiveOperationExceptions and are rethrown as IllegalStateException.
            Method relay = EmbeddingCompat.class.getDeclaredMethod("registerSplitInfoCallback$lambda$0",
                    EmbeddingInterfaceCompat.EmbeddingCallbackInterface.class, EmbeddingCompat.class, List.class);
            relay.setAccessible(true);
            relay.invoke(null, (EmbeddingInterfaceCompat.EmbeddingCallbackInterface) this.activity, (EmbeddingCompat) this.handler, (List) obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        FrameLayout frameLayout = (FrameLayout) this.activity;
        PlatformVideoController platformVideoController = (PlatformVideoController) this.handler;
        // System bars and the display cutout are combined, so the padding clears whichever inset
        // is larger on each side.
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // Each side gets a fixed dp margin plus the inset; for example, with a top inset of 24 px
        // and dpToPx(4) returning 12, the top padding is 36 px.
        frameLayout.setPadding(platformVideoController.dpToPx(8) + insets.left, platformVideoController.dpToPx(4) + insets.top, platformVideoController.dpToPx(8) + insets.right, platformVideoController.dpToPx(16) + insets.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }
}
