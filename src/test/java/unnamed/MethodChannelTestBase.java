package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixmelio.digitalselection.make.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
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
}
