package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ReflectionFilterHelper {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * The lifecycle track file the APM SDK wrote for that process on the UTC day of timestamp:
     * files/apminsight/TrackInfo/<day>/<process file name>.
     */
    public static File getTrackFile(long timestamp, String processName) {
        long day = timestamp / 86400000L;
        return new File(AppEnv.context.getFilesDir(), "apminsight/TrackInfo/" + day + "/" + AppEnv.toTrackFileName(processName));
    }

    /** Copies every key of src into dst. */
    public static void copyJson(JSONObject src, JSONObject dst) {
        if (src == null || dst == null) {
            return;
        }
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                dst.put(key, src.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /** Monitor events depend on no other event. */
    public static List defaultDependencies() {
        return Collections.emptyList();
    }
}
