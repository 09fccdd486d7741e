// Stand-in for the Flutter embedding's ProcessTextPlugin: a(...) starts the chosen text-processing activity for the
// text and keeps the call's Result until that activity answers (onActivityResult).
package io.flutter.plugin.text;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class ProcessTextPlugin {
    public final Activity activity;
    public final Map<Integer, MethodChannel.Result> pending = new HashMap<>();

    public ProcessTextPlugin(Activity activity) {
        this.activity = activity;
    }

    public static void a(ProcessTextPlugin plugin, MethodChannel.Result result, ResolveInfo info, String text, boolean readOnly) {
        // The embedding also answers with an error when the plugin is not bound to an activity;
        // this stub skips that check and always uses the constructor's activity.
        if (info == null) {
            result.error("error", "Can't process text: no activity found", null);
            return;
        }
        int requestCode = result.hashCode();
        plugin.pending.put(requestCode, result);
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly);
        plugin.activity.startActivityForResult(intent, requestCode);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodChannel.Result result = pending.remove(requestCode);
        if (result == null) return false;
        result.success(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(Intent.EXTRA_PROCESS_TEXT) : null);
        return true;
    }
}
