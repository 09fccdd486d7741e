package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixmelio.digitalselection.make.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.robolectric.Robolectric;

/** MainActivity with its channels registered on an engine, called as the Dart side calls them. */
public abstract class MethodChannelTestBase {
    protected MainActivity activity;
    protected FlutterEngine engine;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        engine = new FlutterEngine(activity);
        activity.configureFlutterEngine(engine);
    }

    /** Sends a call and idles the main looper; the reply envelope lands in reply[0] ("none" while unanswered). */
    protected Object[] send(String channel, String method, Object arguments) {
        Object[] reply = {"none"};
        engine.getDartExecutor().dispatch(channel, new MethodCall(method, arguments), r -> reply[0] = r);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** Waits (up to 5 s) for the reply that a background thread posts back to the main thread. */
    static Object await(Object[] reply) throws InterruptedException {
        for (int i = 0; i < 500 && "none".equals(reply[0]); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if ("none".equals(reply[0])) Thread.sleep(10);
        }
        return reply[0];
    }

    /** Call arguments from key, value pairs. */
    static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** The value of the one success envelope in replies. */
    static Object value(List<Object> replies) {
        assertEquals(1, replies.size());
        return ((List<?>) replies.get(0)).get(0);
    }
}
