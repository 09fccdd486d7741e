package com.ixmelio.digitalselection.make;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: runs MainActivity under Robolectric and plays the Dart side and the system from a script
 * (-Dstart.script=FILE), one command a line, '#' for comments:
 *   CHANNEL METHOD [JSON]       a call from Dart to the app; prints its reply
 *   answer METHOD [JSON]        the Dart side's answer to the app's next call of METHOD (else not implemented)
 *   wait MILLIS                 lets time pass on the main looper (timeouts, delays)
 *   result CODE                 opens the activity the app last started, then hands CODE back to the activity that started it
 *   intent CLASS [JSON]         delivers an intent with the JSON object's extras to an entry activity
 *   screenshot FILE             saves a PNG of MainActivity's window
 * Every call the app makes to the Dart side is printed as "dart <- CHANNEL METHOD ARGS".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Map<String, Object> answers = new HashMap<>();

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MainActivityTest.commitFrame(activity);
        shadowOf(Looper.getMainLooper()).idle();
        FlutterFragment fragment = activity.getFlutterFragment();
        DartExecutor dart = fragment.getFlutterEngine().getDartExecutor();
        dart.setDartSide((channel, message, reply) -> {
            MethodCall call = (MethodCall) message;
            System.out.println("dart <- " + channel + " " + call.method + " " + call.arguments);
            reply.reply(answers.containsKey(call.method) ? Arrays.asList(answers.remove(call.method)) : null);
        });
        System.out.println("started: poster " + (activity.getLaunchBackgroundView() == null ? "removed" : "shown")
            + ", flutter fragment " + (fragment.isAdded() ? "attached" : "missing"));
        Activity lastStarter = activity;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.script")), StandardCharsets.UTF_8)) {
            String[] part = line.trim().split("\\s+", 3);
            if (part[0].isEmpty() || part[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            switch (part[0]) {
                case "answer":
                    answers.put(part[1], part.length > 2 ? plain(new JSONTokener(part[2]).nextValue()) : null);
                    break;
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(part[1])));
                    break;
                case "result": {
                    ShadowActivity starter = shadowOf(lastStarter);
                    Intent started = starter.getNextStartedActivity();
                    Activity opened = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
                    System.out.println("opened " + opened.getClass().getSimpleName());
                    starter.receiveResult(started, Integer.parseInt(part[1]), null);
                    break;
                }
                case "intent": {
                    Intent intent = new Intent();
                    if (part.length > 2) {
                        JSONObject extras = new JSONObject(part[2]);
                        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            intent.putExtra(key, String.valueOf(extras.get(key)));
                        }
                    }
                    Class<? extends Activity> type = Class.forName(part[1]).asSubclass(Activity.class);
                    intent.setClass(activity, type);
                    System.out.println("delivered to " + Robolectric.buildActivity(type, intent).setup().get().getClass().getSimpleName());
                    break;
                }
                case "screenshot": {
                    View decor = activity.getWindow().getDecorView();
                    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                    decor.draw(new Canvas(bitmap));
                    try (OutputStream out = new FileOutputStream(part[1])) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("saved " + part[1]);
                    break;
                }
                default: {
                    Object arguments = part.length > 2 ? plain(new JSONTokener(part[2]).nextValue()) : null;
                    dart.dispatch(part[0], new MethodCall(part[1], arguments),
                        reply -> System.out.println("reply: " + describe(reply)));
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }

    private static String describe(Object reply) {
        if (reply == null) return "not implemented";
        List<?> envelope = (List<?>) reply;
        return envelope.size() == 1 ? "success " + envelope.get(0) : "error " + envelope.get(0) + " " + envelope.get(1);
    }

    /** JSON values as the standard codec hands them to the app: maps, lists, strings, numbers, booleans, null. */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(plain(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
