package unnamed;

import android.accounts.Account;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class DeviceRegistry {
    public static Account account;
    /**
     * Volatile, so a replaced map reference is seen by every thread.
     */
    public static volatile ConcurrentHashMap sessionMap = new ConcurrentHashMap<>();
    public volatile ConfigData registerParams;
    public ParamsProvider factoryHelper;

    public static void logNewUserModeFalse(Context context) {
        // The message always says isDebugChannel()=false, whatever the context.
        AppLogger.log("DeviceRegisterParameterFactory isNewUserMode false. context=" + context + " isDebugChannel()=false", null);
    }
}
