package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The cashier settings per app and merchant: fetched from the settings service at [settingsUrl]
 * (unset: no request is made) and kept in memory and in preferences.
 */
object DyPayStore {
    /** Where settings requests go; a setting, pointed at the service by whoever runs the cashier. */
    @JvmField
    var settingsUrl: String? = null

    @JvmField
    var preferences: SharedPreferences? = null

    @JvmField
    val loginOptions: MutableMap<String, LoginOption> = java.util.concurrent.ConcurrentHashMap()

    @JvmField
    var settingsEnabled: Boolean = true

    /** Whether dypay://aweme also needs Douyin at version 230900 or later. */
    @JvmField
    var legacyVersionCheck: Boolean = false

    private val waiting = LinkedHashMap<String, MutableList<(Boolean) -> Any?>>()

    @JvmStatic
    fun getPreferences(): SharedPreferences? = preferences

    @JvmStatic
    fun loginOptionFor(appId: String, merchantId: String): LoginOption? = loginOptions[appId + merchantId]

    /**
     * Requests the settings for [key] unless a request for it is already running; [callback] gets
     * whether the request succeeded once it ends (false at once when no settings service is set).
     */
    @JvmStatic
    fun preload(context: Context, key: SettingsRequest, force: Boolean, callback: ((Boolean) -> Any?)?) {
        if (preferences == null) preferences = context.applicationContext.getSharedPreferences("dy_pay_settings", Context.MODE_PRIVATE)
        val tag = key.appId + key.merchantId
        val url = settingsUrl
        if (url == null) {
            callback?.invoke(false)
            return
        }
        val start = synchronized(waiting) {
            val running = waiting[tag]
            if (running != null && !force) {
                callback?.let { running.add(it) }
                false
            } else {
                waiting.getOrPut(tag) { ArrayList() }.also { list -> callback?.let { list.add(it) } }
                true
            }
        }
        if (!start) return
        val request = SettingsRequestCallback(tag)
        request.request = Pair(key.appId, key.merchantId)
        request.startTime = System.currentTimeMillis()
        Thread(HttpPostTask(url, key.toJson().toString(), request)).start()
    }

    /** Ends the request [tag] and answers whoever waits for it. */
    @JvmStatic
    fun finish(tag: String, success: Boolean) {
        val callbacks = synchronized(waiting) { waiting.remove(tag) } ?: return
        callbacks.forEach { it.invoke(success) }
    }
}
