package com.ta.utdid2.android.utils;

/**
 * Stand-in for the UTDID SDK's StringUtils, absent from the served utdid 1.1.5.3 jar.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
