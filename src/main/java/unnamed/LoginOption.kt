package unnamed

import org.json.JSONObject

/**
 * The cashier settings of one merchant app, as the settings service answered them (see
 * SettingsRequestCallback).
 */
class LoginOption(
    @JvmField val cacheSeconds: Int,
    @JvmField val localCacheSeconds: Int,
    @JvmField val loginOptType: Int,
    @JvmField val interceptConf: AppLogInitConfig?,
    @JvmField val loadingTimeout: Long?,
    @JvmField val fallbackConfig: FallbackConfig?,
    @JvmField val configJson: JSONObject?,
) {
    /** The opt_settings switches, defaults when the service sent none. */
    fun config(): ConfigSnapshot = ValueSupplier(2, this).invoke() as ConfigSnapshot

    fun launchOption(): ConfigSnapshot = config()

    fun bizTag(): String? = configJson?.optString("biz_tag")?.takeIf { it.isNotEmpty() }
}
