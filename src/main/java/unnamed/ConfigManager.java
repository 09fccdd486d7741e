package unnamed;

import android.content.SharedPreferences;

import org.json.JSONArray;

/** AppLog's configuration: the init config, the stored settings and the server's blocked events. */
public final class ConfigManager {
    public final AppLogInitConfig initConfig;
    public final SharedPreferences preferences;
    public JSONArray blockedEvents;

    public ConfigManager(AppLogInitConfig initConfig, SharedPreferences preferences) {
        this.initConfig = initConfig;
        this.preferences = preferences;
    }
}
