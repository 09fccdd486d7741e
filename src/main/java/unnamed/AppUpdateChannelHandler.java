/*
 * Serves the Flutter method channel buymux/app_update for in-app updates. It hands out a cache
 * path for the download and queues package validation or installation on a single background
 * thread. It also opens the system package installer through a FileProvider URI. The channel is
 * bound to this handler in the constructor. A cancel counter is snapshotted and passed along with
 * each queued request. A held install result blocks new downloads until cancelInstall errors it
 * out and clears it.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixmelio.digitalselection.make.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppUpdateChannelHandler implements MethodChannel.MethodCallHandler {
    public final MainActivity activity;
    public final MethodChannel channel;
    /**
     * Incremented on every cancelInstall. Its value at the moment a validate or install request is
     * queued is given to that request's task.
     */
    public int cancelCount;
    /**
     * Single thread, so queued validate and install tasks run one at a time in submission order.
     */
    public final ExecutorService executor;
    public boolean disposed;
    /**
     * While non-null, prepareDownload refuses. cancelInstall completes it with a "cancelled" error
     * and clears it.
     */
    public MethodChannel.Result pendingInstallResult;

    /**
     * Builds a new File each call, always at the same cache path, so prepareDownload and
     * startInstall agree on the location.
     */
    public final File getApkFile() {
        return new File(this.activity.getCacheDir(), "app_updates/update.apk");
    }

    public AppUpdateChannelHandler(MainActivity activity, BinaryMessenger binaryMessenger) {
        this.activity = activity;
        this.channel = new MethodChannel(binaryMessenger, "buymux/app_update");
        this.executor = Executors.newSingleThreadExecutor();
        this.channel.setMethodCallHandler(this);
    }

    public final void startInstall(MethodChannel.Result result) {
        MainActivity activity = this.activity;
        try {
            // Any failed precondition throws into the catch block, which answers install_failed.
            // The file must exist and the activity must still be alive to start the installer.
            if (!getApkFile().isFile() || activity.isFinishing() || activity.isDestroyed()) {
                throw new IllegalStateException("Check failed.");
            }
            // getUriForFile throws when no provider matches this authority (package name plus
            // ".app_update.files"), which also ends in install_failed.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".app_update.files", getApkFile());
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant flag together with the URI in ClipData lets the installer read the
            // file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri("APK", uri));
            activity.startActivity(intent);
            // Success means only that the installer screen was launched, not that installation
            // finished.
            result.success(null);
        } catch (Exception e) {
            result.error("install_failed", "无法打开安装界面，请重试", null);
        }
    }

    @Override 
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        if (method == null) {
            result.notImplemented();
            return;
        }
        // The hashCode picks a case and equals confirms the name, so a colliding hash falls
        // through to notImplemented at the end.
        switch (method.hashCode()) {
            case -1014222399:
                if (method.equals("cancelInstall")) {
                    // The counter rises before the pending result is failed, so tasks queued
                    // earlier hold an older count.
                    this.cancelCount++;
                    MethodChannel.Result pending = this.pendingInstallResult;
                    if (pending != null) {
                        pending.error("cancelled", "更新页面已关闭", null);
                    }
                    // Cleared whether or not a result was pending, and the cancel call itself
                    // always succeeds.
                    this.pendingInstallResult = null;
                    result.success(null);
                    return;
                }
                break;
            case -563057072:
            case 797061675:
                if (method.equals("validatePackage") || method.equals("installPackage")) {
                    String path = methodCall.argument("path");
                    int count = this.cancelCount;
                    // No reply is sent here; the queued task receives the result and must answer
                    // it.
                    this.executor.execute(new PackageCheckTask(this, path, methodCall, count, result));
                    return;
                }
                break;
            case 1736262319:
                if (method.equals("prepareDownload")) {
                    try {
                        if (this.pendingInstallResult != null) {
                            throw new IllegalStateException("Check failed.");
                        }
                        // Creates the directory when missing and deletes any earlier APK. On
                        // success, the caller receives the absolute path of a file that does not
                        // exist yet.
                        File parentFile = getApkFile().getParentFile();
                        if (!parentFile.isDirectory()) {
                            File parentDir = getApkFile().getParentFile();
                            if (!parentDir.mkdirs()) {
                                throw new IllegalStateException("Check failed.");
                            }
                        }
                        if (getApkFile().exists() && !getApkFile().delete()) {
                            throw new IllegalStateException("Check failed.");
                        }
                        result.success(getApkFile().getAbsolutePath());
                    } catch (Exception e) {
                        result.error("prepare_failed", "无法准备更新文件，请检查存储空间后重试", null);
                    }
                    return;
                }
                break;
            default:
                break;
        }
        result.notImplemented();
    }
}
