/*
 * Returns the MD5 digest of the string's bytes, in the platform default charset, as 32 lowercase
 * hex digits. Each byte is moved into 0..255 and padded to two digits, so 0x0a gives "0a". If MD5
 * is unavailable, the result is empty.
 */
package com.taltavex.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String clearStr) {
        String md5Str = new String();

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(clearStr.getBytes());
            byte[] res = digest.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < res.length; i++) {
                int c = res[i];
                if (c < 0)
                    c += 256;
                if (c < 16)
                    buffer.append("0");
                buffer.append(Integer.toHexString(c));
            }
            md5Str = buffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5Str;
    }
}
