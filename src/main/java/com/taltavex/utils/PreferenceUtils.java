/*
 * String reads and writes go straight to SharedPrefsUtils, so a value put here is read back by
 * PreferenceHelper.getString under the same key.
 */
package com.taltavex.utils;

import android.content.Context;

/**
 * 偏好设置读写, in the same preferences file as PreferenceHelper.
 */
public class PreferenceUtils {

    public static String getString(Context context, String key, String defValue) {
        return SharedPrefsUtils.getString(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPrefsUtils.putString(context, key, value);
    }
}
