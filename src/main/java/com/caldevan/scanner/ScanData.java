/*
 * Holds the fields decoded from one advertisement; parse fills platform, type, time, customType
 * and responseData from fixed offsets in a service-data payload.
 */
package com.caldevan.scanner;

import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.Date;

public class ScanData {
    public Date time;
    public int customType;
    @SuppressLint("NewApi")
    public void parse(byte[] b) {
        platform=new String(b, 2, 3);
        type = new String(b, 5, 6);
        type = type.trim();
        // Date's constructor takes the year minus 1900 and a zero-based month, so a byte value of
        // 1 at index 12 becomes month index 0.
        time = new Date(b[11] + 2000 - 1900, b[12] - 1, b[13],
                b[14], b[15], b[16]);
        customType = b[17];
        responseData = Arrays.copyOfRange(b, 19, b.length - 1);
    }
    public String type = "";
    public String platform;
    public byte[] responseData;
    public int reserved;
}
