package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The system id manager found by reflection: its class, an instance and its getOAID(Context). All
 * stay null where the system has no such manager.
 */
public final class OaidReflector {
    public static Class<?> clazz;
    public static Object instance;
    public static Method getOaidMethod;

    static {
        try {
            clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            instance = clazz.newInstance();
            getOaidMethod = clazz.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            Log.e("IdentifierManager", "reflect exception!", e);
        }
    }
}
