/*
 * Decides how to answer an update-channel method call for "installPackage" or "validatePackage" by
 * running checks in a fixed order. A disposed installer gets no reply at all. After that the call
 * can be cancelled, rejected as an invalid APK, confirmed as valid, reported busy, or sent to the
 * unknown-sources settings screen before `startInstall` is reached.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build

import com.ixmelio.digitalselection.make.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class InstallPackageTask(val installer: AppUpdateChannelHandler, val call: MethodCall, val requestCode: Int, val result: MethodChannel.Result, val apkValid: Boolean) : Runnable {
  override fun run() {
    if (installer.disposed) {
      return
    }
    // Only installPackage is checked against the cancel counter, so once `installer.cancelCount`
    // no longer equals this task's requestCode, the install is answered as cancelled.
    if (call.method == "installPackage" && requestCode != installer.cancelCount) {
      result.error("cancelled", "更新页面已关闭", null)
      return
    }
    if (!apkValid) {
      result.error("invalid_apk", "更新文件无效，请确认下载地址为本应用的 APK 后重试", null)
      return
    }
    if (call.method == "validatePackage") {
      result.success(null)
      return
    }
    val activity: MainActivity = installer.activity
    // A result still held here means an earlier install is still being opened, so only one install
    // can be in flight.
    if (installer.pendingInstallResult != null) {
      result.error("busy", "正在打开安装界面，请稍候", null)
      return
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
      // The result is parked before launching settings so the activity result can complete it
      // later, and it is cleared if the launch throws, so later calls are not reported busy.
      installer.pendingInstallResult = result
      try {
        activity.startActivityForResult(Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())), 48125)
      } catch (e: Exception) {
        installer.pendingInstallResult = null
        result.error("permission_unavailable", "请在系统设置中允许安装此来源应用后重试", null)
      }
      return
    }
    installer.startInstall(result)
  }
}
