/*
 * Wraps one SharedPreferences file behind static getters and setters, so code without an Activity
 * can read and write it.
 */
package com.jx.guxing.appkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the "set" preferences, the same file the screens read as spf.
 */
public class PreferenceUtils {

    /**
     * This is null until init runs, so any call made before the application's onCreate throws a
     * NullPointerException.
     */
    private static SharedPreferences spf;

    public static void init(Context context) {
        spf = context.getSharedPreferences("set", Context.MODE_PRIVATE);
    }

    /**
     * Gives "" when the key is unset.
     */
    public static String getString(String key) {
        return spf.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply returns at once and writes in the background; a read right after still sees the
        // new value.
        spf.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // An unset key reads as false.
        return spf.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return spf.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        spf.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return spf.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        spf.edit().putInt(key, value).apply();
    }
}
