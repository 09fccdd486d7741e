/*
 * Launches MainActivity under Robolectric and checks its startup order: a poster view is shown
 * first, the Flutter fragment is attached only after the first frame commits, and the poster is
 * removed once Flutter draws. It then sends one method call to each channel in CALLS through the
 * fragment's engine's DartExecutor and requires a reply from each.
 */
package com.ixmelio.digitalselection.make;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** A call to each channel the app registers: each handler answers it (a value or the code's own error). */
    private static final String[][] CALLS = {
        {"merchant/startup_poster", "layout"}, {"merchant/login_capabilities", "query"},
        {"merchant/aliyun_one_click_login", "cancel"}, {"buymux/gromore", "adDeviceId"},
        {"merchant/short_drama", "capabilities"}, {"merchant/account_banner", "dispose"},
        {"merchant/native_feed_ad", "dispose"}, {"buymux/app_update", "cancelInstall"},
        {"buymux/graph_auth_captcha", "verify"}, {"merchant/douyin_login", "cancel"},
        {"merchant/douyin_pay", "available"}, {"merchant/wechat_login", "isPayAvailable"},
        {"merchant/wechat_merchant_transfer", "cancel"}, {"merchant/alipay_auth", "cancel"},
        {"merchant/alipay_payment", "isAvailable"},
    };

    /** Robolectric renders no frames: plays the renderer, which runs the frame-commit callbacks once a frame is shown. */
    static void commitFrame(MainActivity activity) {
        // Calls captureFrameCommitCallbacks on the decor view's ViewTreeObserver by reflection to
        // take the callbacks waiting for the next frame commit; running them is how the activity
        // learns a frame was committed.
        List<Runnable> callbacks = ReflectionHelpers.callInstanceMethod(
            activity.getWindow().getDecorView().getViewTreeObserver(), "captureFrameCommitCallbacks");
        // A null list means nothing was registered, so nothing runs.
        if (callbacks != null) callbacks.forEach(Runnable::run);
    }

    @Test
    public void launchShowsPosterThenAttachesFlutterAndRegistersEveryChannel() {
        // Stops at resume without making the window visible, so no frame-commit callback has fired
        // and the fragment check below still sees no fragment.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity activity = controller.get();
        assertNotNull("poster shown", activity.getLaunchBackgroundView());
        assertNull("no fragment before the first committed frame", activity.getFlutterFragment());
        // Order matters: the window becomes visible, the commit callbacks run, and the main looper
        // is idled so work those callbacks post finishes before the fragment is read.
        controller.visible();
        commitFrame(activity);
        shadowOf(Looper.getMainLooper()).idle();
        FlutterFragment fragment = activity.getFlutterFragment();
        assertTrue(fragment.isAdded());
        assertNull("poster removed at Flutter's first frame", activity.getLaunchBackgroundView());
        DartExecutor dart = fragment.getFlutterEngine().getDartExecutor();
        for (String[] call : CALLS) {
            List<Object> replies = new ArrayList<>();
            // Each call carries an empty argument map; its reply is collected, and idling the
            // looper lets handlers that answer asynchronously reply before the check.
            dart.dispatch(call[0], new MethodCall(call[1], new HashMap<String, Object>()), replies::add);
            shadowOf(Looper.getMainLooper()).idle();
            // get(0) throws if the handler sent no reply at all, and the assertion fails on a null
            // first reply.
            assertNotNull(call[0] + " answers " + call[1], replies.get(0));
        }
    }
}
