/*
 * Walks an exception and each of its causes, testing every stack frame's class name against a
 * fixed package prefix.
 */
package com.taltavex.application.util;

/**
 * Tells whether a crash went through the Xposed framework.
 */
public class XposedChecker {
    private static final String XPOSED_PACKAGE = "de.robv.android.xposed";

    public static boolean isXposedCrash(Throwable ex) {
        // Moves to getCause until it reaches null.
        for (Throwable t = ex; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                // A prefix match, so classes in subpackages of that prefix count too.
                if (element.getClassName().startsWith(XPOSED_PACKAGE)) {
                    return true;
                }
            }
        }
        // Reached for a null argument or when no frame in the whole chain matches.
        return false;
    }
}
