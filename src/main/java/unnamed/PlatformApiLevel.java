package unnamed;

/**
 * The Android API level read from android.os.Build.VERSION.SDK_INT, or null off Android.
 */
public final class PlatformApiLevel {
    public static final Integer value;

    static {
        Integer level = null;
        try {
            Object sdk = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (sdk instanceof Integer && (Integer) sdk > 0) {
                level = (Integer) sdk;
            }
        } catch (Throwable ignored) {
        }
        value = level;
    }

    private PlatformApiLevel() {
    }
}
