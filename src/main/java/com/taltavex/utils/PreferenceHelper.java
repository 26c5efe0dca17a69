/*
 * Static pass-throughs to SharedPrefsUtils for string, long and boolean values, each taking a
 * Context and the caller's key. None keeps state, caches or converts, so a read returns whatever
 * SharedPrefsUtils gives for that key, and defValue is passed on unchanged.
 */
package com.taltavex.utils;

import android.content.Context;

/**
 * 偏好设置读写. All values live in the one preferences file of SharedPrefsUtils ("iwater"); the
 * names with and without the "2" read and write the same entries.
 */
public class PreferenceHelper {

    public static String getString(Context context, String key, String defValue) {
        return SharedPrefsUtils.getString(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPrefsUtils.putString(context, key, value);
    }

    public static String getString2(Context context, String key, String defValue) {
        return SharedPrefsUtils.getString(context, key, defValue);
    }

    public static void putString2(Context context, String key, String value) {
        SharedPrefsUtils.putString(context, key, value);
    }

    /**
     * Long and boolean values exist only under the names ending in 2; there is no getLong or
     * getBoolean here.
     */
    public static long getLong2(Context context, String key, long defValue) {
        return SharedPrefsUtils.getLong(context, key, defValue);
    }

    public static void putLong2(Context context, String key, long value) {
        SharedPrefsUtils.putLong(context, key, value);
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return SharedPrefsUtils.getBoolean(context, key, defValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        SharedPrefsUtils.putBoolean(context, key, value);
    }
}
