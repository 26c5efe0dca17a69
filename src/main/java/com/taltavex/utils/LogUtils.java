/*
 * Logging facade whose methods all discard their argument, so calls elsewhere produce no output.
 */
package com.taltavex.utils;

/**
 * 日志输出已关闭，以下方法均为空实现
 */
public class LogUtils {

    private static final String TAG = "tag";

    public static void logMessage(Object conent) {
    }

    public static void logWithTag(String tag, Object conent) {
    }

    public static void d(String conent) {
    }
}
