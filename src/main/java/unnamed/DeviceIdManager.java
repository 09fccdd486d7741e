/*
 * Bundles many unrelated roles into one class whose behaviour depends on an integer kind and an
 * untyped payload fixed or set at construction. The roles are a string map saved as JSON pairs, an
 * "openudid" value in a key-value store, a stored OAID record in shared preferences, a location
 * result sent on to a geolocation callback, a device-ID lookup through system settings or a bound
 * service, an HTTP request runner, and bridges that turn ad SDK and download events into
 * SparseArray callbacks. Each interface method casts payload to the one type it expects, so
 * calling a method that belongs to another role throws ClassCastException. isSupported writes the
 * package name that getOaid later reads, so it must run first on the same instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.alipay.sdk.app.AuthTask;
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationApiLog;
import com.google.android.gms.location.LocationResult;
import com.kwad.sdk.api.KsApkDownloadListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import kotlin.jvm.functions.Function3;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceIdManager implements IdPredicate, StoreResolver, UnifiedBannerADListener, OaidFetcher, KsApkDownloadListener, Runnable, ResultConsumer, NativeADEventListener, ADRewardListener, GDTAppDialogClickListener, ValueStore {
    /**
     * Filled lazily by getInstance() with kind 0 and a null payload, so any payload-casting method
     * called on it fails until payload is assigned.
     */
    public static DeviceIdManager instance;
    public static DeviceIdManager secondaryInstance;
    public static final RequestOptions DEFAULT_OPTIONS = new RequestOptions(0, 0, 0, false, false);
    public static final SharedState SHARED_STATE = new SharedState(0);
    /**
     * Fixed per instance: 4 means a JSON-backed LinkedHashMap, 5 makes onADClicked treat payload
     * as a banner loader, 6 wraps a KeyValueStore, 13 holds the OAID preferences, and 2 holds a
     * Function3.
     */
    public final int kind;
    /**
     * Public and mutable; isSupported overwrites it with a package name string, so one instance
     * cannot serve that role and another at once.
     */
    public Object payload;

    /** Restores a string map from a JSON array of [key, value] pairs. */
    public DeviceIdManager(String json) {
        this.kind = 4;
        this.payload = new LinkedHashMap<>();
        // Parsing stops at the first bad pair but keeps the pairs already read. For example,
        // [["a","1"],["b"]] stores a→1, then getString(1) on the second pair throws and is
        // reported. A repeated key overwrites the earlier value but keeps the first key's
        // position.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONArray pair = array.getJSONArray(i);
                ((LinkedHashMap) this.payload).put(pair.getString(0), pair.getString(1));
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized DeviceIdManager getInstance() {
        DeviceIdManager deviceIdManager = instance;
        if (deviceIdManager == null) {
            deviceIdManager = new DeviceIdManager(0, false);
            instance = deviceIdManager;
        }
        return deviceIdManager;
    }

    @Override
    public String get() {
        switch (this.kind) {
            case 4: {
                String result;
                try {
                    JSONArray array = new JSONArray();
                    // Rebuilds pairs in insertion order, the inverse of the String constructor: a
                    // map {a=1, b=2} yields [["a","1"],["b","2"]].
                    for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.payload).entrySet()) {
                        JSONArray pair = new JSONArray();
                        pair.put(entry.getKey()).put(entry.getValue());
                        array.put(pair);
                    }
                    result = array.toString();
                } catch (Throwable th) {
                    ErrorReporter.report(th);
                    // Any failure returns the empty array "[]" instead of a partial list.
                    result = new JSONArray().toString();
                }
                return result;
            }
            // Reads the same "openudid" key that accept() writes, on the same KeyValueStore
            // payload.
            default:
                return ((KeyValueStore) this.payload).getString("openudid");
        }
    }

    @Override
    public void accept(Object obj) {
        String value = (String) obj;
        ((KeyValueStore) this.payload).putString("openudid", value);
    }

    @Override
    public String apply(Object key, Object value, KeyValueStore store) {
        // The wrapper has kind 6, so compute can read and store "openudid" through the
        // KeyValueStore it wraps.
        return (String) store.compute((String) key, (String) value, new DeviceIdManager(store, 6));
    }

    /**
     * Returns null when the "oaid" entry is missing or empty. A field whose key is absent becomes
     * null, while a present key holding a non-numeric value gets the -1 fallback. For example,
     * {"id":"x","time":"abc"} gives time -1 and take_ms null.
     */
    public OaidModel loadOaidModel() {
        String stored = ((SharedPreferences) this.payload).getString("oaid", "");
        OaidModel oaidModel = null;
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            oaidModel = new OaidModel(json.optString("id", null), json.optString("req_id", null), json.has("is_track_limited") ? Boolean.valueOf(json.optBoolean("is_track_limited")) : null, json.has("take_ms") ? Long.valueOf(json.optLong("take_ms", -1L)) : null, json.has("time") ? Long.valueOf(json.optLong("time", -1L)) : null, json.has("query_times") ? Integer.valueOf(json.optInt("query_times", -1)) : null, json.has("hw_id_version_code") ? Long.valueOf(json.optLong("hw_id_version_code", -1L)) : null, 0);
            return oaidModel;
        } catch (Throwable th) {
            ModuleLogger.global().error(1, "Create model failed", th);
            return oaidModel;
        }
    }

    @Override
    public void onResult(Object obj) {
        LocationUpdateCallback callback = (LocationUpdateCallback) obj;
        LocationResult locationResult = (LocationResult) this.payload;
        // Holds the callback's monitor while reading its client's callbacks and delivering the
        // location.
        synchronized (callback) {
            if (callback.client.positionChangedCallback != null) {
                List locations = locationResult.getLocations();
                int size = locations.size();
                Location location;
                // An empty location list returns silently without stopping updates, unlike the
                // no-callback path below.
                if (size == 0) {
                    location = null;
                } else {
                    // the most recent location is the last one
                    location = (Location) locations.get(size - 1);
                }
                if (location == null) {
                    return;
                }
                // Ensures getExtras() is non-null before the altitude flag is written into it.
                if (location.getExtras() == null) {
                    location.setExtras(Bundle.EMPTY);
                }
                if (callback.options != null) {
                    location.getExtras().putBoolean("geolocator_use_mslAltitude", callback.options.useMslAltitude);
                }
                // Enrichment runs before delivery, so the listener receives the enriched location.
                callback.client.locationEnricher.enrich(location);
                callback.client.positionChangedCallback.onLocationChanged(location);
                return;
            }
            // Reached only when no position callback is registered; updates are then removed and
            // error code 2 is passed to the error callback if one exists.
            Log.e("FlutterGeolocator",
                    "LocationCallback was called with empty locationResult or no positionChangedCallback was registered.");
            GmsLocationClient client = callback.client;
            client.providerClient.removeLocationUpdates(client.locationCallback);
            ErrorListener errorCallback = callback.client.errorCallback;
            if (errorCallback != null) {
                errorCallback.onError(2);
            }
        }
    }

    @Override
    public OaidInfo getOaid(Context context) {
        HmsOaidInfo info = new HmsOaidInfo();
        info.hwIdVersionCode = 0L;
        int versionCode = 0;
        try {
            // The settings lookup is tried first; a non-empty pps_oaid returns at once with a
            // fixed hwIdVersionCode constant and no service binding.
            String oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
            String trackLimit = Settings.Global.getString(context.getContentResolver(), "pps_track_limit");
            if (!TextUtils.isEmpty(oaid)) {
                info.oaid = oaid;
                // parseBoolean gives false for null or any text other than "true" in any case, so
                // a missing track-limit setting reads as not limited.
                info.isTrackLimited = Boolean.parseBoolean(trackLimit);
                info.hwIdVersionCode = 202003021704L;
                return info;
            }
        } catch (Throwable th) {
            ModuleLogger.global().error(1, "getOaid failed", th);
        }
        Pair pair;
        // Falls back to binding the open-IDs service in the package isSupported stored; a null or
        // empty payload skips binding and leaves oaid unset with hwIdVersionCode 0.
        if (TextUtils.isEmpty((String) this.payload)) {
            pair = null;
        } else {
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage((String) this.payload);
            pair = (Pair) new ServiceConnector(context, intent, OaidProvider.defaultInstance).connect();
        }
        // A service reply sets oaid and the flag; the version code becomes that package's
        // versionCode, or stays 0 when the lookup returns null or throws.
        if (pair != null) {
            info.oaid = (String) pair.first;
            info.isTrackLimited = (Boolean) pair.second;
            String packageName = (String) this.payload;
            try {
                PackageInfo packageInfo = PackageUtils.getPackageInfo(0, packageName, context);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (Throwable th) {
                ModuleLogger.global().error(1, "getHwIdVersionCode failed", th);
            }
            info.hwIdVersionCode = versionCode;
        }
        // Returned even when both sources fail, so callers must check oaid rather than null.
        return info;
    }

    @Override
    public boolean isSupported(Context context) {
        int i = 0;
        if (context == null) {
            return false;
        }
        if (PackageUtils.isInstalled(context, "com.huawei.hwid")) {
            this.payload = "com.huawei.hwid";
            return true;
        } else if (PackageUtils.isInstalled(context, "com.huawei.hwid.tv")) {
            this.payload = "com.huawei.hwid.tv";
            return true;
        } else {
            this.payload = "com.huawei.hms";
            if (PackageUtils.isInstalled(context, "com.huawei.hms")) {
                i = 1;
            }
            return i != 0;
        }
    }

    /**
     * method picks GET (0) or POST (1). responseType 0 parses a JSON text response, and any other value
     * returns raw bytes. encrypt encrypts the body. Other failures return an empty array.
     */
    public byte[] request(byte method, String url, JSONObject body, HashMap headers, byte responseType, boolean encrypt) throws HttpStatusException {
        // payload must be an HttpRequester; its config supplies the logger and monitor, and its
        // encryptor is used when encrypt is true.
        HttpRequester requester = (HttpRequester) this.payload;
        ((HttpConfig) requester.config).logger.debug(11, null, "Start request http url: {}", url);
        HttpConfig httpConfig = (HttpConfig) requester.config;
        ModuleLogger logger = httpConfig.logger;
        // The monotonic start time goes to the monitor report, while wall-clock times stamp the
        // begin and end events.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long currentTimeMillis = System.currentTimeMillis();
        String requestId = UUID.randomUUID().toString();
        byte[] responseBody = new byte[0];
        HttpURLConnection connection = null;
        DataOutputStream dataOutputStream = null;
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            // Connect and read timeouts are 60 seconds each; a read timeout raises
            // SocketTimeoutException, which the catch turns into RequestTimeoutException with 408.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            if (method == 0) {
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
            } else if (method == 1) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
            } else {
                logger.info(11, null, "Unknown method");
                // An unknown method returns null, not an empty array, and no begin or end event is
                // dispatched.
                return null;
            }
            if (!headers.isEmpty()) {
                for (Object item : headers.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    // Entries with a null or empty key or value are skipped with a warning instead
                    // of being sent.
                    if (TextUtils.isEmpty((CharSequence) entry.getKey()) || TextUtils.isEmpty((CharSequence) entry.getValue())) {
                        logger.warn(11, null, "Header key is empty", new Object[0]);
                    } else {
                        connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            // gzip is requested on every call, which is why both read paths check
            // Content-Encoding.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // The begin event fires before the body is written, so listeners get the connection
            // before it sends anything.
            EventDispatcher.dispatch("do_request_begin", new RequestBeginEvent(requester, connection, requestId, url, body, method, currentTimeMillis));
            byte[] bodyBytes = null;
            if (body != null) {
                String bodyText = body.toString();
                if (encrypt) {
                    bodyBytes = ((Encryptor) requester.encryptor).encrypt(bodyText);
                } else {
                    bodyBytes = bodyText.getBytes("UTF-8");
                }
            }
            // A null body or one encoding to zero bytes writes nothing, even for POST.
            if (bodyBytes != null && bodyBytes.length > 0) {
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.write(bodyBytes);
                dataOutputStream.flush();
            }
            int responseCode = connection.getResponseCode();
            long responseTimeMillis = System.currentTimeMillis();
            logger.debug(11, null, "http response:{} message:{}", Integer.valueOf(responseCode), connection.getResponseMessage());
            MonitorReporter.report(httpConfig.getMonitor(), requestUrl, elapsedRealtime, responseCode, connection.getResponseMessage());
            // Any status other than 200, including other 2xx codes, dispatches an end event
            // carrying the status message and then throws.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                EventDispatcher.dispatch("do_request_end", new RequestEndEvent(requester, requestId, responseCode, null, connection.getResponseMessage(), responseTimeMillis, connection));
                throw new HttpStatusException(responseCode, connection.getResponseMessage());
            }
            if (responseType == 0) {
                // text response: read as JSON and attach the cookie header
                if (connection.getContentLength() < 10240) {
                    InputStream rawStream = connection.getInputStream();
                    if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                        GZIPInputStream gzipStream = new GZIPInputStream(rawStream);
                        bufferedReader = new BufferedReader(new InputStreamReader(gzipStream));
                    } else {
                        bufferedReader = new BufferedReader(new InputStreamReader(rawStream));
                    }
                    // available() only sets the builder's starting capacity, not how much is read.
                    StringBuilder builder = new StringBuilder(rawStream.available());
                    while (true) {
                        // readLine drops line endings and one "\n" is added back per line, so the
                        // text always ends with a newline.
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        builder.append(line);
                        builder.append("\n");
                    }
                    logger.debug(11, null, "http responseBody: {}", builder.toString());
                    // A body that is not a JSON object throws here, leading to the catch's -1 end
                    // event and an empty result.
                    JSONObject response = new JSONObject(builder.toString());
                    // With org.json, putting a null value removes the key, so a response without
                    // Set-Cookie has no such entry.
                    response.put("Set-Cookie", connection.getHeaderField("Set-Cookie"));
                    responseBody = response.toString().getBytes("UTF-8");
                } else {
                    logger.warn(11, null, "contentLength large than max");
                }
            } else {
                // binary response: read raw bytes
                inputStream = connection.getInputStream();
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until end of stream, so this path has no size limit,
                // unlike the text path.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                responseBody = byteArrayOutputStream.toByteArray();
                logger.debug(11, null, "http responseBody byte length: {}", responseBody.length);
            }
            // The success path closes its streams itself, because the finally below belongs only
            // to the failure path.
            EventDispatcher.dispatch("do_request_end", new RequestEndEvent(requester, requestId, responseCode, responseBody, null, responseTimeMillis, connection));
            LogUtils.closeQuietly(dataOutputStream);
            LogUtils.closeQuietly(bufferedReader);
            LogUtils.closeQuietly(inputStream);
            LogUtils.closeQuietly(byteArrayOutputStream);
            return responseBody;
        } catch (Throwable th) {
            try {
                logger.error(11, "Send request failed", th);
                if (th instanceof HttpStatusException) {
                    // Rethrown before the end event here, because the non-200 branch already
                    // dispatched one.
                    throw ((HttpStatusException) th);
                }
                EventDispatcher.dispatch("do_request_end", new RequestEndEvent(requester, requestId, -1, null, th.getMessage(), System.currentTimeMillis(), connection));
                if (th instanceof SocketTimeoutException) {
                    throw new RequestTimeoutException(408, "Request timeout");
                }
            } finally {
                LogUtils.closeQuietly(dataOutputStream);
                LogUtils.closeQuietly(bufferedReader);
                LogUtils.closeQuietly(inputStream);
                LogUtils.closeQuietly(byteArrayOutputStream);
            }
        }
        return responseBody;
    }

    @Override
    public void onADClicked() {
        // Kind 5 treats payload as a banner loader and every other kind as a native ad bridge, so
        // the constructor's kind decides which callback gets the click.
        switch (this.kind) {
            case 5: {
                AdLog.debug("onADClicked ");
                // Banner events need an adHolder with a callback, which onADReceive sets when a
                // banner view exists; without one the event is dropped.
                BannerAdHolder adHolder = ((GdtBannerLoader) this.payload).adHolder;
                if (adHolder != null && adHolder.callback != null) {
                    SparseArray array = new SparseArray<>();
                    // fillCallback fills the array under the same two keys that onADReceive sets
                    // directly; only the event code differs between these banner callbacks.
                    BridgeUtils.fillCallback(60004, array, -99999987, -99999985, Void.class);
                    adHolder.callback.apply(array);
                }
                return;
            }
            default: {
                MediationBaseAdBridge bridge = (GdtNativeAdBridge) this.payload;
                if (bridge.mGMAd != null) {
                    SparseArray<Object> array = new SparseArray<>();
                    BridgeUtils.fillCallback(1009, array, -99999987, -99999985, Void.class);
                    bridge.mGMAd.apply(array);
                }
                return;
            }
        }
    }

    @Override
    public void onADClosed() {
        AdLog.debug("onADClosed ");
        // Follows the banner click pattern with its own event code; nothing is sent without a
        // holder and callback.
        BannerAdHolder adHolder = ((GdtBannerLoader) this.payload).adHolder;
        if (adHolder != null && adHolder.callback != null) {
            SparseArray array = new SparseArray<>();
            BridgeUtils.fillCallback(60006, array, -99999987, -99999985, Void.class);
            adHolder.callback.apply(array);
        }
    }

    @Override
    public void onADError(AdError adError) {
    }

    @Override
    public void onADExposed() {
        // Always casts to the native ad bridge; unlike onADClicked, this method has no banner
        // branch.
        MediationBaseAdBridge bridge = (GdtNativeAdBridge) this.payload;
        if (bridge.mGMAd != null) {
            SparseArray<Object> array = new SparseArray<>();
            BridgeUtils.fillCallback(1008, array, -99999987, -99999985, Void.class);
            bridge.mGMAd.apply(array);
        }
    }

    @Override
    public void onADExposure() {
        AdLog.debug("onADExposure ");
        // Same holder check as the other banner events, with its own event code.
        BannerAdHolder adHolder = ((GdtBannerLoader) this.payload).adHolder;
        if (adHolder != null && adHolder.callback != null) {
            SparseArray array = new SparseArray<>();
            BridgeUtils.fillCallback(60009, array, -99999987, -99999985, Void.class);
            adHolder.callback.apply(array);
        }
    }

    @Override
    public void onADLeftApplication() {
        AdLog.debug("onADLeftApplication ");
        // Same holder check as the other banner events, with its own event code.
        BannerAdHolder adHolder = ((GdtBannerLoader) this.payload).adHolder;
        if (adHolder != null && adHolder.callback != null) {
            SparseArray array = new SparseArray<>();
            BridgeUtils.fillCallback(60012, array, -99999987, -99999985, Void.class);
            adHolder.callback.apply(array);
        }
    }

    @Override
    public void onADReceive() {
        AdLog.debug("onADReceive");
        // The holder is replaced only when a banner view exists; otherwise the earlier holder,
        // possibly null, is sent under key 50005.
        GdtBannerLoader loader = (GdtBannerLoader) this.payload;
        if (loader.loadCallback != null) {
            UnifiedBannerView bannerView = loader.bannerView;
            if (bannerView != null) {
                BannerAdHolder adHolder = new BannerAdHolder(0);
                adHolder.bannerView = bannerView;
                loader.adHolder = adHolder;
            }
            SparseArray array = new SparseArray<>();
            // Keys are set directly here instead of through fillCallback, and the holder is added
            // as a third entry.
            array.put(-99999987, 60008);
            array.put(-99999985, null);
            array.put(50005, loader.adHolder);
            loader.loadCallback.apply(array);
        }
    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onButtonClick(int button) {
        // The pressed button index is added beside the event code; nothing is sent without an init
        // config and its callback.
        GdtDownloadDialogBridge bridge = (GdtDownloadDialogBridge) this.payload;
        MediationInitConfig initConfig = bridge.initConfig;
        if (initConfig != null && initConfig.getInitCallback() != null) {
            SparseArray<Object> array = new SparseArray<>();
            BridgeUtils.fillCallback(8212, array, -99999987, -99999985, Void.class);
            array.put(8095, button);
            bridge.initConfig.getInitCallback().apply(array);
        }
    }

    @Override
    public void onDownloadFailed() {
        ((KsDownloadListenerBridge) this.payload).notifyOnDownloadFailed(-1L, -1L, null, null);
    }

    @Override
    public void onDownloadFinished() {
        ((KsDownloadListenerBridge) this.payload).notifyOnDownloadFinished(-1L, null, null);
    }

    @Override
    public void onDownloadStarted() {
        ((KsDownloadListenerBridge) this.payload).notifyOnDownloadStarted();
    }

    @Override
    public void onIdle() {
        ((KsDownloadListenerBridge) this.payload).notifyOnIdel();
    }

    @Override
    public void onInstalled() {
        ((KsDownloadListenerBridge) this.payload).notifyOnInstalled(null, null);
    }

    @Override
    public void onNoAD(AdError adError) {
        // Load failures are handled by the loader, which receives the SDK's AdError unchanged.
        AdLog.debug("onNoAD adError = " + adError);
        ((GdtBannerLoader) this.payload).onLoadFailed(adError);
    }

    @Override
    public void onPaused(int i) {
        ((KsDownloadListenerBridge) this.payload).notifyOnDownloadPause(-1L, -1L, null, null);
    }

    @Override
    public void onProgressUpdate(int progress) {
        ((KsDownloadListenerBridge) this.payload).notifyOnProgressUpdate(-1L, -1L, progress, 2);
    }

    @Override
    public void onReward(Map map) {
        // The SDK's reward map is not read: the amount and name come from the bridge, and the
        // verify flag is always true.
        MediationApiLog.e("TMe", "GdtFullVideoLoader onRewardVerify");
        MediationBaseAdBridge bridge = (RewardBridge) this.payload;
        if (bridge.mGMAd != null) {
            SparseArray<Object> array = new SparseArray<>();
            BridgeUtils.fillCallback(1018, array, -99999987, -99999985, Void.class);
            array.put(8017, Boolean.TRUE);
            array.put(8018, bridge.getRewardAmount());
            array.put(8019, bridge.getRewardName());
            bridge.mGMAd.apply(array);
        }
    }

    public DeviceIdManager(Context context) {
        // Kind 13 opens the preferences file whose "oaid" entry loadOaidModel reads, and
        // loadOaidModel casts payload to SharedPreferences.
        this.kind = 13;
        this.payload = PreferencesFactory.open(context, "device_register_oaid_refine");
    }

    /**
     * General constructor, used by apply with kind 6; the payload type must suit whichever method
     * will be called.
     */
    public DeviceIdManager(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Leaves payload null; getInstance uses this constructor with kind 0.
     */
    public DeviceIdManager(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 4 starts with an empty map for get(). Any other kind gets a placeholder Object and
     * builds a main-looper Handler whose reference is not stored.
     */
    public DeviceIdManager(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.payload = new LinkedHashMap<>();
                return;
            default:
                this.payload = new Object();
                new Handler(Looper.getMainLooper(), new MainThreadCallback(this, 0));
                return;
        }
    }

    /**
     * owner is not stored; only the action is kept, with kind 2.
     */
    public DeviceIdManager(Owner owner, Function3 action) {
        this.kind = 2;
        this.payload = action;
    }

    @Override
    public boolean test(Object id) {
        // Casts to String first, so a non-String id throws ClassCastException before validation.
        return Utils.isValid((String) id);
    }

    @Override
    public boolean matches(Object first, Object second) {
        return Utils.isSameId((String) first, (String) second);
    }

    @Override
    public void run() {
        // Passes the stored AuthTask to the static call, so payload must be an AuthTask when this
        // instance runs as a Runnable.
        AuthTask.a((AuthTask) this.payload);
    }
}
