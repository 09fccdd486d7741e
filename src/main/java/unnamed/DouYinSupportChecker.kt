package unnamed

import android.content.Context

/** Whether the Douyin app is installed and enabled, as the package manager reports it. */
object DouYinSupportChecker {
    @JvmStatic
    fun isSupported(context: Context): Boolean = runCatching {
        context.packageManager.getApplicationInfo("com.ss.android.ugc.aweme", 0).enabled
    }.getOrDefault(false)
}
