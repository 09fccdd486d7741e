/*
 * Drives the login channel handler through a Flutter engine's Dart executor, and answers the way
 * the Douyin app would by launching the SDK's entry activity with a prepared intent. Each
 * authorize call launches an authorize intent that carries a state. The pending reply completes
 * only through an answer with that same state, an error answer, or a cancel call. Replies arrive
 * as lists: a result is the only element, and an error has its code first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ixmelio.digitalselection.make.douyinapi.DouYinEntryActivity;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "merchant/douyin_login" played from the Dart side; the test plays the Douyin app. */
@RunWith(RobolectricTestRunner.class)
public class DouyinLoginHandlerTest extends MethodChannelTestBase {
    private static final String REQUEST_ID = "0123456789abcdef0123456789abcdef";

    private List<Object> call(String method) {
        List<Object> replies = new ArrayList<>();
        call(method, replies);
        return replies;
    }

    /**
     * Dispatches without idling the main looper. The list therefore holds only answers the handler
     * gave synchronously, and a pending authorize reply is added to the same list later.
     */
    private void call(String method, List<Object> replies) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("requestId", REQUEST_ID);
        engine.getDartExecutor().dispatch("merchant/douyin_login", new MethodCall(method, arguments), replies::add);
    }

    /** The Douyin app answers the authorization it was handed, through the app's entry activity. */
    private void douyinAnswers(String state, String authCode, int errorCode) {
        // Building and setting up the entry activity with the answer intent delivers that answer
        // as the app would. Idling the main looper then lets any reply the activity posted run
        // before the test checks replies.
        Robolectric.buildActivity(DouYinEntryActivity.class, OutsideApps.douyinAnswer(state, authCode, errorCode)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an authorization and returns the state the Douyin app was handed. */
    private String authorize(List<Object> replies) {
        call("authorize", replies);
        // Pops the latest launch from the test activity. The state extra it carries is what a
        // valid answer must echo back.
        Intent toDouyin = shadowOf(activity).getNextStartedActivity();
        assertNotNull(toDouyin);
        assertEquals(DouYinOpenApi.ACTION_AUTHORIZE, toDouyin.getAction());
        assertEquals(DouYinOpenApi.DOUYIN_PACKAGE, toDouyin.getPackage());
        return toDouyin.getStringExtra(Authorization.KEY_STATE);
    }

    @Test
    public void authorizationAnsweredWithTheMatchingStateGivesTheAuthCode() {
        OutsideApps.installDouyin(true);
        List<Object> replies = new ArrayList<>();
        String state = authorize(replies);
        // The authorize call itself gives no reply yet; the list stays open for the answer.
        assertTrue(replies.isEmpty());
        // A second authorize while one is open is refused.
        assertEquals("busy", ((List<?>) call("authorize").get(0)).get(0));
        // An answer carrying another state is ignored.
        douyinAnswers("not-" + state, "stolen", 0);
        // Still empty, so the answer with a mismatched state neither completed nor failed the
        // pending call.
        assertTrue(replies.isEmpty());
        douyinAnswers(state, "auth-code-1", 0);
        assertEquals(List.of("auth-code-1"), replies.get(0));
        // Once answered, a new authorization may start.
        List<Object> next = new ArrayList<>();
        // authorize asserts that a new launch happened, which shows the answered request no longer
        // blocks a new one.
        authorize(next);
    }

    @Test
    public void errorAnswerCancelAndMissingApp() {
        // Douyin is not installed yet, so the reply comes back at once with not_installed.
        List<Object> missing = call("authorize");
        assertEquals("not_installed", ((List<?>) missing.get(0)).get(0));

        OutsideApps.installDouyin(true);
        List<Object> denied = new ArrayList<>();
        String state = authorize(denied);
        // A null code with error 10011 must fail the call with denied. It must also free the
        // handler, because the next authorize has to launch again.
        douyinAnswers(state, null, 10011);
        assertEquals("denied", ((List<?>) denied.get(0)).get(0));

        List<Object> cancelled = new ArrayList<>();
        authorize(cancelled);
        // cancel succeeds with a null result, and the authorize still pending is failed with
        // cancelled.
        assertEquals(java.util.Collections.singletonList(null), call("cancel").get(0));
        assertEquals("cancelled", ((List<?>) cancelled.get(0)).get(0));
    }
}
