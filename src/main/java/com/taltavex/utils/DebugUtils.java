package com.taltavex.utils;

/**
 * 调试开关. The application sets it once at start.
 */
public class DebugUtils {

    /**
     * Volatile so the value set at start is seen on every thread.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugUtils.enabled = enabled;
    }
}
