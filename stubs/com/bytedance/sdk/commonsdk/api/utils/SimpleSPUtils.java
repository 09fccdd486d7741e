// Stand-in for the ByteDance common SDK's preferences helper: one SharedPreferences file per name,
// in the context the SDK was started with (set by DJXSdk.init).
package com.bytedance.sdk.commonsdk.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class SimpleSPUtils {
    public static Context context;
    private static final HashMap<String, SimpleSPUtils> instances = new HashMap<>();
    private final SharedPreferences preferences;

    private SimpleSPUtils(String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SimpleSPUtils getInstance(String name) {
        SimpleSPUtils instance = instances.get(name);
        if (instance == null) {
            instance = new SimpleSPUtils(name);
            instances.put(name, instance);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
