/*
 * Builds the data-directory path of the context's device-protected storage as a string, and logs
 * an error under the class tag when that string is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;

public abstract class StorageUtils {
    private static final String TAG = "CommFun";
    public static String storageRootPath;

    public static String getStorageRootPath(Context context) {
        String path = "" + context.createDeviceProtectedStorageContext().getDataDir();
        if (TextUtils.isEmpty(path)) {
            HMSLog.e(TAG, "get storage root path of the current user failed.");
        }
        return path;
    }
}
