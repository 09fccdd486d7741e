/*
 * Static helpers for configuration, storage paths, key derivation and device checks, most of them
 * backed by static fields that are filled on first use. getGrsServerBean reads and parses a
 * bundled server config once, under lock. The crash and custom log paths are all built under the
 * directory cached by getFilesDirPath. readVkeyId and storeVkeyId share the class monitor and an
 * encrypted preferences file. parseGuideConfig and mergeServices turn JSON strings into values and
 * supply defaults for missing or bad input, while pbkdf2, getAppKey and isSpecialDevice each
 * derive a value on their own.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.File;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppConfigUtils {
    /**
     * This lock guards only grsServerBean. The vkey methods lock on the class object instead, so
     * the two groups never block each other.
     */
    public static final Object lock = new Object();
    public static File commonCrashLogFile;
    public static RpcResponseCallback grsServerBean;
    /**
     * hasGoogleFeature and isWatch start out null, are set on the first isSpecialDevice call and
     * are then reused for the life of the process.
     */
    public static Boolean hasGoogleFeature;
    public static Boolean isWatch;
    public static File nativeCrashDir;
    public static Boolean cachedState;
    public static Boolean cachedStateExtra;
    public static Method cachedMethod;
    /**
     * Holds the cached absolute files-dir path. Once it is set, even to the fallback, it is reused
     * and never recomputed.
     */
    public static String filesDirPath;

    public static RpcResponseCallback getGrsServerBean(Context context) {
        synchronized (lock) {
            RpcResponseCallback rpcResponseCallback = grsServerBean;
            if (rpcResponseCallback != null) {
                return rpcResponseCallback;
            }
            // The config file name is prefixed with the brand path from GrsApp and read as text
            // through the context.
            String readText = FileReaderUtil.readText(GrsApp.getInstance().getBrand("/") + "grs_sdk_server_config.json", context);
            // An empty or missing file returns null without caching anything, so the next call
            // reads the file again.
            if (TextUtils.isEmpty(readText)) {
                return null;
            }
            try {
                JSONObject jSONObject = new JSONObject(readText).getJSONObject("grs_server");
                ArrayList arrayList = null;
                JSONArray jSONArray = jSONObject.getJSONArray("grs_base_url");
                // An empty array leaves target null rather than setting an empty list.
                if (jSONArray != null && jSONArray.length() > 0) {
                    arrayList = new ArrayList();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        arrayList.add(jSONArray.get(i).toString());
                    }
                }
                // The bean is cached before its remaining fields are read. If
                // "grs_query_endpoint_2.0" or "grs_query_timeout" is missing, the JSONException
                // leaves a partly filled bean cached, and every later call returns it. An
                // exception before this line, such as a missing "grs_server" object, returns null
                // and leaves the cache empty.
                grsServerBean = new RpcResponseCallback();
                grsServerBean.target = arrayList;
                grsServerBean.owner = jSONObject.getString("grs_query_endpoint_2.0");
                grsServerBean.code = jSONObject.getInt("grs_query_timeout");
            } catch (JSONException e) {
                Logger.w("a", "getGrsServerBean catch JSONException: %s",
                        StringUtils.anonymizeMessage(e.getMessage()));
            }
            return grsServerBean;
        }
    }

    /**
     * Null, empty or unparseable input yields the default GuideConfig. Otherwise each field is
     * read with its own default, so one bad field does not discard the rest.
     */
    public static GuideConfig parseGuideConfig(String str) {
        int strategy;
        if (str == null || str.length() == 0) {
            return new GuideConfig();
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("strategy");
            // strategy accepts only 1, 2 or 3, whether stored as a number or as a numeric string.
            // Anything else, including "4" or a missing key, becomes 0.
            Integer intOrNull = StringsKt.toIntOrNull(optString);
            if (intOrNull != null && intOrNull.intValue() == 1) {
                strategy = 1;
            } else {
                if (intOrNull != null && intOrNull.intValue() == 2) {
                    strategy = 2;
                } else {
                    strategy = (intOrNull != null && intOrNull.intValue() == 3) ? 3 : 0;
                }
            }
            String optString2 = jSONObject.optString("first_guide_delay_ms");
            Long longOrNull = StringsKt.toLongOrNull(optString2);
            // Numeric strings are parsed first. Failing that, optLong coerces the value, so 1500.7
            // gives 1500, and a missing or non-numeric value gives 0.
            long delayMillis = longOrNull != null ? longOrNull.longValue() : jSONObject.optLong("first_guide_delay_ms", 0);
            String optString3 = jSONObject.optString("guide_interval_seconds");
            Long longOrNull2 = StringsKt.toLongOrNull(optString3);
            // Parsed the same way as the delay, but defaults to 86400 seconds when the key is
            // absent or not numeric.
            long cooldownSec = longOrNull2 != null ? longOrNull2.longValue() : jSONObject.optLong("guide_interval_seconds", 86400);
            String payTitle = optTrimmedString("pay_title", "请确认打开抖音完成支付", jSONObject);
            String payDesc = optTrimmedString("pay_desc", "抖音支付，过亿人都在用", jSONObject);
            String signTitle = optTrimmedString("sign_title", "请确认打开抖音完成签约", jSONObject);
            String signDesc = optTrimmedString("sign_desc", "", jSONObject);
            // The arguments must stay in this positional order to match the GuideConfig
            // constructor. Swapping two of them would silently swap those fields.
            return new GuideConfig(payTitle, strategy, delayMillis, payDesc, signTitle, signDesc, cooldownSec);
        } catch (JSONException unused) {
            return new GuideConfig();
        }
    }

    // Trimmed value of the key, or the fallback when it is blank
    public static String optTrimmedString(String key, String fallback, JSONObject jSONObject) {
        String optString = jSONObject.optString(key);
        String trimmed = StringsKt.trim(optString).toString();
        if (trimmed.length() <= 0) {
            trimmed = null;
        }
        if (trimmed != null) {
            return trimmed;
        }
        return fallback;
    }

    /**
     * The value is stored encrypted under the given key in the "vkeyid_settings" preferences. A missing,
     * empty or undecryptable entry returns null. The class-wide lock keeps this from interleaving
     * with storeVkeyId.
     */
    public static String readVkeyId(Context context, String key) {
        synchronized (AppConfigUtils.class) {
            if (context != null) {
                if (!StringUtils2.isEmpty("vkeyid_settings") && !StringUtils2.isEmpty(key)) {
                    try {
                        String string = context.getSharedPreferences("vkeyid_settings", Context.MODE_PRIVATE).getString(key, "");
                        if (StringUtils2.isEmpty(string)) {
                            return null;
                        }
                        // Decryption uses the key from HttpUploader.getKey, which is the same key
                        // storeVkeyId encrypts with, so the two methods must stay in step.
                        return HttpUploader.decrypt(HttpUploader.getKey(), string);
                    } catch (Throwable unused) {
                        return null;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Encrypts value and saves it under key in "vkeyid_settings". A null context or an empty key
     * does nothing. Any failure during encryption or the write is dropped silently, so callers
     * cannot tell whether the value was stored.
     */
    public static void storeVkeyId(Context context, String key, String value) {
        synchronized (AppConfigUtils.class) {
            if (StringUtils2.isEmpty("vkeyid_settings") || StringUtils2.isEmpty(key) || context == null) {
                return;
            }
            try {
                String encrypt = HttpUploader.encrypt(HttpUploader.getKey(), value);
                HashMap hashMap = new HashMap();
                hashMap.put(key, encrypt);
                ConfigReader.saveMap(context, "vkeyid_settings", hashMap);
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Returns the union of both "services" arrays with duplicates removed, in HashSet order. For
     * example, ["a","b"] and ["b","c"] give a, b and c in any order. Equal inputs are returned
     * unchanged, and two empty inputs give "". first must not be null, and a non-empty input without
     * "services" throws JSONException.
     */
    public static String mergeServices(String first, String second) throws JSONException {
        if (first.equals(second)) {
            return first;
        }
        HashSet hashSet = new HashSet();
        // An empty input adds nothing to the set. So mergeServices("", x) re-serializes x's
        // services with duplicates dropped, rather than returning x as given.
        if (!TextUtils.isEmpty(first)) {
            JSONArray jSONArray2 = new JSONObject(first).getJSONArray("services");
            for (int i = 0; i < jSONArray2.length(); i++) {
                hashSet.add(jSONArray2.getString(i));
            }
        }
        if (!TextUtils.isEmpty(second)) {
            JSONArray jSONArray3 = new JSONObject(second).getJSONArray("services");
            for (int i2 = 0; i2 < jSONArray3.length(); i2++) {
                hashSet.add(jSONArray3.getString(i2));
            }
        }
        if (hashSet.isEmpty()) {
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray4 = new JSONArray();
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            jSONArray4.put((String) it.next());
        }
        jSONObject.put("services", jSONArray4);
        return jSONObject.toString();
    }

    public static File getNativeCrashLogDir() {
        // This fast path takes no lock. AppEnv.context is read only when the cache is empty, to
        // build the path.
        File file = nativeCrashDir;
        if (file != null) {
            return file;
        }
        Context context = AppEnv.context;
        File file2 = nativeCrashDir;
        if (file2 == null) {
            file2 = new File(getFilesDirPath(context), "apminsight/CrashLogNative");
            nativeCrashDir = file2;
        }
        return file2;
    }

    public static String getFilesDirPath(Context context) {
        if (TextUtils.isEmpty(filesDirPath)) {
            try {
                // getFilesDir is called on the given context. Any exception, such as one from a
                // null context, stores "/sdcard/" as the cached path instead.
                filesDirPath = context.getFilesDir().getAbsolutePath();
            } catch (Exception e) {
                filesDirPath = "/sdcard/";
                e.printStackTrace();
            }
        }
        return filesDirPath;
    }

    public static File getJavaCrashLogDir(Context context) {
        // Unlike the native directory, this one is not cached, so each call builds a new File from
        // the cached base path.
        return new File(getFilesDirPath(context), "apminsight/CrashLogJava");
    }

    public static File getCustomLogFile(Context context) {
        // There is one file per process name, so separate processes of the app write to separate
        // files.
        return new File(getFilesDirPath(context) + "/apminsight/CustomFile/" + AppEnv.getProcessName());
    }

    /**
     * Always uses 10000 iterations. keyBits is the key length in bits, and useSha256 selects HMAC-SHA256 over
     * HMAC-SHA1. On an unsupported algorithm or an invalid spec the result is an empty array, so
     * callers must check its length.
     */
    public static byte[] pbkdf2(char[] password, byte[] salt, int keyBits, boolean useSha256) {
        try {
            return (useSha256 ? SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256") : SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")).generateSecret(new PBEKeySpec(password, salt, 10000, keyBits)).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            ReflectionFilterHelper.logError("PBKDF2", "pbkdf exception : " + e.getMessage());
            return new byte[0];
        }
    }

    public static File getCustomFile(Context context, String str) {
        return new File(getFilesDirPath(context) + "/apminsight/CustomFile/" + str);
    }

    public static File getCrashCommonLogFile(Context context, String str) {
        return new File(getFilesDirPath(context) + "/apminsight/CrashCommonLog/" + str);
    }

    public static File getDefaultCommonLogFile(Context context) {
        File file = commonCrashLogFile;
        // The file is cached on the first call. Later contexts are ignored, and the name reflects
        // whichever process called first.
        if (file == null) {
            file = new File(getFilesDirPath(context) + "/apminsight/CrashCommonLog/" + AppEnv.getProcessName());
            commonCrashLogFile = file;
        }
        return file;
    }

    public static String getAppKey() {
        String str;
        try {
            // Any failure, such as the application not yet being set, is logged and treated as an
            // empty package name.
            str = ApplicationHolder.application.getApplicationContext().getPackageName();
        } catch (Throwable th) {
            ErrorLogger.log(th);
            str = "";
        }
        // The package name is padded with zeros and cut to exactly 24 characters. For example,
        // "com.demo.app" (12 characters) gains 12 zeros, a name longer than 24 characters is
        // truncated, and an empty name gives 24 zeros.
        return (str + "0000000000000000000000000000").substring(0, 24);
    }

    /**
     * Returns true only when the "cn.google" system feature is present and the SDK level is either
     * below O or at least R.
     */
    public static boolean isSpecialDevice(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (isWatch == null) {
            isWatch = Boolean.valueOf(packageManager.hasSystemFeature("android.hardware.type.watch"));
        }
        if (hasGoogleFeature == null) {
            hasGoogleFeature = Boolean.valueOf(context.getPackageManager().hasSystemFeature("cn.google"));
        }
        Boolean bool = hasGoogleFeature;
        // When the feature is present, SDK levels O through Q (26 to 29) return false.
        if (bool.booleanValue() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            return true;
        }
        return false;
    }
}
