/*
 * Bridges Douyin OAuth to Flutter over the "merchant/douyin_login" method channel. The constructor
 * builds a main-thread Handler and an empty AuthState, registers the instance as activeHandler,
 * and routes channel calls to a DispatchingHandler. The Douyin SDK delivers results to onResp,
 * which checks the response state against the session and maps the error code to an outcome. Every
 * outcome goes through the static finishAuth, which answers the pending Flutter result, clears the
 * session, timeout task and api, and returns either the auth code or an error code.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ixmelio.digitalselection.make.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

// Event handler: receives Douyin OAuth result messages
public final class DouyinLoginHandler implements IApiEventHandler {
    /**
     * Set on every construction, so a newer instance replaces the previous one.
     */
    public static DouyinLoginHandler activeHandler;

    public final MethodChannel channel;
    public final Handler handler;
    public final MainActivity activity;
    public final AuthState session;

    /**
     * The Flutter call awaiting an answer; finishAuth nulls it before replying, so each call is
     * answered at most once.
     */
    public MethodChannel.Result pendingResult;
    public TimeoutTask timeoutTask;

    // Douyin OpenApi instance
    public DouYinOpenApi api;

    public DouyinLoginHandler(final MainActivity activity, final BinaryMessenger messenger) {
        this.activity = activity;
        this.channel = new MethodChannel(messenger, "merchant/douyin_login");
        // Bound to the main looper; finishAuth removes timeoutTask from this handler.
        this.handler = new Handler(Looper.getMainLooper());
        final var authState = new AuthState();
        authState.state = "";
        authState.requestToken = "";
        this.session = authState;
        activeHandler = this;

        this.channel.setMethodCallHandler(new DispatchingHandler(this, 4));
    }

    @Override
    public void onReq(final BaseReq baseReq) {}

    @Override
    public void onErrorIntent(final Intent intent) {}

    @Override
    public void onResp(final BaseResp baseResp) {
        if (!(baseResp instanceof Authorization.Response)) return;
        final var response = (Authorization.Response) baseResp;
        // A response whose state fails matchesState is ignored and leaves any pending result open.
        if (!this.session.matchesState(response.state)) return;

        switch (baseResp.errorCode) {
            case 0:
                final String state = response.state;
                String code = response.authCode;
                // A success response still ends as "unavailable" when the code is null or blank.
                if (!this.session.matchesState(state) || code == null || code.trim().isEmpty()) code = null;
                if (code != null) finishAuth(this, code, null, 2); else finishAuth(this, null, "unavailable", 1);
                break;
            case -2:
                // Canceled
                finishAuth(this, null, "cancelled", 1);
                break;
            case -14:
            case -13:
                // Timeout
                finishAuth(this, null, "timeout", 1);
                break;
            case -49:
                // Unsupported
                finishAuth(this, null, "unsupported", 1);
                break;
            case 10011:
                // Denied
                finishAuth(this, null, "denied", 1);
                break;
            default:
                finishAuth(this, null, "unavailable", 1);
        }
    }

    /**
     * Flag 0 keeps both arguments, so a null token sends the given error code unchanged.
     */
    public void finishAuth(final String token, final String errorCode) {
        finishAuth(this, token, errorCode, 0);
    }

    /** Answers a pending authorization as cancelled. */
    public void finishPending() {
        finishAuth(this, null, null, 3);
    }

    /**
     * For example, finishPending passes flag 3, which gives a null token and "cancelled". The
     * success path in onResp passes flag 2, which keeps the auth code as the token.
     */
    public static void finishAuth(final DouyinLoginHandler loginHandler, String token, String errorCode, final int parserState) {
        // Bit 1 defaults the token to null, bit 2 defaults the error code to "cancelled"
        if ((1 & parserState) != 0) {
            token = null;
        }
        if ((parserState & 2) != 0) {
            errorCode = "cancelled";
        }
        final var p = loginHandler.pendingResult;
        // Returns without effect when nothing is pending, so a repeated response or a later call
        // does not answer the same Flutter call twice.
        if (p == null) return;
        loginHandler.pendingResult = null;
        loginHandler.session.requestId = "";
        loginHandler.session.inProgress = false;
        loginHandler.session.state = "";
        loginHandler.session.requestToken = "";
        // Removing the timeout callback keeps it from running after this answer.
        if (loginHandler.timeoutTask != null) loginHandler.handler.removeCallbacks(loginHandler.timeoutTask);
        loginHandler.timeoutTask = null;
        loginHandler.api = null;
        // Success returns the token string; otherwise Flutter receives the error code with a fixed
        // message and no details.
        if (token != null) p.success(token);
        else p.error(errorCode, "抖音授权未完成", null);
    }
}
