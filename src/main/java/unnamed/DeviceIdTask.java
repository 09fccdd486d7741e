/*
 * One function class whose type, fixed at construction, selects among six device-identifier
 * helpers run through execute, each taking its argument from objects[0]. Types 0, 2 and the
 * default probe for installed packages or a content provider, 1 reads or creates an ID kept in
 * SharedPreferences, 3 builds an IdProviderClient and 4 compares a PropertyReader value with "1".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceIdTask extends VarargFunction {
    public final int type;

    public DeviceIdTask(int type) {
        super(4);
        this.type = type;
    }

    @Override
    public final Object execute(Object[] objects) {
        boolean hasVersion = true;
        switch (this.type) {
            case 0:
                Context context = (Context) objects[0];
                // True if any of the three packages is installed; the third is checked only when
                // the first two are absent.
                if (PackageUtils.hasPackage(context, "com.huawei.hwid") || PackageUtils.hasPackage(context, "com.huawei.hwid.tv")) {
                    return true;
                }
                return PackageUtils.hasPackage(context, "com.huawei.hms");
            case 1:
                SharedPreferences sp = (SharedPreferences) objects[0];
                String cdid = sp.getString("cdid", "");
                // An empty stored value, which is also what a missing key gives, triggers a random
                // UUID; it is saved so later calls return the same ID.
                if (TextUtils.isEmpty(cdid)) {
                    cdid = UUID.randomUUID().toString();
                    PrefsUtil.putString(sp, "cdid", cdid);
                }
                return cdid;
            case 2:
                try {
                    PackageManager packageManager = ((Context) objects[0]).getPackageManager();
                    // Any failure in the provider lookup is swallowed and treated as absent.
                    if (packageManager != null) {
                        return packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
                    }
                } catch (Throwable ignored) {
                }
                return false;
            case 3:
                return new IdProviderClient((Context) objects[0]);
            case 4:
                return "1".equals(PropertyReader.read());
            default:
                try {
                    PackageInfo packageInfo = PackageUtils.getPackageInfo(0, "com.heytap.openid", (Context) objects[0]);
                    if (packageInfo == null) {
                        return false;
                    }
                    // getLongVersionCode exists from P (API 28); older levels read the int
                    // versionCode. A version below 1 counts as absent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (packageInfo.getLongVersionCode() < 1) {
                            hasVersion = false;
                        }
                    } else if (packageInfo.versionCode < 1) {
                        hasVersion = false;
                    }
                    return Boolean.valueOf(hasVersion);
                } catch (Throwable error) {
                    // Lookup errors are logged with the package name and reported as false.
                    ModuleLogger.instance().log(1, "Get package:{} info failed", error, "com.heytap.openid");
                    return false;
                }
        }
    }
}
