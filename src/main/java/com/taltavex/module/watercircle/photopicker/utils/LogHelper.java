package com.taltavex.module.watercircle.photopicker.utils;

import android.util.Log;

/**
 * Debug log of the photo picker's pages.
 */
public class LogHelper {

    /**
     * Writes every message at debug level under the caller's tag.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
