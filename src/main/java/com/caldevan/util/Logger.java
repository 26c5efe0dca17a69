package com.caldevan.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "caldevan";

    private Logger() {
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
