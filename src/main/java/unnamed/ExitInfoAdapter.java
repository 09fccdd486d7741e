/*
 * Acts as one adapter for many unrelated callback and serialization interfaces, each method
 * casting the shared target field to the type it expects, so an instance only works for the
 * methods that match what it was built with. The type field picks a branch only in toJson,
 * onADClicked and onNoAD, and the other methods ignore it. collectExitInfo turns an
 * ApplicationExitInfo into crash-report fields in numbered stages, reading a per-process track
 * file for launch time and activity lifecycle. The ad listener methods forward SDK events to a
 * bridge as SparseArray messages prepared by BridgeUtils.fillCallback.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.SparseArray;

import com.apm.insight.CrashType;
import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationApiLog;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExitInfoAdapter implements ValueAccessor, JsonSerializationContext, JsonDeserializationContext, ReportAssembler, NativeADEventListener, JsonSource, UnifiedBannerADListener, UnifiedInterstitialMediaListener, ADRewardListener, NativeADUnifiedListener, StringPredicate, BinaryCallback {
    /**
     * Set once at construction and read by the switch statements in toJson, onADClicked and onNoAD
     * to choose a role.
     */
    public final int type;
    /**
     * Each method assumes its own concrete type here, so a mismatch throws ClassCastException at
     * the cast, and a null target fails at the first member access.
     */
    public Object target;

    /**
     * Leaves target null, so any method that reads target fails until the public field is
     * assigned.
     */
    public ExitInfoAdapter() {
        this.type = 1;
    }

    public ExitInfoAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Fixes type at 13 and keeps only the source as target.
     */
    public ExitInfoAdapter(DataSource source, SourceOptions options) {
        this.type = 13;
        this.target = source;
    }

    @Override
    public String getOpenUdid() {
        // Reads the value straight from the target's preferences and returns null when the key is
        // absent; setOpenUdid writes the same key through the target's putString.
        return ((SharedPreferences) ((CacheStore) this.target).preferences).getString("openudid", null);
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // Writes the request and then a binder that completes the given task source into a parcel,
        // and sends it with transaction code 63; the receiving side reads fields in write order,
        // so the order must stay as it is.
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        ServiceClient client = (ServiceClient) obj;
        RequestInfo request = (RequestInfo) this.target;
        ServiceProxy proxy = (ServiceProxy) client.getService();
        CallbackBinder callback = new CallbackBinder(0, taskSource);
        Parcel parcel = proxy.obtainParcel();
        ParcelUtils.writeParcelable(parcel, request);
        parcel.writeStrongBinder(callback);
        parcel.writeString(null);
        proxy.transact(parcel, 63);
    }

    @Override // com.google.gson.JsonSerializationContext
    public JsonElement serialize(Object obj) {
        // Delegates to the target's Gson instance, so nested values use the same registered type
        // adapters as the outer call.
        return ((JsonTreeAdapter) this.target).gson.toJsonTree(obj);
    }

    @Override // com.google.gson.JsonSerializationContext
    public JsonElement serialize(Object obj, Type type) {
        return ((JsonTreeAdapter) this.target).gson.toJsonTree(obj, type);
    }

    @Override // com.google.gson.JsonDeserializationContext
    public Object deserialize(JsonElement jsonElement, Type type) {
        return ((JsonTreeAdapter) this.target).gson.fromJson(jsonElement, type);
    }

    @Override
    public void setOpenUdid(Object obj) {
        ((CacheStore) this.target).putString("openudid", (String) obj);
    }

    @Override
    public boolean isEmptyString(Object obj) {
        // Casts to String, so a non-String argument throws ClassCastException; isEqualString below
        // casts the same way.
        return Utils.isEmpty((String) obj);
    }

    @Override
    public boolean isEqualString(Object obj, Object obj2) {
        return Utils.isEqual((String) obj, (String) obj2);
    }

    @Override
    public CrashBody passThrough(int stage, CrashBody body) {
        // Returns the body unchanged for every stage, unlike collectExitInfo.
        return body;
    }

    /**
     * Each call fills one stage of the crash body from the ApplicationExitInfo target, stage 0 to
     * 5; any other value returns body unchanged.
     */
    @Override
    public CrashBody collectExitInfo(int stage, CrashBody body) {
        // Stage 0 writes the message, stack and identity fields. The sub-reason is looked up by
        // reflection, and if that method is missing or throws, subReason stays empty while the
        // message still carries the reason.
        if (stage == 0) {
            int reason = ((ApplicationExitInfo) this.target).getReason();
            String subReason = "";
            try {
                Method declaredMethod = ((ApplicationExitInfo) this.target).getClass().getDeclaredMethod("getSubReason", new Class[0]);
                Object result = declaredMethod.invoke(this.target, new Object[0]);
                String name = ExitInfoUtils.getSubReasonName((Integer) result);
                try {
                    body.put("exit_sub_reason", name);
                    body.putFilter("exit_sub_reason", name);
                    subReason = name;
                } catch (Throwable ignored) {
                    subReason = name;
                }
            } catch (Throwable ignored) {
            }
            // Example: reason name X and sub-reason name Y give "REASON = X，SUB_REASON = Y", and
            // the separator is a full-width comma.
            body.put("message", "REASON = " + ExitInfoUtils.getReasonName(reason) + "，SUB_REASON = " + subReason);
            body.put("stack", ExitInfoUtils.buildStack((ApplicationExitInfo) this.target));
            body.put("event_type", "exit");
            body.put("log_type", "process_exit");
            body.put("pid", Integer.valueOf(((ApplicationExitInfo) this.target).getPid()));
            body.put("process_name", ((ApplicationExitInfo) this.target).getProcessName());
            body.put("crash_time", Long.valueOf(((ApplicationExitInfo) this.target).getTimestamp()));
            body.put("exit_reason", ExitInfoUtils.getReasonName(reason));
        } else if (stage == 1) {
            // Stage 1 records the exit timestamp and whether the reason counts as a user exit,
            // stored as the string "true" or "false".
            body.put("timestamp", Long.valueOf(((ApplicationExitInfo) this.target).getTimestamp()));
            body.put("user_exit", String.valueOf(ExitInfoUtils.isUserExit(((ApplicationExitInfo) this.target).getReason())));
        } else if (stage == 2) {
            // Stage 2 looks in the track file for this process's timestamp and name for the first
            // line that starts with "<pid> afterNpthInitAsync", and parses its last
            // space-separated token as the start time.
            int pid = ((ApplicationExitInfo) this.target).getPid();
            long timestamp = ((ApplicationExitInfo) this.target).getTimestamp();
            String processName = ((ApplicationExitInfo) this.target).getProcessName();
            long startTime = -1;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(ReflectionFilterHelper.getTrackFile(timestamp, processName)));
                String prefix = pid + " afterNpthInitAsync";
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        if (line.startsWith(prefix)) {
                            // Example: for pid 1234 the line "1234 afterNpthInitAsync 1700000"
                            // yields 1700000; a token that does not parse throws and is ignored,
                            // leaving -1.
                            String value = line.substring(line.lastIndexOf(" ") + 1);
                            startTime = Long.parseLong(value);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } catch (Throwable th) {
            } finally {
                LogUtils.closeQuietly(reader);
            }
            // A missing file, no matching line or an unparsable value all leave startTime at -1,
            // so the exit timestamp is used as launch time and the npth_init filter is set to
            // false.
            if (startTime < 0) {
                body.putFilter("npth_init", "false");
                body.put("launch_time", Long.valueOf(((ApplicationExitInfo) this.target).getTimestamp()));
                startTime = ((ApplicationExitInfo) this.target).getTimestamp();
            } else {
                body.put("launch_time", Long.valueOf(startTime));
            }
            body.put("app_start_time", Long.valueOf(startTime));
            try {
                // Only the presence of a trace stream is recorded, and errors from opening it are
                // ignored.
                if (((ApplicationExitInfo) this.target).getTraceInputStream() != null) {
                    body.putFilter("exit_info_trace", "true");
                }
            } catch (Throwable th) {
            }
        } else if (stage == 3) {
            // Stage 3 derives the crash uuid from the exit timestamp and collects raw exit details
            // under custom; because custom is put last, any exception before that drops the whole
            // object.
            body.put("crash_uuid", AppEnv.createCrashUuid(((ApplicationExitInfo) this.target).getTimestamp(), CrashType.EXIT, false, false));
            try {
                JSONObject custom = new JSONObject();
                custom.put("exit_pss", ExitInfoUtils.formatMemory(((ApplicationExitInfo) this.target).getPss()));
                custom.put("exit_rss", ExitInfoUtils.formatMemory(((ApplicationExitInfo) this.target).getRss()));
                custom.put("exit_status", String.valueOf(((ApplicationExitInfo) this.target).getStatus()));
                custom.put("exit_importance", ((ApplicationExitInfo) this.target).getImportance());
                custom.put("exit_reason", ((ApplicationExitInfo) this.target).getReason());
                custom.put("description", ((ApplicationExitInfo) this.target).getDescription());
                body.put("custom", custom);
            } catch (Throwable th) {
            }
        } else if (stage == 4) {
            // Stage 4 copies the main exit attributes into filters as strings and calls
            // applyFilters only after all of them are set.
            body.putFilter("exit_reason", ExitInfoUtils.getReasonName(((ApplicationExitInfo) this.target).getReason()));
            body.putFilter("exit_status", String.valueOf(((ApplicationExitInfo) this.target).getStatus()));
            body.putFilter("exit_importance", String.valueOf(((ApplicationExitInfo) this.target).getImportance()));
            body.putFilter("exit_pss", ExitInfoUtils.formatMemory(((ApplicationExitInfo) this.target).getPss()));
            body.putFilter("exit_rss", ExitInfoUtils.formatMemory(((ApplicationExitInfo) this.target).getRss()));
            body.applyFilters();
        } else if (stage == 5) {
            // Stage 5 rebuilds the activity lifecycle from the same track file, tracks foreground
            // state, and attaches a hash and, for non-user exits, logcat.
            int pid = ((ApplicationExitInfo) this.target).getPid();
            long timestamp = ((ApplicationExitInfo) this.target).getTimestamp();
            String processName = ((ApplicationExitInfo) this.target).getProcessName();
            JSONArray track = new JSONArray();
            JSONObject activityTrace = new JSONObject();
            BufferedReader reader = null;
            // onResume minus onPause count; above zero means the app was in the foreground
            int resumed = 0;
            try {
                reader = new BufferedReader(new FileReader(ReflectionFilterHelper.getTrackFile(timestamp, processName)));
                // The prefix includes a trailing space, so cutting its length from each matching
                // line leaves just the entry text stored in the track.
                String prefix = pid + " activityLifeCycle ";
                int length = prefix.length();
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        if (line.startsWith(prefix)) {
                            String entry = line.substring(length);
                            track.put(entry);
                            if (entry.contains("onResume")) {
                                resumed++;
                            } else if (entry.contains("onPause")) {
                                resumed--;
                            }
                        }
                    } else {
                        break;
                    }
                }
                // Reuses an existing custom_long object, so fields that were already put there are
                // kept.
                JSONObject customLong = body.json.optJSONObject("custom_long");
                if (customLong == null) {
                    customLong = new JSONObject();
                    body.put("custom_long", customLong);
                }
                try {
                    customLong.put("activity_track", track);
                } catch (JSONException e) {
                }
                int foundCreate = 0;
                int foundResume = 0;
                // Walks the track from the newest entry backwards to find the most recent onCreate
                // and onResume, and stops once both are found. The activity name is the fourth
                // space-separated token, so an entry with fewer tokens throws and leaves
                // activity_trace unset, though activity_track is already stored.
                for (int index = track.length() - 1; index >= 0; index--) {
                    String item = track.optString(index);
                    if (item.contains("onCreate") && foundCreate == 0) {
                        // Example: the entry "a b c MainActivity onCreate" gives the name
                        // MainActivity.
                        String[] parts = item.split(" ");
                        JSONObject activity = new JSONObject();
                        activity.put("name", parts[3]);
                        activityTrace.put("last_create_activity", activity);
                        foundCreate = 1;
                    } else if (item.contains("onResume") && foundResume == 0) {
                        String[] parts = item.split(" ");
                        JSONObject activity = new JSONObject();
                        activity.put("name", parts[3]);
                        activityTrace.put("last_resume_activity", activity);
                        foundResume = 1;
                    }
                    if (foundCreate != 0 && foundResume != 0) {
                        break;
                    }
                }
                body.put("activity_trace", activityTrace);
            } catch (Throwable th) {
            } finally {
                LogUtils.closeQuietly(reader);
            }
            // Background means the onResume/onPause count is not positive and importance is
            // numerically above IMPORTANCE_VISIBLE, where a higher value means less important. An
            // unreadable track file leaves the count at 0, so importance alone decides.
            body.put("is_background", Boolean.valueOf(resumed <= 0 && ((ApplicationExitInfo) this.target).getImportance() > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE));
            try {
                // The md5 is taken over the same stack text that stage 0 writes, so exits with
                // equal stacks share a hash.
                body.put("crash_md5", DateFormatter.computeMd5(ExitInfoUtils.buildStack((ApplicationExitInfo) this.target)));
            } catch (Throwable th) {
            }
            // Logcat is attached only when the reason is not counted as a user exit, read with
            // 500L and the current process id.
            if (!ExitInfoUtils.isUserExit(((ApplicationExitInfo) this.target).getReason())) {
                body.put("logcat", LogcatReader.read(500L, AppEnv.getProcessId()));
            }
        }
        return body;
    }

    @Override
    public JSONObject toJson() {
        // Type 0 flattens a BaseEvent and adds metadata keys, and any other type summarizes the
        // ConfigManager's stored preferences under readable labels.
        switch (this.type) {
            case 0: {
                JSONObject packed = ((BaseEvent) this.target).buildJson();
                JSONObject result = new JSONObject();
                ReflectionFilterHelper.copyJson(packed, result);
                try {
                    // These keys are put after copyJson, so a same-named key copied from the event
                    // ends up with these values.
                    result.put("$$APP_ID", ((BaseEvent) this.target).appId);
                    BaseEvent event = (BaseEvent) this.target;
                    String eventType;
                    // The first matching class decides the label. EventV3 and MiscEventV3 share
                    // one label, TypedEvent uses its own type upper-cased with Locale.ROOT, and
                    // any other class gets an empty label.
                    if (event instanceof EventV3 || event instanceof MiscEventV3) {
                        eventType = "EVENT_V3";
                    } else if (event instanceof TypedEvent) {
                        eventType = ((TypedEvent) event).eventType.toUpperCase(Locale.ROOT);
                    } else if (event instanceof LaunchEvent) {
                        eventType = "LAUNCH";
                    } else if (event instanceof TerminateEvent) {
                        eventType = "TERMINATE";
                    } else if (event instanceof ProfileEvent) {
                        eventType = "PROFILE";
                    } else if (event instanceof TraceEvent) {
                        eventType = "TRACE";
                    } else {
                        eventType = "";
                    }
                    result.put("$$EVENT_TYPE", eventType);
                    result.put("$$EVENT_LOCAL_ID", ((BaseEvent) this.target).localId);
                } catch (JSONException e) {
                }
                return result;
            }
            default: {
                ConfigManager manager = (ConfigManager) this.target;
                SharedPreferences preferences = manager.preferences;
                JSONObject result = new JSONObject();
                JSONObject config = new JSONObject();
                // Unset intervals read as 0 and print "--", while set ones get an ms suffix, so
                // 30000 becomes "30000ms". A batch size left at the default -1 prints "--条", and 0
                // or more prints the number followed by the same suffix.
                try {
                    result.put("appId", manager.initConfig.appId);
                    long sessionInterval = preferences.getLong("session_interval", 0L);
                    config.put("后台会话时长", sessionInterval > 0L ? sessionInterval + "ms" : "--");
                    long batchInterval = preferences.getLong("batch_event_interval", 0L);
                    config.put("事件上报周期", batchInterval > 0L ? batchInterval + "ms" : "--");
                    long abInterval = preferences.getLong("abtest_fetch_interval", 0L);
                    config.put("AB实验更新周期", abInterval > 0L ? abInterval + "ms" : "--");
                    config.put("全埋点开关", preferences.getBoolean("bav_log_collect", false));
                    config.put("AB实验开关", preferences.getBoolean("bav_ab_config", false));
                    config.put("实时埋点事件", preferences.getString("real_time_events", "[]"));
                    config.put("禁止采集手机详情", preferences.getBoolean("forbid_report_phone_detail_info", false));
                    long fetchInterval = preferences.getLong("fetch_interval", 0L);
                    config.put("服务端配置更新周期", fetchInterval > 0L ? fetchInterval + "ms" : "--");
                    config.put("禁止内部监控开关", preferences.getBoolean("applog_disable_monitor", false));
                    int batchSize = preferences.getInt("batch_event_size", -1);
                    config.put("事件累计上报数量", (batchSize >= 0 ? String.valueOf(batchSize) : "--") + "条");
                    config.put("禁止采集的敏感字段", preferences.getString("sensitive_fields", "--"));
                    config.put("服务端黑名单事件", manager.blockedEvents);
                    // config is attached only when every put before it succeeded; on any failure
                    // the result holds just what was filled so far.
                    result.put("config", config);
                } catch (Throwable th) {
                }
                return result;
            }
        }
    }

    public void onOaidLoaded(Map map) {
        // Posts message 17 with the map only when a header exists, the header has no oaid yet and
        // the map is non-null; buildHeader is called once for each of the first two checks.
        if (((AppLogClient) this.target).deviceInfo.buildHeader() != null && ((AppLogClient) this.target).deviceInfo.buildHeader().opt("oaid") == null && map != null) {
            ((AppLogClient) this.target).handler.obtainMessage(17, map).sendToTarget();
        }
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoPageClose() {
    }

    @Override
    public void onADExposure() {
        // Each banner event is forwarded to the bridge's mGMAd with its own callback code from
        // fillCallback, and is dropped when mGMAd is null; onADLeftApplication, onADClosed and the
        // default branch of onADClicked follow the same pattern.
        MediationBaseAdBridge baseAdBridge = (BannerBridge) this.target;
        if (baseAdBridge.mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            BridgeUtils.fillCallback(1008, sparseArray, -99999987, -99999985, Void.class);
            baseAdBridge.mGMAd.apply(sparseArray);
        }
    }

    @Override
    public void onADError(AdError adError) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onReward(Map map) {
        // The reward map is added under key 50010 in addition to what fillCallback puts.
        BridgeUtils.log("onReward map = ", map);
        RewardVideoLoader loader = (RewardVideoLoader) this.target;
        if (loader.bridge != null) {
            SparseArray sparseArray = new SparseArray<>();
            BridgeUtils.fillCallback(60007, sparseArray, -99999987, -99999985, Void.class);
            sparseArray.put(50010, map);
            loader.bridge.apply(sparseArray);
        }
    }

    @Override
    public void onVideoReady(long duration) {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoError(AdError adError) {
        MediationApiLog.e("TMe", "GdtFullVideoLoader onVideoError");
        MediationBaseAdBridge baseAdBridge = (RewardBridge) this.target;
        // The error is forwarded only when both the ad and the error are present, with the code
        // and the message under separate keys.
        if (baseAdBridge.mGMAd != null && adError != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            BridgeUtils.fillCallback(1021, sparseArray, -99999987, -99999985, Void.class);
            sparseArray.put(8014, adError.getErrorCode());
            sparseArray.put(8015, adError.getErrorMsg());
            baseAdBridge.mGMAd.apply(sparseArray);
        }
    }

    @Override
    public void onADClicked() {
        // Type 4 targets a NativeAdHolder, and every other type treats the target as a banner
        // bridge.
        switch (this.type) {
            case 4:
                ((NativeAdHolder) this.target).notifyOnClickAd();
                return;
            default:
                MediationBaseAdBridge baseAdBridge = (BannerBridge) this.target;
                if (baseAdBridge.mGMAd != null) {
                    SparseArray<Object> sparseArray = new SparseArray<>();
                    BridgeUtils.fillCallback(1009, sparseArray, -99999987, -99999985, Void.class);
                    baseAdBridge.mGMAd.apply(sparseArray);
                }
                return;
        }
    }

    @Override
    public void onVideoComplete() {
        MediationApiLog.e("TMe", "GdtFullVideoLoader onVideoComplete");
        MediationBaseAdBridge baseAdBridge = (RewardBridge) this.target;
        if (baseAdBridge.mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            BridgeUtils.fillCallback(1026, sparseArray, -99999987, -99999985, Void.class);
            baseAdBridge.mGMAd.apply(sparseArray);
        }
    }

    @Override
    public void onADLeftApplication() {
        MediationBaseAdBridge baseAdBridge = (BannerBridge) this.target;
        if (baseAdBridge.mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            BridgeUtils.fillCallback(1016, sparseArray, -99999987, -99999985, Void.class);
            baseAdBridge.mGMAd.apply(sparseArray);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Type 7 reports a banner failure only once, because callbackDone is shared with
        // onADReceive, and a null error becomes code -1 with a fixed message. Other types log the
        // error and pass it, possibly null, to the native loader.
        switch (this.type) {
            case 7: {
                BannerBridge bannerBridge = (BannerBridge) this.target;
                if (!bannerBridge.callbackDone) {
                    bannerBridge.callbackDone = true;
                    bannerBridge.loaderConfig.loader.notifyAdFailed(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "位置错误");
                }
                return;
            }
            default:
                StringBuilder sb = new StringBuilder("onNoAD adError = ");
                sb.append(adError);
                AdLog.debug(sb.toString());
                ((NativeLoader) this.target).onLoadFailed(adError);
                return;
        }
    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onADLoaded(List list) {
        // A null list is logged with size 0 and then ignored.
        AdLog.debug("onADLoaded native list = " + list + " list.size = " + (list != null ? list.size() : 0));
        NativeLoader loader = (NativeLoader) this.target;
        if (loader.bridge != null && list != null) {
            SparseArray sparseArray = new SparseArray<>();
            ArrayList items = new ArrayList<>(list.size());
            for (NativeUnifiedADData data : (List<NativeUnifiedADData>) list) {
                // Each SDK ad is wrapped in a non-express item whose event callback is a
                // DispatchCallback built from that item and 12.
                NativeAdItem item = new NativeAdItem();
                item.expressRender = false;
                item.eventCallback = new DispatchCallback(item, 12);
                item.adData = data;
                items.add(item);
            }
            // The items and the two fixed keys are put directly here rather than through
            // fillCallback.
            sparseArray.put(50015, items);
            sparseArray.put(-99999987, 60000);
            sparseArray.put(-99999985, null);
            loader.bridge.apply(sparseArray);
        }
    }

    @Override
    public void onADReceive() {
        BannerBridge bannerBridge = (BannerBridge) this.target;
        LoaderConfig loaderConfig = bannerBridge.loaderConfig;
        // Only the first of success or failure is reported for a banner. Client bidding sets a
        // price from the view's eCPM, so -1 becomes 0.0; multi-bidding sets the level instead, and
        // neither applies when bannerView is null, though success is still reported.
        if (!bannerBridge.callbackDone) {
            bannerBridge.callbackDone = true;
            if (bannerBridge.bannerView != null) {
                if (loaderConfig.loader.isClientBidding()) {
                    int ecpm = bannerBridge.bannerView.getECPM();
                    bannerBridge.setCpm(ecpm > 0 ? ecpm : 0.0);
                } else if (loaderConfig.loader.isMultiBidding()) {
                    bannerBridge.setCpmLevel(bannerBridge.bannerView.getECPMLevel());
                }
            }
            loaderConfig.loader.notifyAdSuccess(bannerBridge, bannerBridge.mGMAd);
        }
    }

    @Override
    public void onADExposed() {
        ((NativeAdHolder) this.target).notifyOnShowAd();
    }

    @Override
    public void onADClosed() {
        MediationBaseAdBridge baseAdBridge = (BannerBridge) this.target;
        if (baseAdBridge.mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            BridgeUtils.fillCallback(1014, sparseArray, -99999987, -99999985, Void.class);
            baseAdBridge.mGMAd.apply(sparseArray);
        }
    }
}
