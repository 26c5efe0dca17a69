package com.taltavex.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备与版本信息, for the start-up version line.
 */
public class DeviceUtils {

    /**
     * Only forwards to AppUtils.getAppVersion.
     */
    public static String getAppVersion(Context context) {
        return AppUtils.getAppVersion(context);
    }

    public static String getChannel(Context context) {
        return AppUtils.getChannel(context);
    }

    /**
     * The device maker and model, e.g. " device:Xiaomi MI 6".
     */
    public static String getDeviceInfo(Context context) {
        // The result starts with a space, so callers append it straight after other text.
        return " device:" + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
