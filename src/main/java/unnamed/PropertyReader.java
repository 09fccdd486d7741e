package unnamed;

import java.lang.reflect.Method;

/**
 * Reads the system property that tells whether the vendor's id service is supported.
 */
public final class PropertyReader {
    public static final String KEY = "persist.sys.identifierid.supported";

    public static String read() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, KEY, "0");
        } catch (Throwable th) {
            return null;
        }
    }
}
