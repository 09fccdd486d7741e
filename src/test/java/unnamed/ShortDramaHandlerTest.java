/*
 * Sends method calls to the short-drama channel through the engine's Dart executor and reads each
 * single reply envelope. The SDK is started by hand with TTAdSdk.deliverStart. Setup resets the
 * static init flags and the pending queue kept by ShortDramaHandler and GroMoreHandler, so init
 * state does not carry over between tests, and it builds the activity only after the ABI list is
 * set. Requests made before the SDK starts wait in the queue and are answered once it starts or
 * when the wait times out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import com.bytedance.sdk.djx.DJXApiServer;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixmelio.digitalselection.make.MainActivity;
import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;
import com.sun.net.httpserver.HttpServer;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Job A10: merchant/short_drama as MainActivity registers it; the DJX API is a local server, the catalogue a file. */
@RunWith(RobolectricTestRunner.class)
public class ShortDramaHandlerTest {
    private HttpServer server;
    private MainActivity activity;
    private FlutterEngine engine;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server = DJXApiServer.serve(0);
        // Three dramas with ids 7, 8 and 9, whose type strings use either a comma or an
        // enumeration comma between tags.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "djx_catalogue.json").toPath(),
                ("{\"dramas\":[{\"id\":7,\"title\":\"归途\",\"type\":\"都市,爱情\",\"total\":12},"
                        + "{\"id\":8,\"title\":\"长风\",\"type\":\"古装\",\"total\":30},"
                        + "{\"id\":9,\"title\":\"晚潮\",\"type\":\"悬疑、都市\",\"total\":20}]}").getBytes(StandardCharsets.UTF_8));
        TTAdSdk.reset();
        GroMoreHandler.Companion.setAppId(null);
        GroMoreHandler.initInProgress = false;
        ShortDramaHandler.initialized = false;
        ShortDramaHandler.pendingQueue.clear();
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a"});
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = new FlutterEngine(activity);
        activity.configureFlutterEngine(engine);
    }

    @After
    public void tearDown() {
        server.stop(0);
        TTAdSdk.reset();
    }

    /** A call from Dart; the returned list receives the reply envelope. */
    private List<Object> call(String method, Object... pairs) {
        Map<String, Object> arguments = new HashMap<>();
        // Arguments come as alternating name and value, so an odd count fails with an index error
        // at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) arguments.put((String) pairs[i], pairs[i + 1]);
        List<Object> replies = new ArrayList<>();
        engine.getDartExecutor().dispatch("merchant/short_drama", new MethodCall(method, arguments), replies::add);
        return replies;
    }

    /** Runs the main looper until the SDK's worker threads have answered. */
    private static Object await(List<Object> replies) throws InterruptedException {
        // Runs at most 200 rounds of idling the main looper and sleeping 25 ms, about 5 s, and
        // stops at the first reply.
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, replies.size());
        List<?> envelope = (List<?>) replies.get(0);
        // A one-element envelope is a success value, and a two-element one is an error code and
        // message, joined here as code: message for the error assertions.
        return envelope.size() == 1 ? envelope.get(0) : envelope.get(0) + ": " + envelope.get(1);
    }

    private static List<String> ids(Object list) {
        List<String> ids = new ArrayList<>();
        for (Object item : (List<?>) list) ids.add((String) ((Map<?, ?>) item).get("id"));
        return ids;
    }

    @Test
    public void catalogRecordsAndOpenAnswerFromTheSdk() throws Exception {
        assertEquals(true, await(call("capabilities")));
        // capabilities answers true without arguments and false when given a different appId.
        assertEquals(false, await(call("capabilities", "appId", "other")));
        // The catalog call is made before the SDK starts, so it stays queued until deliverStart
        // releases it.
        List<Object> catalog = call("catalog", "page", 1);
        TTAdSdk.deliverStart(true, 0, null);
        Object all = await(catalog);
        // The catalogue comes back in descending id order, so index 2 is drama 7, whose type 都市,爱情
        // is split at the comma into two tags.
        assertEquals(List.of("9", "8", "7"), ids(all));
        assertEquals(List.of("都市", "爱情"), ((Map<?, ?>) ((List<?>) all).get(2)).get("tags"));
        assertEquals(List.of("8"), ids(await(call("categories", "category", "古装"))));
        // A category matches any tag, whichever separator split it, so 都市 finds both 7 and 9.
        assertEquals(List.of("7", "9"), ids(await(call("categories", "category", "都市"))));
        assertEquals(List.of("9"), ids(await(call("categories", "category", "悬疑"))));
        assertEquals(List.of("9", "8", "7"), ids(await(call("latest"))));
        // Page 2 lies past the three entries and gives an empty list.
        assertEquals(List.of(), await(call("catalog", "page", 2)));
        assertEquals(List.of(), await(call("records", "kind", "history")));
        // An unknown record kind gives an error envelope whose code is records_kind.
        assertEquals("records_kind: 短剧记录类型无效", await(call("records", "kind", "watched")));

        // An unknown id such as 99 and a non-numeric id such as x both answer false without
        // starting the player.
        assertEquals(false, await(call("open", "id", "99")));
        assertEquals(false, await(call("open", "id", "x")));
        // Opening drama 8 at episode 3 starts the player for a result, with fromHistory set, and
        // leaves this call unanswered for now.
        List<Object> open = call("open", "id", "8", "episode", 3);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShortDramaPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.intent.getIntExtra("episode", 0));
        assertTrue(started.intent.getBooleanExtra("fromHistory", false));
        // Opening drama 7 while the first open is still unanswered answers false.
        assertEquals(false, await(call("open", "id", "7")));
        // The player holds the call past the 15-s timeout: only its return answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(open.isEmpty());
        // The player's RESULT_OK is what finally answers the held call, with true.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(true, await(open));
    }

    @Test
    public void requestsWaitForTheSdkThenTimeOut() throws Exception {
        List<Object> catalog = call("catalog");
        // Without deliverStart the request is still queued after 7 s, and by 9 s in all it has
        // failed with init_timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(catalog.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("init_timeout: 短剧广告初始化失败", await(catalog));
    }
}
