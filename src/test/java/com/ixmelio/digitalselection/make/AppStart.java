package com.ixmelio.digitalselection.make;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;
import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.bytedance.sdk.djx.DJXApiServer;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.ss.android.dypay.miniapplog.AppLogConfig;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AppEnv;
import unnamed.AppLogClient;
import unnamed.AppLogClientTest;
import unnamed.DeviceKeyStore;
import unnamed.DyPayStore;
import unnamed.HostnameUtils;
import unnamed.OutsideApps;

/**
 * The start: runs MainActivity under Robolectric, plays the renderer committing the first frame, then plays the Dart
 * side, the system, the devices and the outside parties from a script (-Dstart.script=FILE), one command a line, '#'
 * for comments. Activities of this app that the app starts are opened, and closed when they finish, their result going
 * back to the activity that started them; an intent to anything else is printed ("-> outside ...") and waits for its
 * party's answer. The device has been up for ten minutes when MainActivity starts, as a phone running the app has.
 * The Dart side:
 *   CHANNEL METHOD [JSON]          a call from Dart to the app; its reply is printed when it comes
 *   answer METHOD [JSON|later]     Dart's answer to the app's next call of METHOD (else not implemented); "later"
 *                                  holds that call until the next "answer METHOD JSON"
 *   Byte arrays are written and printed as "base64:..." strings. In a command's JSON, $LINE stands for the value
 *   of the success reply to the call on script line LINE, $LINE.KEY for that value's KEY.
 * The system and the user:
 *   wait MILLIS                    lets time pass on the main looper, and as long (up to 3 s) for worker threads
 *   pause | resume                 MainActivity goes to the background or comes back
 *   newintent [JSON]               a new intent for MainActivity: extras from the JSON object, its "data" the
 *                                  intent's data URI (a deep link)
 *   show                           prints the texts that the activity in front and its dialogs show
 *   tap TEXT                       taps the view showing TEXT on the topmost window that has one
 *   back                           the back key on the activity in front
 *   screenshot FILE                saves a PNG of the activity in front with the dialogs and popups over it
 *   install APP [disabled]         installs wechat, douyin, douyin-lite or alipay as the app's checks read them
 *   remove APP                     uninstalls it with its activities
 *   file files|cache PATH SOURCE   copies SOURCE (a file of this tree) to PATH in the app's files or cache folder
 *   set NAME VALUE                 a setting that points an outside service at this machine (see SETTINGS)
 *   result CODE [JSON]             the answer of whatever the last outside intent opened: CODE (-1 ok, 0 cancelled)
 *                                  and extras, to the activity that started it
 *   intent CLASS [JSON]            an intent with the JSON object's extras (and "data") to an activity of this app
 *   front PACKAGE/CLASS            another app's activity comes in front, as usage stats report it
 * The devices:
 *   keystore                       the device's key store (Robolectric has none)
 *   installsources allow|deny      whether the user lets this app install packages
 *   video prepared MILLIS | position MILLIS | complete | error WHAT EXTRA | surface
 *                                  the video player of the screen: prepared with a video MILLIS long (a playing
 *                                  video ends once that time has passed), moved to a position, played to its end,
 *                                  failed; or the drawing surface created
 * The outside parties:
 *   ads start ok | ads start fail CODE MESSAGE                    the ad network's answer to the SDK's start
 *   ads fill splash | reward [NETWORK] | banner [HEIGHT] | feed JSON  fills the pending request of that kind
 *   ads fail splash|reward|banner|feed CODE MESSAGE               the pending request of that kind fails
 *   ads event splash render|renderfail|show|click|close
 *   ads event reward show|click|reward|noreward|complete|error|skip|close
 *   ads event banner render WIDTH HEIGHT|renderfail|show|click    what the last filled ad of that kind does
 *   carrier prelogin VENDOR [FAILURE_JSON] | carrier token JSON | carrier fail JSON   the one-click login carrier
 *   captcha pass TOKEN | captcha fail MESSAGE                     the picture captcha service
 *   douyin answer JSON             Douyin's answer to the authorization (authCode, errorCode; state as sent)
 *   wechat answer JSON             WeChat's answer to the authorization (errCode, code; state as sent), when the
 *                                  last request to WeChat was a login
 *   alipay answer JSON             Alipay's answer to the waiting auth or pay call (resultStatus, result, memo)
 *   djx PORT                       the DJX API at 127.0.0.1:PORT (0: any free port), DJXSdk.apiHost pointed there
 *   dypaysettings JSON             the Douyin pay cashier's settings service on 127.0.0.1, DyPayStore.settingsUrl
 *                                  pointed there; it answers each request with JSON and prints the request
 *   applog                         the cashier's log service on 127.0.0.1, AppLogClient.urlConfig pointed there;
 *                                  each batch it gets is printed
 * Every call the app makes to the Dart side is printed as "dart <- CHANNEL METHOD ARGS".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The settings of "set": where the app's outside services are. */
    private static final Map<String, Consumer<String>> SETTINGS = new LinkedHashMap<>();

    static {
        SETTINGS.put("DJXSdk.apiHost", value -> DJXSdk.apiHost = value);
        SETTINGS.put("AppLogClient.urlConfig", value -> {
            AppLogConfig urls = new AppLogConfig();
            urls.primaryKeys = new String[] {value};
            urls.secondaryKeys = new String[0];
            urls.scheme = value;
            AppLogClient.urlConfig = urls;
        });
        SETTINGS.put("DyPayStore.settingsUrl", value -> DyPayStore.settingsUrl = value);
        SETTINGS.put("HostnameUtils.serviceHost", value -> HostnameUtils.serviceHost = value);
        SETTINGS.put("ApmSettings.javaCrashUploadUrl", value -> AppEnv.settings.javaCrashUploadUrl = value);
        SETTINGS.put("ApmSettings.crashPortraitUploadUrl", value -> AppEnv.settings.crashPortraitUploadUrl = value);
        SETTINGS.put("ApmSettings.alogUploadUrl", value -> AppEnv.settings.alogUploadUrl = value);
    }

    /** An activity of this app that is open, with the intent it was opened by and the activity that opened it. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity starter;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity starter) {
            this.controller = controller;
            this.intent = intent;
            this.starter = starter;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Object> answers = new HashMap<>();
    /** The value of each call's success reply, by the script line that made the call. */
    private final Map<Integer, Object> values = new HashMap<>();
    private final Set<String> held = new HashSet<>();
    private final Map<String, BinaryMessenger.BinaryReply> heldCalls = new HashMap<>();
    private final Deque<Screen> screens = new ArrayDeque<>();
    /** The last intent sent to each other app, by package. */
    private final Map<String, Intent> sentTo = new HashMap<>();
    private final List<MediaPlayer> players = new ArrayList<>();
    private Intent lastOutside;
    private Activity lastOutsideStarter;
    private CSJSplashAd splash;
    private TTRewardVideoAd reward;
    private TTNativeExpressAd banner;
    private int line;

    @Test
    public void run() throws Exception {
        // Robolectric's clock starts as if the phone had just booted.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, -1));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        screens.push(new Screen(controller, activity.getIntent(), null));
        MainActivityTest.commitFrame(activity);
        shadowOf(Looper.getMainLooper()).idle();
        DartExecutor dart = activity.getFlutterFragment().getFlutterEngine().getDartExecutor();
        dart.setDartSide((channel, message, reply) -> {
            MethodCall call = (MethodCall) message;
            System.out.println("dart <- " + channel + " " + call.method + " " + describe(call.arguments));
            if (held.remove(call.method)) heldCalls.put(call.method, reply);
            else reply.reply(answers.containsKey(call.method) ? Collections.singletonList(answers.remove(call.method)) : null);
        });
        System.out.println("started: poster " + (activity.getLaunchBackgroundView() == null ? "removed" : "shown")
            + ", flutter fragment " + (activity.getFlutterFragment().isAdded() ? "attached" : "missing"));
        for (String text : Files.readAllLines(Paths.get(System.getProperty("start.script")), StandardCharsets.UTF_8)) {
            line++;
            String[] part = text.trim().split("\\s+", 3);
            if (part[0].isEmpty() || part[0].startsWith("#")) continue;
            System.out.println("> " + text.trim());
            if (part.length > 2) part[2] = substitute(part[2]);
            try {
                run(part, controller, dart);
            } catch (Exception | AssertionError e) {
                System.out.println("failed: " + e);
            }
            settle();
        }
        while (screens.size() > 1) screens.pop().controller.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    private void run(String[] part, ActivityController<MainActivity> main, DartExecutor dart) throws Exception {
        String rest = part.length > 2 ? part[2] : "";
        switch (part[0]) {
            case "answer":
                if ("later".equals(rest)) {
                    held.add(part[1]);
                } else if (heldCalls.containsKey(part[1])) {
                    heldCalls.remove(part[1]).reply(Collections.singletonList(json(rest)));
                } else {
                    answers.put(part[1], json(rest));
                }
                break;
            case "wait": {
                long millis = Long.parseLong(part[1]);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
                for (long waited = 0; waited < Math.min(millis, 3000); waited += 20) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                break;
            }
            case "pause":
                main.pause();
                System.out.println("MainActivity paused");
                break;
            case "resume":
                main.resume();
                System.out.println("MainActivity resumed");
                break;
            case "newintent":
                main.newIntent(extras(new Intent(app, MainActivity.class), part.length > 1 ? text(part, 1) : ""));
                break;
            case "show": {
                List<TextView> texts = new ArrayList<>();
                for (View window : frontWindows()) collect(window, TextView.class, texts);
                List<String> shown = new ArrayList<>();
                for (TextView view : texts) if (view.getText().length() > 0) shown.add(view.getText().toString());
                System.out.println(front().getClass().getSimpleName() + " shows " + shown);
                break;
            }
            case "tap":
                tap(text(part, 1));
                break;
            case "back":
                front().onBackPressed();
                break;
            case "screenshot": {
                View decor = front().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                for (View window : frontWindows()) {
                    int[] at = new int[2];
                    window.getLocationOnScreen(at);
                    canvas.save();
                    canvas.translate(at[0], at[1]);
                    window.draw(canvas);
                    canvas.restore();
                }
                try (OutputStream out = new FileOutputStream(part[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + front().getClass().getSimpleName() + " as " + part[1]);
                break;
            }
            case "install":
                install(part[1], !"disabled".equals(rest));
                System.out.println("installed " + packageOf(part[1]) + ("disabled".equals(rest) ? " (disabled)" : ""));
                break;
            case "remove": {
                PackageInfo removed = app.getPackageManager().getPackageInfo(packageOf(part[1]), PackageManager.GET_ACTIVITIES);
                for (ActivityInfo activity : removed.activities == null ? new ActivityInfo[0] : removed.activities) {
                    shadowOf(app.getPackageManager()).removeActivity(new ComponentName(activity.packageName, activity.name));
                }
                shadowOf(app.getPackageManager()).removePackage(packageOf(part[1]));
                System.out.println("removed " + packageOf(part[1]));
                break;
            }
            case "file": {
                String[] paths = rest.split("\\s+", 2);
                File target = new File("cache".equals(part[1]) ? app.getCacheDir() : app.getFilesDir(), paths[0]);
                target.getParentFile().mkdirs();
                Files.copy(Paths.get(paths[1]), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("copied to " + target);
                break;
            }
            case "set":
                SETTINGS.get(part[1]).accept(rest);
                System.out.println(part[1] + " = " + rest);
                break;
            case "result":
                shadowOf(lastOutsideStarter).receiveResult(lastOutside, Integer.parseInt(part[1]),
                    part.length > 2 ? extras(new Intent(), rest) : null);
                break;
            case "intent":
                app.startActivity(extras(new Intent(app, classNamed(part[1])), rest).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "front": {
                ComponentName page = ComponentName.unflattenFromString(part[1]);
                shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                    .setPackage(page.getPackageName()).setClass(page.getClassName()).setTimeStamp(System.currentTimeMillis())
                    .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
                System.out.println(page.flattenToShortString() + " in front");
                break;
            }
            case "installsources":
                shadowOf(app.getPackageManager()).setCanRequestPackageInstalls("allow".equals(part[1]));
                System.out.println("installing packages from this app " + ("allow".equals(part[1]) ? "allowed" : "denied"));
                break;
            case "keystore":
                Security.addProvider(new DeviceKeyStore());
                System.out.println("key store ready");
                break;
            case "video":
                video(part[1], rest);
                break;
            case "ads":
                ads(part[1], rest.split("\\s+", 3));
                break;
            case "carrier": {
                PhoneNumberAuthHelper carrier = PhoneNumberAuthHelper.current();
                if ("prelogin".equals(part[1])) {
                    String[] vendor = rest.split("\\s+", 2);
                    carrier.deliverPreLogin(vendor[0], vendor.length > 1 ? vendor[1] : null);
                } else if ("token".equals(part[1])) {
                    carrier.deliverTokenSuccess(rest);
                } else {
                    carrier.deliverTokenFailed(rest);
                }
                break;
            }
            case "captcha":
                if ("pass".equals(part[1])) AlicomCaptcha4Client.last().deliverSuccess(rest);
                else AlicomCaptcha4Client.last().deliverFailure(rest);
                break;
            case "douyin": {
                JSONObject answer = new JSONObject(rest);
                String state = sentTo.get(OutsideApps.DOUYIN).getStringExtra(Authorization.KEY_STATE);
                app.startActivity(OutsideApps.douyinAnswer(answer.optString("state", state),
                    answer.optString("authCode", null), answer.optInt("errorCode")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case "wechat": {
                Intent request = sentTo.get(OutsideApps.WECHAT);
                if (request == null || request.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDAUTH) {
                    System.out.println("no login request to WeChat to answer");
                    break;
                }
                JSONObject answer = new JSONObject(rest);
                SendAuth.Resp resp = new SendAuth.Resp();
                String state = new SendAuth.Req(request.getExtras()).state;
                resp.errCode = answer.optInt("errCode");
                resp.code = answer.optString("code", null);
                resp.state = answer.optString("state", state);
                resp.transaction = resp.state;
                app.startActivity(OutsideApps.weChatAnswer(resp).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case "alipay": {
                Map<String, String> answer = new HashMap<>();
                JSONObject given = new JSONObject(rest);
                for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    answer.put(key, given.getString(key));
                }
                for (int i = 0; i < 500; i++) {
                    AuthTask auth = AuthTask.awaitRequest(5);
                    if (auth != null) {
                        auth.answer(answer);
                        break;
                    }
                    PayTask pay = PayTask.awaitRequest(5);
                    if (pay != null) {
                        pay.answer(answer);
                        break;
                    }
                }
                for (int i = 0; i < 50; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                break;
            }
            case "applog": {
                BlockingQueue<String> printed = new LinkedBlockingQueue<String>() {
                    @Override
                    public boolean add(String batch) {
                        System.out.println("applog <- " + batch);
                        return super.add(batch);
                    }
                };
                System.out.println("AppLog service at " + AppLogClientTest.logService(printed).getAddress());
                break;
            }
            case "dypaysettings": {
                byte[] answer = text(part, 1).getBytes(StandardCharsets.UTF_8);
                HttpServer settings = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                settings.createContext("/", exchange -> {
                    System.out.println("dypay settings <- " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    exchange.sendResponseHeaders(200, answer.length);
                    exchange.getResponseBody().write(answer);
                    exchange.close();
                });
                settings.start();
                DyPayStore.settingsUrl = "http://127.0.0.1:" + settings.getAddress().getPort() + "/settings";
                System.out.println("Douyin pay settings service at " + settings.getAddress());
                break;
            }
            case "djx":
                System.out.println("DJX API at " + DJXApiServer.serve(Integer.parseInt(part[1])).getAddress());
                break;
            default: {
                String label = "reply (line " + line + " " + part[1] + "): ";
                int from = line;
                dart.dispatch(part[0], new MethodCall(part[1], json(rest)), reply -> {
                    System.out.println(label + result(reply));
                    if (reply instanceof List && ((List<?>) reply).size() == 1) values.put(from, ((List<?>) reply).get(0));
                });
            }
        }
    }

    /** "$LINE" and "$LINE.KEY" replaced by the success value of that line's call, or by that value's KEY. */
    private String substitute(String text) {
        Matcher reference = Pattern.compile("\\$(\\d+)(?:\\.(\\w+))?").matcher(text);
        StringBuffer done = new StringBuffer();
        while (reference.find()) {
            Object value = values.get(Integer.parseInt(reference.group(1)));
            if (reference.group(2) != null && value instanceof Map) value = ((Map<?, ?>) value).get(reference.group(2));
            reference.appendReplacement(done, Matcher.quoteReplacement(describe(value)));
        }
        return reference.appendTail(done).toString();
    }

    /** The rest of the command from word index on. */
    private static String text(String[] part, int index) {
        return String.join(" ", Arrays.copyOfRange(part, index, part.length));
    }

    private Activity front() {
        return screens.peek().controller.get();
    }

    /**
     * Lets the main looper run, then plays the system: opens what the app started of its own, notes what it sent
     * elsewhere, and closes a finished activity, handing its result to its starter.
     */
    private void settle() {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            List<Intent> started = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, intent);
            for (Intent intent : started) {
                changed = true;
                if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    Activity starter = front();
                    ActivityController<? extends Activity> opened = Robolectric.buildActivity(
                        classNamed(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                    screens.push(new Screen(opened, intent, starter));
                    System.out.println("opened " + opened.get().getClass().getSimpleName());
                    continue;
                }
                String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                if (target != null) sentTo.put(target, intent);
                lastOutside = intent;
                lastOutsideStarter = front();
                System.out.println("-> outside " + intent.toUri(0));
            }
            Screen top = screens.peek();
            if (screens.size() > 1 && top.controller.get().isFinishing()) {
                changed = true;
                screens.pop();
                Activity closed = top.controller.get();
                int code = shadowOf(closed).getResultCode();
                top.controller.pause().stop().destroy();
                System.out.println("closed " + closed.getClass().getSimpleName() + " with result " + code);
                try {
                    shadowOf(top.starter).receiveResult(top.intent, code, shadowOf(closed).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // Started without asking for a result: nobody waits for one.
                }
            }
        }
    }

    private static String packageOf(String app) {
        switch (app) {
            case "wechat": return OutsideApps.WECHAT;
            case "douyin": return OutsideApps.DOUYIN;
            case "douyin-lite": return OutsideApps.DOUYIN_LITE;
            case "alipay": return OutsideApps.ALIPAY;
            default: throw new IllegalArgumentException("unknown app " + app);
        }
    }

    private static void install(String app, boolean enabled) throws ReflectiveOperationException {
        switch (app) {
            case "wechat": OutsideApps.installWeChat(OutsideApps.WECHAT_SUPPORT_API, enabled); break;
            case "douyin": OutsideApps.installDouyin(enabled); break;
            case "douyin-lite": OutsideApps.installDouyinLite(enabled); break;
            case "alipay": OutsideApps.installAlipay(enabled); break;
            default: throw new IllegalArgumentException("unknown app " + app);
        }
    }

    /** The windows on the screen, topmost first: activities, popups, dialogs. */
    private static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(classNamed("android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        Collections.reverse(views);
        return views;
    }

    /** The windows of the activity in front, bottom first: its own, then the dialogs and popups over it. */
    private List<View> frontWindows() {
        View decor = front().getWindow().getDecorView();
        List<View> own = new ArrayList<>(Collections.singletonList(decor));
        List<View> shown = windows();
        Collections.reverse(shown);
        for (View window : shown) if (window != decor && ownerOf(window.getContext()) == front()) own.add(window);
        return own;
    }

    /** The activity a window's context belongs to. */
    private static Context ownerOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    private static Class<?> classNamed(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    private static <T extends View> List<T> onScreen(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View window : windows()) collect(window, type, found);
        return found;
    }

    /** Taps the view that shows label (its text or description), or its nearest ancestor that takes taps. */
    private static void tap(String label) {
        for (View view : onScreen(View.class)) {
            boolean shows = view instanceof TextView && label.contentEquals(((TextView) view).getText());
            if (!shows && !(view.getContentDescription() != null && label.contentEquals(view.getContentDescription()))) continue;
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
            System.out.println("tapped " + label + (target.performClick() ? "" : " (nothing happened)"));
            return;
        }
        System.out.println("nothing shows " + label);
    }

    /** The device's video player: VideoViews on the screen and the MediaPlayers the app made. */
    private void video(String event, String rest) {
        String[] value = rest.split("\\s+");
        for (VideoView view : onScreen(VideoView.class)) {
            switch (event) {
                case "prepared": shadowOf(view).setDuration(Integer.parseInt(value[0])); shadowOf(view).getOnPreparedListener().onPrepared(null); break;
                case "position": view.seekTo(Integer.parseInt(value[0])); break;
                case "complete": shadowOf(view).getOnCompletionListener().onCompletion(null); break;
                case "error": shadowOf(view).getOnErrorListener().onError(null, Integer.parseInt(value[0]), Integer.parseInt(value[1])); break;
                default:
            }
        }
        for (MediaPlayer player : new ArrayList<>(players)) {
            ShadowMediaPlayer shadow = shadowOf(player);
            ShadowMediaPlayer.State state = shadow.getState();
            if (state == ShadowMediaPlayer.State.END) continue;
            switch (event) {
                case "prepared": {
                    if (state != ShadowMediaPlayer.State.PREPARING) break;
                    // The video's end (the completion event) moves from 0 to its length.
                    ShadowMediaPlayer.MediaInfo info = shadow.getMediaInfo();
                    info.duration = Integer.parseInt(value[0]);
                    info.events.clear();
                    info.events.putAll(new ShadowMediaPlayer.MediaInfo(info.duration, -1).events);
                    shadow.invokePreparedListener();
                    break;
                }
                case "position":
                case "complete": {
                    boolean playing = state == ShadowMediaPlayer.State.STARTED;
                    if (playing) shadow.doStop();
                    shadow.setCurrentPosition("complete".equals(event) ? shadow.getMediaInfo().duration : Integer.parseInt(value[0]));
                    if (playing && "complete".equals(event)) shadow.invokeCompletionListener();
                    else if (playing) shadow.doStart();
                    break;
                }
                case "error": shadow.invokeErrorListener(Integer.parseInt(value[0]), Integer.parseInt(value[1])); break;
                default:
            }
        }
        List<String> shown = new ArrayList<>();
        for (VideoView view : onScreen(VideoView.class)) shown.add("VideoView at " + view.getCurrentPosition() + " of " + view.getDuration() + " ms");
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            if (shadow.getState() != ShadowMediaPlayer.State.END) {
                shown.add("player " + shadow.getState() + " at " + shadow.getCurrentPositionRaw() + " of " + shadow.getMediaInfo().duration + " ms");
            }
        }
        System.out.println("video: " + shown);
        if ("surface".equals(event)) {
            for (SurfaceView view : onScreen(SurfaceView.class)) {
                if (view instanceof VideoView) continue;
                ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
            }
        }
    }

    /** A plain placeholder for an ad's creative: a solid block with a word on it. */
    private View placeholder(String word, int height) {
        TextView view = new TextView(front());
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x63, 0xB4));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /** The ad network: its start, the pending requests it fills or fails, and what its ads then do. */
    private void ads(String action, String[] arg) throws Exception {
        TTAdManager network = TTAdSdk.getAdManager();
        switch (action) {
            case "start":
                if ("ok".equals(arg[0])) TTAdSdk.deliverStart(true, 0, null);
                else TTAdSdk.deliverStart(false, Integer.parseInt(arg[1]), arg.length > 2 ? arg[2] : "");
                return;
            case "fail": {
                int code = Integer.parseInt(arg[1]);
                String message = arg.length > 2 ? arg[2] : "";
                switch (arg[0]) {
                    case "splash": network.pendingSplash.onSplashLoadFail(new CSJAdError(code, message)); break;
                    case "reward": network.pendingReward.onError(code, message); break;
                    case "banner": network.pendingBanner.onError(code, message); break;
                    default: network.pendingFeed.onError(code, message);
                }
                return;
            }
            case "fill":
                switch (arg[0]) {
                    case "splash":
                        splash = new CSJSplashAd(placeholder("开屏广告", ViewGroup.LayoutParams.MATCH_PARENT));
                        network.pendingSplash.onSplashLoadSuccess(splash);
                        break;
                    case "reward":
                        reward = new TTRewardVideoAd(new MediationRewardManager(new MediationAdEcpmInfo(arg.length > 1 ? arg[1] : "pangle")));
                        network.pendingReward.onRewardVideoAdLoad(reward);
                        network.pendingReward.onRewardVideoCached(reward);
                        break;
                    case "banner":
                        banner = new TTNativeExpressAd(placeholder("广告", arg.length > 1 ? Integer.parseInt(arg[1]) : 150));
                        network.pendingBanner.onNativeExpressAdLoad(Collections.singletonList(banner));
                        break;
                    default: {
                        JSONObject data = new JSONObject(arg.length > 1 ? arg[1] + (arg.length > 2 ? " " + arg[2] : "") : "{}");
                        network.pendingFeed.onFeedAdLoad(Collections.singletonList(
                            new TTFeedAd(data.optString("title"), data.optString("description"))));
                    }
                }
                return;
            default:
                adEvent(arg[0], arg.length > 1 ? arg[1] : "", arg.length > 2 ? arg[2].split("\\s+") : new String[0]);
        }
    }

    private void adEvent(String kind, String event, String[] value) {
        TTAdManager network = TTAdSdk.getAdManager();
        if ("splash".equals(kind)) {
            CSJSplashAd.SplashAdListener listener = splash.getSplashAdListener();
            switch (event) {
                case "render": network.pendingSplash.onSplashRenderSuccess(splash); break;
                case "renderfail": network.pendingSplash.onSplashRenderFail(splash, new CSJAdError(-1, "render failed")); break;
                case "show": listener.onSplashAdShow(splash); break;
                case "click": listener.onSplashAdClick(splash); break;
                default: listener.onSplashAdClose(splash, 1);
            }
        } else if ("reward".equals(kind)) {
            TTRewardVideoAd.RewardAdInteractionListener listener = reward.getRewardAdInteractionListener();
            switch (event) {
                case "show": listener.onAdShow(); break;
                case "click": listener.onAdVideoBarClick(); break;
                case "reward": listener.onRewardArrived(true, 0, null); break;
                case "noreward": listener.onRewardArrived(false, 0, null); break;
                case "complete": listener.onVideoComplete(); break;
                case "error": listener.onVideoError(); break;
                case "skip": listener.onSkippedVideo(); break;
                default: listener.onAdClose();
            }
        } else {
            TTNativeExpressAd.ExpressAdInteractionListener listener = banner.getExpressInteractionListener();
            View view = banner.getExpressAdView();
            switch (event) {
                case "render": listener.onRenderSuccess(view, Float.parseFloat(value[0]), Float.parseFloat(value[1])); break;
                case "renderfail": listener.onRenderFail(view, "render failed", 107); break;
                case "show": listener.onAdShow(view, 1); break;
                default: listener.onAdClicked(view, 1);
            }
        }
    }

    /**
     * An intent with the JSON object's extras, typed as JSON types them (whole numbers as int, or long past int); the
     * key "data" gives the intent's data URI.
     */
    private static Intent extras(Intent intent, String json) throws Exception {
        if (json.isEmpty()) return intent;
        JSONObject extras = new JSONObject(json);
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            if ("data".equals(key)) intent.setData(Uri.parse(String.valueOf(value)));
            else if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
            else if (value instanceof Long) intent.putExtra(key, (long) (Long) value);
            else if (value instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) value);
            else if (value instanceof Number) intent.putExtra(key, ((Number) value).doubleValue());
            else intent.putExtra(key, String.valueOf(value));
        }
        return intent;
    }

    private static String result(Object reply) {
        if (reply == null) return "not implemented";
        List<?> envelope = (List<?>) reply;
        return envelope.size() == 1 ? "success " + describe(envelope.get(0))
            : "error " + envelope.get(0) + " " + envelope.get(1) + (envelope.get(2) == null ? "" : " " + describe(envelope.get(2)));
    }

    /** A value as printed: byte arrays as base64 text. */
    private static String describe(Object value) {
        if (value instanceof byte[]) return "base64:" + Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        if (value instanceof Map) {
            Map<Object, String> shown = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) shown.put(entry.getKey(), describe(entry.getValue()));
            return shown.toString();
        }
        if (value instanceof List) {
            List<String> shown = new ArrayList<>();
            for (Object item : (List<?>) value) shown.add(describe(item));
            return shown.toString();
        }
        return String.valueOf(value);
    }

    private static Object json(String text) throws Exception {
        return text.isEmpty() ? null : plain(new JSONTokener(text).nextValue());
    }

    /** JSON values as the standard codec hands them to the app: maps, lists, strings, numbers, booleans, byte arrays, null. */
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
        if (json instanceof String && ((String) json).startsWith("base64:")) {
            return Base64.decode(((String) json).substring(7), Base64.NO_WRAP);
        }
        return json == JSONObject.NULL ? null : json;
    }
}
