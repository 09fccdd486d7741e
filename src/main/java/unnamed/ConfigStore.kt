package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/** The mini AppLog's configuration: its app id and its preferences. */
class ConfigStore(application: Application, @JvmField val appInfo: AppLogInitConfig) {
    @JvmField
    val prefs: SharedPreferences = application.getSharedPreferences("dypay_applog_config", Context.MODE_PRIVATE)
}
