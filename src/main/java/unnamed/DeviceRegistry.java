/*
 * Holds device registration state. The account and session map are static and shared across
 * instances, while register params and a JSON header are per instance. The ssid, uuid and
 * uuid_type getters read that header and return an empty string when the key is absent.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class DeviceRegistry {
    public static Account account;
    /**
     * Volatile, so a replaced map is seen by other threads.
     */
    public static volatile ConcurrentHashMap sessionMap = new ConcurrentHashMap<>();
    public volatile ConfigData registerParams;
    public ParamsProvider factoryHelper;
    /** The registered device's ids as the register answer gave them (device_id, install_id, ...). */
    public final JSONObject header = new JSONObject();

    public String getSsid() {
        return header.optString("ssid", "");
    }

    public String getUuid() {
        return header.optString("uuid", "");
    }

    public String getUuidType() {
        return header.optString("uuid_type", "");
    }

    /**
     * The context appears only in the logged text; nothing else is done with it.
     */
    public static void logNewUserModeFalse(Context context) {
        AppLogger.log("DeviceRegisterParameterFactory isNewUserMode false. context=" + context + " isDebugChannel()=false", null);
    }
}
