package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloudtv.BootApplication;
import com.google.gson.Gson;

/**
 * App-wide key/value store on one SharedPreferences file. Objects are kept as their Gson JSON;
 * putting a null object or string removes the key.
 */
public class SharedPrefManager {

    private static final String PREF_NAME = "mcloudtv_pref";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return BootApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            removeValue(key);
            return;
        }
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putObject(String key, Object value) {
        putString(key, value == null ? null : GSON.toJson(value));
    }

    /** The stored object, or null when the key is absent or its JSON doesn't fit the class. */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void removeValue(String key) {
        prefs().edit().remove(key).apply();
    }
}
