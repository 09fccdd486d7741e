/*
 * Holds process-wide payment SDK state and helper routines in one singleton: device and ROM
 * probing, checks on whether an external app can be launched, deep-link choice, token extraction,
 * hashing and event logging. A launch decision runs from openAwemeForPay into canLaunchPayApp,
 * which ANDs an install check, a pending-install check, intent resolution and an optional version
 * floor. Logging depends on init, which builds the config store, device info and client once;
 * until then postEvent parks events in EventBuffer, and afterwards it hands them to the client's
 * queue and handler. getDeviceId can only persist its id once contextRef points at a live context.
 */
package com.ss.android.dypay.miniapplog

import android.app.Application
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.ss.android.dypay.activity.DyPayEntranceActivity
import com.ss.android.dypay.api.IDyPayEventCallback
import com.ss.android.dypay.base.ToBAppLogImpl
import com.ss.android.dypay.core.PayResultCallback
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppLogInitConfig
import unnamed.AppLogClient
import unnamed.AppLogEvent
import unnamed.AppLogSyncTask
import unnamed.CallbackLambda
import unnamed.ConfigStore
import unnamed.DeviceInfo
import unnamed.DyPayStore
import unnamed.EnumSupport
import unnamed.EventBuffer
import unnamed.LoginOption
import unnamed.PayEventReporter
import unnamed.PaymentKeys

object DyPayUtils {
    /**
     * In-memory cache for getDeviceId; empty means not yet loaded or generated.
     */
    private var deviceId: String = ""
    var extraInfo: String = ""
    /**
     * Held weakly so this singleton does not keep the context alive; getDeviceId reads it, and a
     * cleared or null reference means no SharedPreferences are used.
     */
    var contextRef: WeakReference<Context>? = null
    var currentAppName: String = ""
    @JvmField
    var eventCallback: IDyPayEventCallback? = null
    var payCallback: PayResultCallback? = null
    var appId: String? = null
    var paySource: String? = null
    var userUniqueId: String = ""

    /** The caller's AppLog aid, reported as outer_aid. */
    @JvmField
    var outerAid: String? = null
    var miuiChecked: Boolean = false
    var isMiui: Boolean = false

    @Volatile
    @JvmField
    var marketDyScheme: String = ""

    var scene: String? = null
    var debugEnabled: Boolean = false
    var loggingEnabled: Boolean = false
    var packageAlias: String? = null
    var sessionTag: String? = null

    @Volatile
    var application: Application? = null

    @Volatile
    var appConfig: ConfigStore? = null

    @Volatile
    var deviceInfo: DeviceInfo? = null
    /**
     * Null until init runs; postEvent checks it to choose between buffering and direct dispatch.
     */
    var eventDispatcher: AppLogClient? = null
    @JvmField
    var appLogImpl: ToBAppLogImpl? = null

    /**
     * Substring match against the lowercased manufacturer, so the keyword must be lowercase to
     * match; an empty keyword or a null manufacturer gives false.
     */
    fun isManufacturer(keyword: String): Boolean {
        if (TextUtils.isEmpty(keyword)) return false
        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: return false
        return keyword in manufacturer
    }

    /**
     * Exact match against the lowercased brand rather than a substring match, so the keyword must
     * be the complete lowercase brand.
     */
    fun isBrand(keyword: String): Boolean {
        val brand = Build.BRAND?.lowercase(Locale.ROOT)
        return TextUtils.equals(keyword, brand)
    }

    /**
     * True when the property contains either of the two markers, case-insensitively; a missing or
     * empty property gives false.
     */
    fun isEmuiRom(): Boolean {
        val emui = getSystemProperty("ro.build.version.emui")
        if (emui == null || TextUtils.isEmpty(emui)) return false

        if ("emui" !in emui.lowercase(Locale.ROOT)) {
            return "magicui" in emui.lowercase(Locale.ROOT)
        }
        return true
    }

    /**
     * Same two-marker test as isEmuiRom, applied to a different system property.
     */
    fun isVivoRom(): Boolean {
        val vivo = getSystemProperty("ro.vivo.os.build.display.id")
        if (vivo == null || TextUtils.isEmpty(vivo)) return false

        if ("originos" !in vivo.lowercase(Locale.ROOT)) {
            return "funtouch" in vivo.lowercase(Locale.ROOT)
        }
        return true
    }

    fun isQihooRom(): Boolean {
        // String templates render a null field as "null", so this string is never empty and the
        // check always runs on the concatenation of both fields.
        val productString = "${Build.MANUFACTURER}${Build.BRAND}"
        if (!TextUtils.isEmpty(productString)) {
            return "360" in productString.lowercase(Locale.ROOT) || "qiku" in productString.lowercase(
                Locale.ROOT
            )
        }
        return false
    }

    /**
     * Builds an explicit intent aimed at a fixed activity name in one of three packages picked by
     * ordinal; an ordinal of 3 or more falls back to the package for ordinal 0.
     */
    fun buildRooterIntent(target: Int, callback: CallbackLambda): Intent {
        // target is an unboxed enum value; switch on its ordinal
        val packageName = when (EnumSupport.ordinalOf(target)) {
            0 -> "com.ss.android.ugc.aweme"
            1 -> "com.ss.android.ugc.aweme.lite"
            2 -> "com.ss.android.ugc.live"
            else -> "com.ss.android.ugc.aweme"
        }
        val intent = Intent()
        intent.component = ComponentName(
            packageName,
            "com.ss.android.ugc.aweme.cjpay.DyPayRooterActivity"
        )
        // The callback receives the same Intent object that is returned, so any changes it makes
        // are carried into the return value.
        callback.invoke(intent)
        return intent
    }

    /**
     * Returns the token only when pay_source equals that value and the token is non-empty;
     * otherwise, invalid JSON included, the input comes back unchanged, e.g.
     * {"pay_source":"x","token":"t"} returns the whole string.
     */
    fun extractToken(data: String): String {
        try {
            val json = JSONObject(data)
            val paySource = json.optString("pay_source")
            if (paySource == "outer_bdpay") {
                val token = json.optString("token")
                if (token.isNotEmpty()) {
                    return token
                }
            }
        } catch (_: JSONException) {
        }
        return data
    }

    @JvmStatic
    fun openAwemeForPay(context: Context?, uri: String?): Boolean {
        // With no uri the target follows scene: an empty scene and the sign scene get their own
        // cashier links, and a null or any other scene gets the default link.
        val target = if (uri.isNullOrEmpty()) {
            when (scene) {
                "" -> "ttcjpay://dypay/cashier"
                "sign_and_pay" -> "ttcjpay://dypay/sign"
                else -> "dypay://aweme"
            }
        } else {
            uri
        }
        // A minimum version is passed only for the default link when the store flag is set; every
        // other target skips the version check.
        val minVersion = if (target == "dypay://aweme" && DyPayStore.legacyVersionCheck) {
            230900L
        } else {
            null
        }
        return canLaunchPayApp(context, "com.ss.android.ugc.aweme", target, minVersion)
    }

    /**
     * Reads a system property through reflection; any failure, including a null result failing the
     * String cast, returns null.
     */
    fun readSystemProperty(key: String): String? {
        try {
            val sp = Class.forName("android.os.SystemProperties")
            return sp.getDeclaredMethod("get", String::class.java).invoke(sp, key) as String
        } catch (e: Exception) {
            return null
        }
    }

    fun getSystemProperty(key: String): String? {
        try {
            val sp = Class.forName("android.os.SystemProperties")
            return sp.getDeclaredMethod("get", String::class.java).invoke(sp, key) as String
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Resolves lazily in three steps: the memory cache, then the stored preference, then a new id
     * made of current millis followed by a random number from 0 to 9999 with no padding, so a
     * random value of 7 adds a single digit.
     */
    fun getDeviceId(): String {
        if (deviceId.isEmpty()) {
            val sharedPreferences: SharedPreferences? =
                contextRef?.get()?.getSharedPreferences("dy_pay_device_info", Context.MODE_PRIVATE)
            val cachedId = sharedPreferences?.getString("device_id", "") ?: ""
            deviceId = cachedId
            if (deviceId.isEmpty()) {
                deviceId = "${System.currentTimeMillis()}${SecureRandom().nextInt(10000)}"
                // When prefs are unavailable the new id lives only in memory, and a later process
                // generates a different one.
                val editor = sharedPreferences?.let { it.edit() }
                editor?.putString("device_id", deviceId)
                editor?.apply()
            }
        }
        return deviceId
    }

    // Identifies the vendor ROM and its version, falling back to Build.DISPLAY.
    @JvmStatic
    fun getRomVersion(): String {
        // MIUI is detected by whether its build class can be loaded at all; a load failure means
        // false.
        val isMiui = try {
            Class.forName("miui.os.Build").name.isNotEmpty()
        } catch (e: Exception) {
            false
        }
        return try {
            // Branch order matters: the first matching probe wins, and a missing property is
            // rendered as "null" inside the result string.
            if (isMiui) {
                "MIUI".uppercase(Locale.ROOT) + "_" +
                        getSystemProperty("ro.miui.ui.version.name") + "_" +
                        Build.VERSION.INCREMENTAL
            } else if (!TextUtils.isEmpty(Build.MANUFACTURER) && "oppo" in Build.MANUFACTURER.lowercase(
                    Locale.ROOT
                )
            ) {
                "ColorOS".uppercase(Locale.ROOT) + "_" +
                        getSystemProperty("ro.build.version.opporom") + "_" +
                        Build.DISPLAY
            } else if (isVivoRom()) {
                getSystemProperty("ro.vivo.os.build.display.id")
                    .toString() + "_" + getSystemProperty("ro.vivo.product.version").toString()
            } else if (isEmuiRom()) {
                getSystemProperty("ro.build.version.emui")
                    .toString() + "_" + Build.DISPLAY
            } else if (!TextUtils.isEmpty(Build.DISPLAY) && "amigo" in Build.DISPLAY.lowercase(
                    Locale.ROOT
                )
            ) {
                Build.DISPLAY.toString() + "_" + getSystemProperty("ro.gn.sv.version")
                    .toString()
            } else if (isQihooRom()) {
                "360".uppercase(Locale.ROOT) + "_" +
                        getSystemProperty("ro.build.uiversion") + "_" +
                        Build.DISPLAY
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.letv.release.version"))) {
                "eui".uppercase(Locale.ROOT) + "_" +
                        getSystemProperty("ro.letv.release.version") + "_" +
                        Build.DISPLAY
            } else {
                Build.DISPLAY ?: ""
            }
        } catch (e: Exception) {
            // Any exception thrown while probing falls back to the display string, or an empty one
            // when it is null.
            Build.DISPLAY ?: ""
        }
    }

    /**
     * Fills the key fields from the reader by parameter name; the reader is called for every name
     * in this fixed order.
     */
    fun fillPayParams(keys: PaymentKeys, reader: (String) -> String) {
        keys.appId = reader("appid")
        keys.partnerId = reader("partnerid")
        keys.prepayId = reader("prepayid")
        keys.packageValue = reader("package")
        reader("noncestr")
        reader("timestamp")
        reader("sign")
        keys.preEntrustwebId = reader("pre_entrustweb_id")
        keys.payscoreApplyToken = reader("payscore_apply_token")
    }

    @JvmStatic
    fun getAppInfoJson(context: Context?, packageName: String): JSONObject? {
        // A null context or blank package gives null, while a lookup failure still returns an
        // object, left empty or partly filled.
        if (context == null || packageName.length == 0) {
            return null
        } else {
            val info = JSONObject()
            try {
                val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                // Uses the long version code on API 28 and later and the int code on older APIs,
                // so the JSON value type depends on the OS level.
                val versionCode: Any =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode
                info.put("version_code", versionCode)
                info.put("version_name", packageInfo.versionName)
                val installTime = packageInfo.firstInstallTime
                // Timestamps are formatted in the default locale and time zone; if formatting
                // fails, an empty string is stored instead.
                val installTimeStr = try {
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    ).format(Date(installTime))
                } catch (_: Exception) {
                    ""
                }
                info.put("first_install_time", installTimeStr)
                val updateTime = packageInfo.lastUpdateTime
                val updateTimeStr = try {
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    ).format(Date(updateTime))
                } catch (_: Exception) {
                    ""
                }
                info.put("last_update_time", updateTimeStr)
                return info
            } catch (_: Exception) {
                return info
            }
        }
    }

    /**
     * Reads column 0 of the first row that the content URI returns: "1" maps to true, "0" to
     * false, and any other value, a missing provider or any thrown error maps to null.
     */
    fun queryFlag(activity: DyPayEntranceActivity?, uri: String): Boolean? {
        return try {
            val parsed = Uri.parse(uri)
            val contentResolver: ContentResolver? = activity?.contentResolver
            val cursor: Cursor? = contentResolver?.query(parsed, null, null, null, null)
            // use closes the cursor also when it is empty and reading column 0 throws.
            val result = cursor?.use {
                it.moveToFirst()
                it.getString(0)
            }
            when (result) {
                "1" -> true
                "0" -> false
                else -> null
            }
        } catch (throwable: Throwable) {
            throwable.message; null
        }
    }

    @JvmStatic
    fun canLaunchPayApp(
        context: Context?,
        packageName: String,
        url: String?,
        minVersionCode: Long?
    ): Boolean {
        // Set to true only if the package is found; the pending-install check below can still turn
        // it false.
        var installed = false
        if (context != null) {
            val pkgInfo = try {
                context.packageManager.getApplicationInfo(packageName, 0)
            } catch (_: Exception) {
                null
            }
            if (pkgInfo != null) {
                installed = try {
                    // Only the first login option decides whether a pending install blocks the
                    // launch; with no options the check is off.
                    val installingCheck =
                        DyPayStore.loginOptions.entries.let { entries ->
                            val firstOption: LoginOption? = entries.firstOrNull()?.value
                            firstOption != null && firstOption.config().installingCheck
                        }
                    val pm = context.packageManager
                    val pkgInstaller = pm.packageInstaller
                    val pkgSessions = pkgInstaller.getAllSessions()
                    var notInstalling = true
                    for (sessionInfo in pkgSessions) {
                        if (TextUtils.equals(sessionInfo.appPackageName, packageName)) {
                            notInstalling = false
                            break
                        }
                    }
                    // The installing event is reported whenever a session exists, even if the
                    // check is off and the launch goes ahead.
                    if (!notInstalling) {
                        PayEventReporter.reportWalletProcess(
                            60,
                            "api",
                            null,
                            "app_is_installing",
                            null
                        )
                    }
                    // A pending install session only blocks the launch when the first login option enables the check
                    if (installingCheck) notInstalling else true
                } catch (_: Exception) {
                    // If the session query throws, the app is treated as installed.
                    true
                }
            }
        }

        var urlValid = false
        if (context != null) {
            val urlIntent = Intent("android.intent.action.VIEW").apply {
                data = Uri.parse(url)
            }
            // The URL counts as valid only when some activity can handle a VIEW intent for it.
            urlValid = urlIntent.resolveActivity(context.packageManager) != null
        }

        var versionOk = true
        if (minVersionCode != null) {
            var installedVersion: Long? = null
            if (context != null && packageName.length != 0) {
                try {
                    val pi = context.packageManager.getPackageInfo(packageName, 0)
                    installedVersion =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode else pi.versionCode.toLong()
                } catch (_: Exception) {
                }
            }
            // If the installed version cannot be read, the version check passes.
            versionOk = if (installedVersion != null) {
                if (installedVersion.toString().length == minVersionCode.toString().length) {
                    minVersionCode <= installedVersion
                } else {
                    true
                }
            } else {
                true
            }
        }

        // All three conditions must hold; a null context always gives false, since installed and
        // urlValid stay false.
        return installed && urlValid && versionOk
    }

    fun md5(input: String): String {
        // An empty input returns an empty string without hashing.
        if (input.length == 0) return ""
        val md5Instance: MessageDigest
        return try {
            md5Instance = MessageDigest.getInstance("MD5")
            val sb = StringBuilder()
            val digest = md5Instance.digest(input.toByteArray(Charsets.UTF_8))
            for (byte in digest) {
                // Masking with 0xFF turns a signed byte into 0..255 so that, for example, -1
                // becomes "ff", and a single digit is zero-padded, so 10 becomes "0a"; the result
                // is always 32 hex characters.
                var hex = Integer.toHexString(byte.toInt() and 0xFF)
                if (hex.length == 1) hex = "0$hex"
                sb.append(hex)
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }
    }

    fun init(context: Context, info: AppLogInitConfig) {
        synchronized(this) {
            // Only the first call builds anything; later calls are ignored even if they pass a
            // different config.
            if (application == null) {
                val app = context.applicationContext as Application
                application = app
                // Construction order is required: the device info needs the store, and the client
                // needs both.
                val store = ConfigStore(app, info).also { appConfig = it }
                val device = DeviceInfo(app, store).also { deviceInfo = it }
                val client = AppLogClient(app, store, device).also { eventDispatcher = it }
                // Device register (1) and log config (0) run once the client exists.
                AppLogSyncTask(client, 0L, 1).start()
                AppLogSyncTask(client, 0L, 0).start()
            }
        }
    }

    fun postEvent(name: String, params: JSONObject?) {
        // Events with an empty name are dropped silently.
        if (TextUtils.isEmpty(name)) return
        val queued = AppLogEvent(name, params?.toString())
        val dispatcher = eventDispatcher
        if (dispatcher == null) {
            // Buffer events until the dispatcher is initialized, keeping at most ~300
            val pending = EventBuffer.pendingEvents
            synchronized(pending) {
                if (pending.size > 300) {
                    pending.poll()
                }
                pending.add(queued)
            }
            return
        }

        synchronized(dispatcher.eventQueue) {
            dispatcher.eventQueue.add(queued)
        }
        // Removing and re-posting resets the 100 ms delay on every call, so a burst of events
        // leads to a single delayed message after the last one.
        dispatcher.handler.removeMessages(EVENT_MESSAGE_WHAT)
        dispatcher.handler.sendEmptyMessageDelayed(EVENT_MESSAGE_WHAT, 100L)
    }

    /**
     * For example, "a" and "b" give "a_b".
     */
    fun joinWithUnderscore(prefix: String, suffix: String): String {
        return "${prefix}_$suffix"
    }

    /**
     * The message code postEvent uses to schedule delayed processing on the dispatcher's handler.
     */
    private const val EVENT_MESSAGE_WHAT = 4
}
