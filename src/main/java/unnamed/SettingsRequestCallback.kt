/*
 * Handles the result of a settings request. On failure it finishes the tag as unsuccessful. On
 * success it parses the JSON reply, stores timestamps and the raw sdk_conf_data under keys
 * prefixed by the request pair, puts a LoginOption into DyPayStore.loginOptions and updates
 * DyPayStore.settingsEnabled. Both paths end with DyPayStore.finish and a settings_monitor report
 * carrying the elapsed time and an is_success flag. EventContext is a lazily created singleton
 * that holds a list of Printers and sends one message to each of them.
 */
package unnamed

import android.util.Printer
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

// Define the logic that will be used to handle a result from an asynchronous operation.
class SettingsRequestCallback(@JvmField var tag: String) : ResultCallback {

    /**
     * Must be set when the request is sent, because net_duration is measured from it; left at 0,
     * the report would carry the current epoch milliseconds.
     */
    @JvmField
    var startTime: Long = 0L

    /**
     * Must be assigned before onSuccess runs, since it is read outside the try and an unset
     * lateinit throws there.
     */
    lateinit var request: Pair<String, String>

    /**
     * Finishes the tag as failed and reports is_success "0" with the elapsed time; nothing is
     * written to preferences.
     */
    override fun onFailure() {
        DyPayStore.finish(tag, false)
        PayEventReporter.reportWalletProcess(
            52,
            "api",
            JSONObject().apply {
                // Each put has its own try, so one failing field does not drop the other from the
                // report.
                try {
                    put("net_duration", System.currentTimeMillis() - startTime)
                } catch (e: Exception) {
                }
                try {
                    put("is_success", "0")
                } catch (e: Exception) {
                }
            },
            "settings_monitor",
            null
        )
    }

    override fun onSuccess(result: String) {
        // The settings key joins the two halves, e.g. ("a", "b") gives "ab", so last_update_time
        // is stored as "ablast_update_time"; every stored preference and loginOptions entry uses
        // this prefix.
        val settingsKey = request.first + request.second
        try {
            val jsonObject = JSONObject(result)
            val retCode = jsonObject.optString("ret_code")
            // Only a reply whose ret_code equals "CC000000" is stored; any other code goes
            // straight to finish(tag, true).
            if (retCode == "CC000000") {
                val lastUpdateTime = settingsKey + "last_update_time"
                val currentTime = System.currentTimeMillis()
                // The preference calls are null-safe, so when getPreferences() returns null the
                // write is skipped without error.
                DyPayStore.getPreferences()?.edit()?.putLong(lastUpdateTime, currentTime)?.apply()

                val sdkVersionKey = settingsKey + "last_sdk_version"

                val lastSdkVersion = "1.1.0.10"
                DyPayStore.getPreferences()?.edit()?.putString(sdkVersionKey, lastSdkVersion)?.apply()

                val sdkConfData = jsonObject.optJSONObject("sdk_conf_data")
                if (sdkConfData != null) {
                    //保存settingsInfo
                    val infoKey = settingsKey + "sdk_conf_info"
                    val info = sdkConfData.toString()
                    DyPayStore.getPreferences()?.edit()?.putString(infoKey, info)?.apply()

                    // A missing settings_cache_timeout or local_cache_timeout defaults to 3600,
                    // and a missing login_opt to 1.
                    val settingsCacheTimeout =
                        sdkConfData.optInt("settings_cache_timeout", 3600)
                    val localCacheTimeout =
                        sdkConfData.optInt("local_cache_timeout", 3600)
                    val loginOpt = sdkConfData.optInt("login_opt", 1)
                    //拦截策略
                    val interceptConf =
                        sdkConfData.optJSONObject("intercept_conf")?.run {
                            try {
                                // Built only when intercept_conf is present; a missing
                                // duplicated_order_time becomes 0 through optInt.
                                AppLogInitConfig(
                                    this.optInt(
                                        "duplicated_order_time"
                                    )
                                )
                            } catch (e: JSONException) {
                                null
                            }
                        }
                    //交易加载策略
                    val sdkLoadingStyle =
                        sdkConfData.optJSONObject("sdk_loading_style")
                            ?.run {
                                try {
                                    // Null when sdk_loading_style is absent; an object present
                                    // without loading_timeout yields 0.
                                    this.optLong("loading_timeout")
                                } catch (e: JSONException) {
                                    null
                                }
                            }

                    //应用被卸载后的处理开关，和回退的 h5 页面
                    val appUninstallHandler =
                        sdkConfData.optJSONObject("app_uninstalled_handle")
                            ?.run {
                                try {
                                    // need_handle defaults to 1 when the object exists without it.
                                    FallbackConfig(
                                        this.optInt("need_handle", 1),
                                        this.optString("h5_fallback_url")
                                    )
                                } catch (e: JSONException) {
                                    null
                                }
                            }

                    // Kept as the raw JSONObject, or null if absent, and passed to LoginOption
                    // unparsed.
                    val settings = sdkConfData.optJSONObject("opt_settings")

                    val loginOption = LoginOption(
                        settingsCacheTimeout,
                        localCacheTimeout,
                        loginOpt,
                        interceptConf,
                        sdkLoadingStyle,
                        appUninstallHandler,
                        settings
                    )
                    // Replaces any LoginOption stored earlier under the same settings key.
                    DyPayStore.loginOptions.put(
                        settingsKey,
                        loginOption
                    )
                    // Stays true unless config() returns a value whose enabled is exactly false,
                    // so a null config keeps settings enabled.
                    DyPayStore.settingsEnabled = loginOption.config()?.enabled != false
                }

            }
        } catch (e: Exception) {
        }
        // Runs even when parsing threw or ret_code did not match, because the outer catch takes
        // every exception; the tag is still finished as successful.
        DyPayStore.finish(tag, true)
        PayEventReporter.reportWalletProcess(
            52,
            "api",
            JSONObject().apply {
                try {
                    put("net_duration", System.currentTimeMillis() - startTime)
                } catch (e: Exception) {
                }
                try {
                    put("is_success", "1")
                } catch (e: Exception) {
                }
            },
            "settings_monitor",
            null
        )
    }

}


/**
 * 单例对象，持有打印器列表。
 */
class EventContext {

    @JvmField
    var mStartTime: Long = -1L

    @JvmField
    var mList = ArrayList<Printer?>()

    @JvmField
    var mExtraList = ArrayList<Any?>()

    companion object {
        @JvmField
        @Volatile
        var instance: EventContext? = null

        @JvmField
        var creationTime: Long = 0

        // 双重检查加锁，只创建一个实例
        @JvmStatic
        fun getInstance(): EventContext {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from each creating one.
            val current = instance
            if (current == null) {
                synchronized(EventContext::class.java) {
                    var created = instance
                    if (created == null) {
                        created = EventContext()
                        instance = created
                    }
                    return created
                }
            }
            return current
        }

        @JvmStatic
        fun printToAll(
            printers: ArrayList<Printer?>,
            msg: String
        ) {
            // Iterates by index up to a size read once before the loop; a null entry ends the
            // loop, so printers after it are never called.
            if (printers.size > 0) {
                try {
                    var i = 0

                    val n = printers.size
                    while (i < n) {
                        val printer = printers[i]
                        if (printer == null) {
                            break
                        } else {
                            printer.println(msg)
                            ++i
                        }
                    }
                } catch (e: Throwable) {
                    // A Throwable from any printer is reported and also stops the remaining
                    // printers.
                    ThrowableUtil.report(e)
                }
            }
        }

    }
}

class ConcurrentMapHolder {

    /**
     * Starts with capacity 16; ConcurrentHashMap rejects null keys and values.
     */
    @JvmField
    var map = ConcurrentHashMap<Any, Any>(16)
}
