package unnamed;

import android.content.SharedPreferences;

/**
 * The AppLog id store kept in preferences (openudid, device_id). TaskRunner's Alipay report keeps
 * its service and last result here too.
 */
public final class CacheStore {
    public static volatile Object lastResult;
    public final SharedPreferences preferences;
    public Object service;

    public CacheStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Hands a new value that differs from the old one to task to store; returns the value now in force. */
    public static Object store(Object newValue, Object oldValue, ReplaceTask task) {
        if (newValue == null || newValue.equals(oldValue)) {
            return oldValue;
        }
        task.replace(newValue);
        return newValue;
    }
}
