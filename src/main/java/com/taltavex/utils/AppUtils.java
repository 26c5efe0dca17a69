package com.taltavex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 应用信息. The app version used everywhere (sent to the server as "appVersion", stored as the
 * unpacked H5 asset version and compared with it at start, compared with the server's version on
 * update) is the version code; only getVersionName gives the version name shown to users.
 */
public class AppUtils {

    /**
     * The same value is returned whatever context is passed.
     */
    private static final String PLATFORM = "android";

    /**
     * Read once and kept for the life of the process; the installed package cannot change while
     * the process runs.
     */
    private static PackageInfo packageInfo;

    /**
     * Reads the package information once at start; the getters read it on first use otherwise.
     */
    public static void init(Context context) {
        getPackageInfo(context);
    }

    /**
     * Synchronized so that concurrent first calls read the package only once. If the read fails
     * the field stays null, and the next call tries again.
     */
    private static synchronized PackageInfo getPackageInfo(Context context) {
        if (packageInfo == null) {
            try {
                // Flags 0 fill only the basic fields, which include the version code and version
                // name.
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    /**
     * 版本号 (versionCode), 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The same value as getVersionCode.
     */
    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    /**
     * The version code as text, e.g. "41".
     */
    public static String getAppVersion(Context context) {
        // A version code of 41 gives "41".
        return String.valueOf(getVersionCode(context));
    }

    /**
     * 版本名 (versionName), e.g. "3.0.8"; "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 渠道, as set for this build.
     */
    public static String getChannel(Context context) {
        // The context is not used; the channel is fixed when the app is built.
        return com.taltavex.AppConstants.CHANNEL;
    }

    public static String getPlatform(Context context) {
        return PLATFORM;
    }

    /**
     * 设备标识: the Android id of this device and user, "" when the system has none.
     */
    public static String getDeviceId(Context context) {
        // Since Android 8 this value is different for each app signing key and each user, and a
        // factory reset changes it.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 网络是否可用: true when there is an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which is then treated as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting does not count.
        return info != null && info.isConnected();
    }
}
