/*
 * Holds a package's name, version code and key, and serializes them to a three-field JSON object
 * under the short keys pn, v and pk.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {
    public final String packageKey;
    public final String packageName;
    public final int versionCode;

    public static JSONObject toJson(AppInfo info) {
        // A null input gives null, so toString on a failed build prints "null" through
        // String.valueOf.
        if (info == null) {
            return null;
        }
        try {
            return new JSONObject().put("pn", info.packageName).put("v", info.versionCode).put("pk", info.packageKey);
        } catch (JSONException e) {
            // A JSON failure is logged and yields null rather than a partial object.
            LogUtils.logError(e);
            return null;
        }
    }

    public AppInfo(String packageName, int versionCode, String packageKey) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.packageKey = packageKey;
    }

    @Override
    public final String toString() {
        return String.valueOf(toJson(this));
    }
}
