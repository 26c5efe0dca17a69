package com.caldevan.util;

public class StringUtils2 {
    private StringUtils2() {
    }

    /**
     * Null and "" are empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
