/*
 * Static helpers that read and write int, long, string and boolean values in one private
 * SharedPreferences file. Writes use apply(), so a new value can be read at once while it is saved
 * to disk in the background. Each getter returns the given default when the key is absent.
 */
package com.taltavex.utils;

import android.content.Context;

public class SharedPrefsUtils {
    /**
     * Every method passes the same literal directly, so changing this constant alone would not
     * move any data.
     */
    private static final String PREFS_NAME = "iwater";

    public static void putInt(Context context, String key, int value) {
        // Mode 0 is MODE_PRIVATE.
        context.getSharedPreferences("iwater", 0).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // Throws ClassCastException if the key holds a value of a different type; the other
        // getters behave the same way.
        return context.getSharedPreferences("iwater", 0).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences("iwater", 0).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences("iwater", 0).getLong(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("iwater", 0).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("iwater", 0).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("iwater", 0).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("iwater", 0).edit().putBoolean(key, value).apply();
    }
}
