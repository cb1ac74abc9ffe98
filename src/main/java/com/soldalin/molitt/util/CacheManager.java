/*
 * Process-wide wrapper over the "app_cache" SharedPreferences file, created lazily from the
 * application. Each put writes with apply, so gets see the value at once while the disk write
 * happens in the background. Objects go through Gson as JSON strings under the same keys the plain
 * string getter uses.
 */
package com.soldalin.molitt.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.soldalin.molitt.app.App;

/**
 * Key-value store of the app, kept in SharedPreferences; objects are stored as JSON.
 */
public class CacheManager {

    /**
     * volatile together with the double check means other threads see the instance only after it
     * is fully built.
     */
    private static volatile CacheManager instance;

    private final SharedPreferences preferences;

    private CacheManager(Context context) {
        preferences = context.getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(App.getInstance());
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        // Returns null when the key is absent, and getObject relies on that.
        return preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean readBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public <T> T getObject(String key, Class<T> clazz) {
        // A missing key gives null JSON, which Gson turns into a null result; the stored JSON must
        // match the fields of clazz.
        return new Gson().fromJson(getString(key), clazz);
    }

    public void putObject(String key, Object value) {
        // Gson writes the text "null" for a null value, so the key is kept rather than removed.
        putString(key, new Gson().toJson(value));
    }
}
