package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Checks the update file off the main thread: it must be the handler's own APK path and hold an
 * APK of this app. The outcome goes on to InstallPackageTask on the main thread.
 */
class PackageCheckTask(
    val handler: AppUpdateChannelHandler,
    val path: String?,
    val call: MethodCall,
    val cancelSnapshot: Int,
    val result: MethodChannel.Result,
) : Runnable {
    override fun run() {
        val activity = handler.activity
        val apk = handler.apkFile
        val apkValid = runCatching {
            path != null && File(path).canonicalPath == apk.canonicalPath && apk.isFile &&
                activity.packageManager.getPackageArchiveInfo(apk.path, 0)?.packageName == activity.packageName
        }.getOrDefault(false)
        activity.runOnUiThread(InstallPackageTask(handler, call, cancelSnapshot, result, apkValid))
    }
}
