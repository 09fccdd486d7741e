package unnamed

import android.content.Context

/** Usage stats: counts in prefs how often each named component has run. */
object AppStatsUtil {
    @JvmStatic
    fun record(context: Context, name: String) {
        val prefs = context.getSharedPreferences("app_stats", Context.MODE_PRIVATE)
        prefs.edit().putInt(name, prefs.getInt(name, 0) + 1).apply()
    }
}
