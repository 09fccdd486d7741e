/*
 * Runs one of two network jobs for an app-log client, chosen by type: type 0 fetches remote
 * configuration, and any other type registers the device. process() builds a JSON body from the
 * device header, posts it and parses the reply. It then writes the results into SharedPreferences,
 * the client's device info and its event filter. It returns true when a usable reply arrived and
 * false otherwise. getFetchInterval and getRetryIntervals give the scheduling periods for the same
 * type.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ss.android.dypay.miniapplog.AppLogConfig;
import com.ss.android.dypay.miniapplog.DyPayUtils;

public final class AppLogSyncTask extends BaseTask {
    /**
     * 0 selects the config fetch; every other value selects device registration, in process and in
     * both interval methods.
     */
    public final int type;

    public AppLogSyncTask(AppLogClient client, long delay, int type) {
        super(client);
        this.type = type;
        this.delay = delay;
    }

    @Override
    public final boolean process() throws JSONException {
        boolean success = false;
        JSONObject json;
        switch (this.type) {
            case 0:
                /* Config fetch */
                DeviceInfo deviceInfo = this.client.deviceInfo;
                JSONObject header = deviceInfo.buildHeader();
                // Config is fetched only when the device status is not 0 and a header can be
                // built; otherwise the task returns false without sending a request.
                if (deviceInfo.getStatus() != 0 && header != null) {
                    json = new JSONObject();
                    json.put("magic_tag", "ss_app_log");
                    json.put("header", header);
                    json.put("_gen_time", System.currentTimeMillis());
                    AppLogInitConfig initConfig = this.client.configStore.appInfo;
                    json.put("event_filter", 1);
                    Application app = this.client.application;
                    // The signed URL is built from a fresh buildHeader() result and the scheme
                    // from the client's app info, then ResponseUtils.extraParams are appended.
                    String url = ResponseUtils.appendParams(
                            HostnameUtils.buildSignedUrl(deviceInfo.buildHeader(), app, this.client.getAppInfo().scheme),
                            ResponseUtils.extraParams);
                    HashMap headers = new HashMap<>(4);
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    NetResponse response = null;
                    try {
                        // Any throwable from the post leaves response null, which falls through to
                        // a false result.
                        response = NetUtils.post(url, headers, Utils.toRequestBody(json.toString()));
                    } catch (Throwable e2) {
                    }
                    JSONObject ret = null;
                    if (response != null) {
                        try {
                            ret = new JSONObject(new String(response.body));
                            // If checkResponse throws a JSONException, ret keeps the parsed
                            // object, so the magic_tag check below still decides.
                            ResponseUtils.checkResponse(ret);
                        } catch (JSONException e) { }
                    }
                    final JSONObject ret2;
                    // A reply counts only if it echoes magic_tag ss_app_log and carries a config
                    // object; anything else ends in false and leaves the stored config untouched.
                    if (ret != null && "ss_app_log".equals(ret.optString("magic_tag", ""))) {
                        ret2 = ret.optJSONObject("config");
                    } else {
                        ret2 = null;
                    }
                        ConfigStore configStore = this.client.configStore;
                        if (ret2 != null) {
                            configStore.getClass();
                            ret2.toString();
                            long now = System.currentTimeMillis();
                            SharedPreferences.Editor editor = configStore.prefs.edit();
                            // session_interval arrives in seconds and is kept only in 1..604800
                            // (up to seven days), stored in milliseconds: 1800 becomes 1800000,
                            // while 0, negative or larger values delete the key.
                            long sessionInterval = ret2.optInt("session_interval", 0);
                            if (sessionInterval > 0 && sessionInterval <= 604800) {
                                editor.putLong("session_interval", sessionInterval * 1000);
                            } else {
                                editor.remove("session_interval");
                            }
                            // batch_event_interval defaults to 60 s and must fall in 10000..300000
                            // ms after scaling: 60 gives 60000 and is kept, 5 gives 5000 and the
                            // key is removed.
                            long batchInterval = ret2.optInt("batch_event_interval", 60) * 1000L;
                            if (batchInterval >= 10000 && batchInterval <= 300000) {
                                editor.putLong("batch_event_interval", batchInterval);
                            } else {
                                editor.remove("batch_event_interval");
                            }
                            // send_launch_timely is stored unscaled and kept only in 1..604800.
                            int sendTimely = ret2.optInt("send_launch_timely", 0);
                            if (sendTimely > 0 && sendTimely <= 604800) {
                                editor.putInt("send_launch_timely", sendTimely);
                            } else {
                                editor.remove("send_launch_timely");
                            }
                            JSONArray realTimeEvents = ret2.optJSONArray("real_time_events");
                            // An empty or missing array deletes the key rather than storing an
                            // empty array.
                            if (realTimeEvents != null && realTimeEvents.length() > 0) {
                                editor.putString("real_time_events", realTimeEvents.toString());
                            } else {
                                editor.remove("real_time_events");
                            }
                            editor.putLong("app_log_last_config_time", now);
                            // fetch_interval defaults to 21600 s (six hours); outside 30 min..48 h
                            // after scaling it falls back to six hours, e.g. 600 s gives 600000
                            // ms, below 1800000, so 21600000 is stored.
                            long fetchInterval = ret2.optLong("fetch_interval", 21600) * 1000;
                            if (fetchInterval < 1800000 || fetchInterval > 172800000) {
                                fetchInterval = 21600000;
                            }
                            editor.putLong("fetch_interval", fetchInterval);
                            // apply() writes asynchronously; getFetchInterval reads fetch_interval
                            // back from these same prefs.
                            editor.apply();
                            // Store the event filter sent with the config and build it for the client
                            Context context = this.client.application;
                            EventFilter filter;
                            try {
                                SharedPreferences.Editor filterEditor = context.getSharedPreferences("min_applog_sp_filter_name", Context.MODE_PRIVATE).edit();
                                // The old filter is wiped and committed first. A config without
                                // event_list therefore leaves no stale filter behind and sets the
                                // client's filter to null.
                                filterEditor.clear().commit();
                                JSONObject eventList;
                                if (!ret2.has("event_list") || (eventList = ret2.optJSONObject("event_list")) == null) {
                                    filter = null;
                                } else {
                                    // is_block, events and each params key all go into the same
                                    // prefs file as separate entries.
                                    int isBlock = eventList.optInt("is_block", 0);
                                    filterEditor.putInt("is_block", isBlock);
                                    HashSet<String> events = new HashSet<>();
                                    JSONArray eventArray = eventList.optJSONArray("events");
                                    if (eventArray != null && eventArray.length() > 0) {
                                        for (int i = 0; i < eventArray.length(); i++) {
                                            String eventName = eventArray.optString(i);
                                            // Empty names are skipped and duplicates collapse in
                                            // the HashSet; an empty set is not stored at all.
                                            if (!TextUtils.isEmpty(eventName)) {
                                                events.add(eventName);
                                            }
                                        }
                                    }
                                    if (events.size() > 0) {
                                        filterEditor.putStringSet("events", events);
                                    }
                                    HashMap<String, Set<String>> params = new HashMap<>();
                                    JSONObject paramObject = eventList.optJSONObject("params");
                                    if (paramObject != null) {
                                        Iterator<String> keys = paramObject.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            // Params with empty keys, or whose value arrays hold
                                            // no non-empty strings, are dropped.
                                            if (TextUtils.isEmpty(key)) {
                                                continue;
                                            }
                                            HashSet<String> values = new HashSet<>();
                                            JSONArray valueArray = paramObject.optJSONArray(key);
                                            if (valueArray != null && valueArray.length() > 0) {
                                                for (int i = 0; i < valueArray.length(); i++) {
                                                    String value = valueArray.optString(i);
                                                    if (!TextUtils.isEmpty(value)) {
                                                        values.add(value);
                                                    }
                                                }
                                            }
                                            if (values.size() > 0) {
                                                params.put(key, values);
                                            }
                                        }
                                    }
                                    if (params.size() > 0) {
                                        for (Map.Entry<String, Set<String>> entry : params.entrySet()) {
                                            filterEditor.putStringSet(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    filterEditor.commit();
                                    // Any positive is_block becomes 1, e.g. 3 gives 1; zero or
                                    // negative gives 0.
                                    filter = new EventFilter(events, params, isBlock > 0 ? 1 : 0);
                                }
                            } catch (Throwable e) {
                                filter = null;
                            }
                            // Replaced on every successful fetch, so null here means the latest
                            // config carried no usable filter.
                            this.client.filterConfig = filter;
                            success = true;
                        } else {
                            success = false;
                        }
                } else {
                    success = false;
                }
                break;
            default:
                /* Device register */
                json = new JSONObject();
                DeviceInfo deviceInfo2 = this.client.deviceInfo;
                // Registration needs only a non-null header; unlike the config path, the device
                // status is not checked.
                JSONObject deviceHeader = deviceInfo2.buildHeader();
                if (deviceHeader != null) {
                    int versionCode;
                    JSONObject headerClone = new JSONObject();
                    Utils.copyJson(headerClone, deviceHeader);
                    // Each request carries a fresh req_id from the shared generator, set on
                    // headerClone, which Utils.copyJson filled from the device header.
                    headerClone.put("req_id", (String) ReqIdHolder.generator.next());
                    try {
                        Application app = this.client.application;
                        int oaidFlag = OaidInfo.supportFlag;
                        headerClone.put("oaid_may_support", false);
                    } catch (Throwable e) {
                    }
                    json.put("header", headerClone);
                    json.put("magic_tag", "ss_app_log");
                    json.put("_gen_time", System.currentTimeMillis());
                    Application app2 = this.client.application;
                    JSONObject header2 = deviceInfo2.buildHeader();
                    AppLogConfig appInfo2 = this.client.getAppInfo();
                    // The URL is signed with a second buildHeader() result rather than
                    // headerClone, so the req_id set above is not passed to it.
                    String url = HostnameUtils.buildSignedUrl(header2, app2, "https://log.applog.example/service/2/device_register/");
                    AppLogInitConfig initConfig = this.client.configStore.appInfo;
                    HashMap headers = new HashMap<>(4);
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("aid", "YOUR_AID");
                    String result2;
                    try {
                        byte[] body = Utils.toRequestBody(json.toString());
                        TextUtils.isEmpty(url);
                        // Any exception here, including a failed post, leaves result2 null and the
                        // task returns false.
                        byte[] responseBody = NetUtils.post(url, headers, body).body;
                        if (responseBody != null) {
                            result2 = new String(responseBody);
                        } else {
                            result2 = null;
                        }
                    } catch (Exception e2) {
                        result2 = null;
                    }
                    JSONObject register = null;
                    if (result2 != null) {
                        try {
                            register = new JSONObject(result2);
                            // As in the config path, a JSONException from checkResponse keeps
                            // register set, so registration proceeds.
                            ResponseUtils.checkResponse(register);
                        } catch (JSONException e) { }
                    }
                    // Unlike the config path, any parsable reply counts as success, even one whose
                    // ids are invalid.
                    if (register != null) {
                        String deviceId = register.optString("device_id", "");
                        // install_id falls back to the literal iid, and both ids are then judged
                        // by Utils.isValid.
                        String installId = register.optString("install_id", "iid");
                        register.toString();
                        String deviceToken = register.optString("device_token", "");
                        boolean deviceIdValid = Utils.isValid(deviceId);
                        boolean installIdValid = Utils.isValid(installId);
                        try {
                            versionCode = deviceInfo2.prefs.getInt("version_code", 0);
                            int newVersionCode = deviceInfo2.deviceJson.optInt("version_code", 0);
                            SharedPreferences.Editor editor2 = deviceInfo2.prefs.edit();
                            // version_code and channel in prefs are brought in line with
                            // deviceJson and written only when they differ.
                            if (versionCode != newVersionCode) {
                                editor2.putInt("version_code", newVersionCode);
                            }
                            String channel = deviceInfo2.prefs.getString("channel", "");
                            String channelNew = deviceInfo2.deviceJson.optString("channel", "");
                            if (!TextUtils.equals(channel, channelNew)) {
                                editor2.putString("channel", channelNew);
                            }
                            // device_token is written on every reply, as an empty string if
                            // absent.
                            editor2.putString("device_token", deviceToken);
                            // register_time is recorded only when both ids are valid. An invalid
                            // device_id posts a tt_fetch_did_error event with the whole reply. A
                            // valid device_id with an invalid install_id does neither.
                            if (deviceIdValid && installIdValid) {
                                long now2 = System.currentTimeMillis();
                                editor2.putLong("register_time", now2);
                                deviceInfo2.saveTimestamp(now2, "register_time");
                            } else if (!deviceIdValid) {
                                JSONObject errorObj = new JSONObject();
                                errorObj.put("response", register);
                                DyPayUtils.INSTANCE.postEvent("tt_fetch_did_error", errorObj);
                            }
                            // The store is flushed before any device_id change below.
                            deviceInfo2.deviceIdStore.flush();
                            if (deviceIdValid) {
                                String prevDeviceId = deviceInfo2.deviceJson.optString("device_id");
                                if (!deviceId.equals(prevDeviceId)) {
                                    JSONObject newJson = deviceInfo2.deviceJson;
                                    // deviceJson is replaced by a new object holding the new
                                    // device_id instead of being changed in place.
                                    JSONObject updatedJson = new JSONObject();
                                    Utils.copyJson(updatedJson, newJson);
                                    updatedJson.put("device_id", deviceId);
                                    deviceInfo2.deviceJson = updatedJson;
                                    DeviceIdCache deviceIdStore = deviceInfo2.deviceIdStore;
                                    deviceIdStore.getClass();
                                    // The static cached device id is replaced with what
                                    // CacheStore.store returns, but only when the new id is valid
                                    // and Utils.isSameId says it differs from the cache.
                                    if (Utils.isValid(deviceId) && !Utils.isSameId(deviceId, DeviceIdCache.cachedDeviceId)) {
                                        CacheStore cacheStore = (CacheStore) deviceIdStore.cacheStore;
                                        String storedValue = (String) CacheStore.store(deviceId, DeviceIdCache.cachedDeviceId, new ReplaceTask(cacheStore, 7));
                                        DeviceIdCache.cachedDeviceId = storedValue;
                                    }
                                }
                            }
                            // install_id goes into prefs only when saveIfChanged reports true.
                            if (installIdValid && deviceInfo2.saveIfChanged(installId, "install_id")) {
                                editor2.putString("install_id", installId);
                            }
                            // A JSONException before this line skips apply(), so none of the
                            // staged prefs edits are written, though deviceJson may already hold
                            // the new device_id.
                            editor2.apply();
                        } catch (JSONException e5) {
                        }
                        register.toString();
                        success = true;
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
                break;
        }
        return success;
    }

    @Override
    public final long getFetchInterval() {
        switch (this.type) {
            case 0:
                // Type 0 uses the interval stored by the last config fetch, or six hours (21600000
                // ms) if none is stored; registration always uses six hours.
                return this.client.configStore.prefs.getLong("fetch_interval", 21600000L);
            default:
                return 21600000L;
        }
    }

    @Override
    public final long[] getRetryIntervals() {
        // The config fetch always uses LONG; registration picks by device status: 0 gives SHORT, 2
        // gives DEFAULT and any other value gives LONG.
        long[] intervals = LONG_RETRY_INTERVALS;
        switch (this.type) {
            case 0:
                break;
            default:
                int status = this.client.deviceInfo.getStatus();
                if (status == 0) {
                    intervals = SHORT_RETRY_INTERVALS;
                } else if (status == 2) {
                    intervals = DEFAULT_RETRY_INTERVALS;
                }
                break;
        }
        return intervals;
    }

    /**
     * Delays in milliseconds: LONG runs from 3 to 12 minutes over 8 steps, DEFAULT from 1 to 9
     * minutes over 11, and SHORT from 10 seconds to 9 minutes over 14.
     */
    public static final long[] LONG_RETRY_INTERVALS = {180000, 180000, 360000, 360000, 540000, 540000, 720000, 720000};
    public static final long[] DEFAULT_RETRY_INTERVALS = {60000, 60000, 60000, 120000, 120000, 180000, 180000, 360000, 360000, 540000, 540000};
    public static final long[] SHORT_RETRY_INTERVALS = {10000, 10000, 20000, 20000, 60000, 60000, 120000, 120000, 180000, 180000, 360000, 360000, 540000, 540000};
}
