// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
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
