package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The vivo id manager: reads the OAID from the system's id provider
 * (content://com.vivo.vms.IdProvider) and caches it.
 */
public final class VivoIdManager {
    public static VivoIdManager instance;
    public static Context appContext;
    public static boolean supported;
    public static String oaid;
    public static IdentifierObserver oaidObserver;

    private VivoIdManager() {
    }

    /** Keeps the application context and checks once whether the id provider exists. */
    public static synchronized VivoIdManager getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            supported = appContext.getPackageManager().resolveContentProvider("com.vivo.vms.IdProvider", 0) != null;
            instance = new VivoIdManager();
        }
        return instance;
    }

    /** Reads the id of idType (0 = OAID) from the provider into the cache; it stays null when absent. */
    public static void queryIdentifier(int idType) {
        if (idType != 0 || appContext == null) {
            return;
        }
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        try (Cursor cursor = appContext.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (RuntimeException e) {
            ModuleLogger.global().error(1, "query vivo oaid failed", e);
        }
    }
}
