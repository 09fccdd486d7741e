/*
 * Asks the package manager whether a package is installed; a lookup failure reads as false instead
 * of an exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {
    /**
     * Flags come first here, the reverse of PackageManager.getPackageInfo(name, flags).
     */
    public static PackageInfo getPackageInfo(int flags, String packageName, Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            return getPackageInfo(0, packageName, context) != null;
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean hasPackage(Context context, String packageName) {
        return isInstalled(context, packageName);
    }
}
