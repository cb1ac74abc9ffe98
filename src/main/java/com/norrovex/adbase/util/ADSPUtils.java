/*
 * Reads and writes library values in the private preferences file starry_ad_sp. Each getInstance
 * call wraps that same file anew, and every write is applied asynchronously.
 */
package com.norrovex.adbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The library's preferences. Doubles are kept as text, objects as gson JSON.
 */
public class ADSPUtils {
    private final SharedPreferences sp;

    private ADSPUtils(Context context) {
        sp = context.getSharedPreferences("starry_ad_sp", Context.MODE_PRIVATE);
    }

    public static ADSPUtils getInstance(Context context) {
        return new ADSPUtils(context);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * The default goes through String.valueOf and back, so a missing key yields defValue; stored
     * text that is not a number makes parseDouble throw NumberFormatException.
     */
    public double getDouble(String key, double defValue) {
        return Double.parseDouble(sp.getString(key, String.valueOf(defValue)));
    }

    public void putDouble(String key, double value) {
        sp.edit().putString(key, String.valueOf(value)).apply();
    }

    public void putObject(String key, Object value) {
        sp.edit().putString(key, new Gson().toJson(value)).apply();
    }

    /** Null when nothing is stored under key. */
    public <T> T getObject(String key, Type type) {
        String json = sp.getString(key, null);
        // The Type argument lets gson rebuild generic types such as lists.
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
