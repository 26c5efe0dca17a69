package com.taltavex.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for a string with at least one character; null and "" are empty.
     */
    public static boolean isNotEmpty(String str) {
        // Whitespace counts: " " is not empty.
        return str != null && str.length() > 0;
    }
}
