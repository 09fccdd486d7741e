/*
 * Covers the separate roles ExitInfoAdapter takes, each with a different object given to its
 * constructor. In one role it collects an ApplicationExitInfo into a CrashBody over stages 0 to 5,
 * reading a per-process track file. In others it listens for banner and native ad loads for bridge
 * objects, or sends a request through a binder proxy and completes a task from the callback. It
 * can also turn typed events or a ConfigManager into JSON. Each test builds the target by hand and
 * reads the effect back from that target.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ApplicationExitInfo;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.GdtNativeLoader;
import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ExitInfoAdapterTest {
    /**
     * The exit timestamp. The track file's path is derived from it together with the process name,
     * and it is the launch time used when no track file is found.
     */
    private static final long TIME = 1_700_000_000_000L;

    private static ApplicationExitInfo exitInfo(int reason) {
        // Only track lines from pid 4321 count. pss 2048 and rss 512 are reported as "2.00MB"
        // (2048 / 1024) and "512KB".
        return ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(reason).setPid(4321).setProcessName("com.app").setTimestamp(TIME)
                .setImportance(400).setPss(2048).setRss(512).setStatus(0).setDescription("stuck").build();
    }

    private static CrashBody collect(ApplicationExitInfo info) {
        // Each stage receives the body the previous stage returned, so stages 0 to 5 all fill one
        // body in order.
        ExitInfoAdapter adapter = new ExitInfoAdapter(info, 3);
        CrashBody body = new CrashBody();
        for (int stage = 0; stage <= 5; stage++) {
            body = adapter.collectExitInfo(stage, body);
        }
        return body;
    }

    @Test
    public void exitInfoStagesFillTheCrashBodyFromTheTrackFile() throws Exception {
        AppEnv.context = RuntimeEnvironment.getApplication();
        File track = ReflectionFilterHelper.getTrackFile(TIME, "com.app");
        track.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(track)) {
            // Pid 432 is a prefix of 4321, so this line's time of 11111 must be ignored; pids have
            // to match whole.
            writer.write("432 afterNpthInitAsync 11111\n");
            writer.write("4321 afterNpthInitAsync 98765\n");
            writer.write("4321 activityLifeCycle 1000 page onCreate com.app.First\n");
            writer.write("4321 activityLifeCycle 1001 page onResume com.app.First\n");
            writer.write("4321 activityLifeCycle 1002 page onCreate com.app.Second\n");
            writer.write("4321 activityLifeCycle 1003 page onPause com.app.First\n");
        }

        JSONObject json = collect(exitInfo(ApplicationExitInfo.REASON_ANR)).json;

        assertEquals("REASON = ANR，SUB_REASON = UNKNOWN", json.getString("message"));
        assertEquals("process_exit", json.getString("log_type"));
        // Both times come from the afterNpthInitAsync record of pid 4321, which is 98765.
        assertEquals(98765L, json.getLong("launch_time"));
        assertEquals(98765L, json.getLong("app_start_time"));
        assertEquals("2.00MB", json.getJSONObject("custom").getString("exit_pss"));
        JSONObject filters = json.getJSONObject("filters");
        assertEquals("ANR", filters.getString("exit_reason"));
        assertEquals("512KB", filters.getString("exit_rss"));
        // npth_init is absent here. The next test, with no track file, has it as "false".
        assertFalse(filters.has("npth_init"));
        // All four activityLifeCycle lines of pid 4321 are kept.
        assertEquals(4, json.getJSONObject("custom_long").getJSONArray("activity_track").length());
        JSONObject trace = json.getJSONObject("activity_trace");
        // Second was the last activity created and First the last one resumed. The later onPause
        // of First does not change either.
        assertEquals("com.app.Second", trace.getJSONObject("last_create_activity").getString("name"));
        assertEquals("com.app.First", trace.getJSONObject("last_resume_activity").getString("name"));
        assertTrue(json.getBoolean("is_background"));
        // crash_md5 is the MD5 of the stack string.
        assertEquals(DateFormatter.computeMd5(json.getString("stack")), json.getString("crash_md5"));
        assertTrue(json.has("logcat"));
    }

    @Test
    public void userExitWithoutTrackFileFallsBackToTheExitTime() throws Exception {
        AppEnv.context = RuntimeEnvironment.getApplication();

        JSONObject json = collect(exitInfo(ApplicationExitInfo.REASON_USER_REQUESTED)).json;

        assertEquals("true", json.getString("user_exit"));
        // With no track file, launch_time falls back to TIME. There is no activity trace and no
        // logcat.
        assertEquals(TIME, json.getLong("launch_time"));
        assertEquals("false", json.getJSONObject("filters").getString("npth_init"));
        assertFalse(json.has("activity_trace"));
        assertFalse(json.has("logcat"));
    }

    @Test
    public void bannerLoadReportsOnlyItsFirstOutcome() {
        GdtNativeLoader loader = new GdtNativeLoader();
        BannerBridge failed = new BannerBridge(new LoaderConfig(loader));
        ExitInfoAdapter listener = new ExitInfoAdapter(failed, 7);
        // The failure comes first, so the later onADReceive must not also report a success.
        listener.onNoAD(new AdError(5004, "no fill"));
        listener.onADReceive();
        assertEquals(5004, loader.failCode);
        assertNull(loader.successAd);

        loader.clientBidding = true;
        BannerBridge received = new BannerBridge(new LoaderConfig(loader));
        received.bannerView = new UnifiedBannerView(RuntimeEnvironment.getApplication());
        // Under client bidding, a negative ecpm is reported as a cpm of 0.0.
        received.bannerView.ecpm = -5;
        listener = new ExitInfoAdapter(received, 7);
        listener.onADReceive();
        // onNoAD after a success is ignored, so the shared loader keeps failCode 5004 from the
        // first run.
        listener.onNoAD(null);
        assertSame(received, loader.successAd);
        assertEquals(0.0, received.cpm, 0.0);
        assertEquals(5004, loader.failCode);
    }

    @Test
    public void bannerEventsReachGroMoreWithTheirCodes() {
        BannerBridge bridge = new BannerBridge(new LoaderConfig(new GdtNativeLoader()));
        SparseArray<Object>[] last = new SparseArray[1];
        // Captures the SparseArray that each event sends; key -99999987 holds the event code.
        bridge.mGMAd = values -> last[0] = values;
        ExitInfoAdapter listener = new ExitInfoAdapter(bridge, 7);

        listener.onADClicked();
        // Click sends 1009, exposure sends 1008 and close sends 1014.
        assertEquals(1009, last[0].get(-99999987));
        listener.onADExposure();
        assertEquals(1008, last[0].get(-99999987));
        listener.onADClosed();
        assertEquals(1014, last[0].get(-99999987));
    }

    @Test
    public void remoteRequestIsParcelledAndItsAnswerCompletesTheTask() throws Exception {
        Parcel[] received = new Parcel[1];
        int[] codes = new int[1];
        // A local binder plays the remote service. It checks the interface token and arguments the
        // proxy writes, then answers with an int 0 through the callback binder it received.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes[0] = code;
                data.enforceInterface("test.IService");
                assertEquals(0, data.readInt());
                IBinder callback = data.readStrongBinder();
                assertNull(data.readString());
                Parcel answer = Parcel.obtain();
                answer.writeInt(0);
                try {
                    callback.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, 0);
                } catch (Exception e) {
                    throw new AssertionError(e);
                } finally {
                    answer.recycle();
                }
                reply.writeNoException();
                return true;
            }
        };
        ServiceProxy proxy = new ServiceProxy(service, "test.IService");
        ServiceClient client = new ServiceClient() {
            @Override
            public Object getService() {
                return proxy;
            }
        };
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();

        // The transaction and the callback both run inside accept, so the code 63 and the
        // completed task can be checked right after it returns.
        new ExitInfoAdapter(null, 0).accept(client, source);

        assertEquals(63, codes[0]);
        assertTrue(source.getTask().isSuccessful());
    }

    @Test
    public void toJsonTagsEventsAndDumpsTheConfig() throws Exception {
        TypedEvent typed = new TypedEvent() {
            @Override
            public JSONObject buildJson() {
                return new JSONObject(Collections.singletonMap("event", "click"));
            }
        };
        typed.eventType = "item";
        typed.appId = "1234";
        typed.localId = 7;
        EventV3 v3 = new EventV3() {
            @Override
            public JSONObject buildJson() {
                return new JSONObject();
            }
        };
        Locale locale = Locale.getDefault();
        // Under the Turkish locale a plain toUpperCase turns "item" into a dotted capital İ, so
        // the "ITEM" check shows the type is uppercased independently of locale. The finally block
        // restores the default locale for other tests.
        Locale.setDefault(new Locale("tr"));
        JSONObject event;
        try {
            event = new ExitInfoAdapter(typed, 0).toJson();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("click", event.getString("event"));
        assertEquals("1234", event.getString("$$APP_ID"));
        assertEquals("ITEM", event.getString("$$EVENT_TYPE"));
        assertEquals(7L, event.getLong("$$EVENT_LOCAL_ID"));
        assertEquals("EVENT_V3", new ExitInfoAdapter(v3, 0).toJson().getString("$$EVENT_TYPE"));

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("applog_config", 0);
        // session_interval 30000 appears as "30000ms" and batch_event_size 0 as "0条". The report
        // period, absent from these prefs, appears as "--", and blockedEvents comes out as a JSON
        // array.
        prefs.edit().putLong("session_interval", 30000L).putInt("batch_event_size", 0).commit();
        ConfigManager manager = new ConfigManager(new AppLogInitConfig(1234), prefs);
        manager.blockedEvents = new JSONArray().put("blocked");
        JSONObject dump = new ExitInfoAdapter(manager, 1).toJson();
        assertEquals(1234, dump.getInt("appId"));
        JSONObject config = dump.getJSONObject("config");
        assertEquals("30000ms", config.getString("后台会话时长"));
        assertEquals("--", config.getString("事件上报周期"));
        assertEquals("0条", config.getString("事件累计上报数量"));
        assertEquals("blocked", config.getJSONArray("服务端黑名单事件").getString(0));
    }

    @Test
    public void nativeLoadWrapsEachAdOrReportsTheFailure() {
        MediationAdLoaderBaseFunction base = new MediationAdLoaderBaseFunction();
        NativeLoader loader = new NativeLoader(base);
        SparseArray<Object>[] last = new SparseArray[1];
        loader.bridge = values -> last[0] = values;
        ExitInfoAdapter listener = new ExitInfoAdapter(loader, 9);
        NativeUnifiedADData first = adData();
        NativeUnifiedADData second = adData();

        // Both ads are wrapped in order as NativeAdItems under key 50015, sent with 60000 under
        // -99999987. Each item's event callback points back at its own item.
        listener.onADLoaded(Arrays.asList(first, second));
        assertEquals(60000, last[0].get(-99999987));
        List<NativeAdItem> items = (List<NativeAdItem>) last[0].get(50015);
        assertEquals(2, items.size());
        assertSame(first, items.get(0).adData);
        assertSame(second, items.get(1).adData);
        assertSame(items.get(1), items.get(1).eventCallback.item);
        assertFalse(items.get(0).expressRender);

        // A failure is passed to the base function as a fail code and message.
        listener.onNoAD(new AdError(4011, "timeout"));
        assertEquals(4011, base.failCode);
        assertEquals("timeout", base.failMessage);
    }

    /**
     * An interface proxy whose every method returns null; the test only compares it by identity.
     */
    private static NativeUnifiedADData adData() {
        return (NativeUnifiedADData) Proxy.newProxyInstance(NativeUnifiedADData.class.getClassLoader(),
                new Class<?>[] {NativeUnifiedADData.class}, (proxy, method, args) -> null);
    }
}
