/*
 * Reports the device's network state through static helpers over Android's ConnectivityManager,
 * TelephonyManager and WifiManager, plus one lookup of a local IP address. Most predicates go
 * through getActiveNetworkState, getActiveNetworkType or getActiveNetworkSubtype. Each of those
 * queries the active NetworkInfo afresh on every call, so two predicates called in a row may see
 * different networks. getNetworkTypeName reduces the connection to one of the string constants,
 * using a proxy check and is3GNetwork for mobile links. The Wi-Fi helpers chain: setWifiEnabled2
 * calls isWifiEnabled, which calls getWifiState, and the exception getWifiState throws for a
 * missing WifiManager reaches their callers. No state is kept between calls.
 */
package com.taltavex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {
	
	/**
	 * Sentinel returned by getActiveNetworkType and getActiveNetworkSubtype when there is no
	 * active network; the type and subtype predicates compare against platform constants, so they
	 * all yield false then.
	 */
	public static final int NONE_TYPE = -1231545315;
	
    /**
     * Unlike getActiveNetworkType, this returns -1 rather than NONE_TYPE when nothing is active,
     * and it checks for a missing ConnectivityManager; callers must compare against the sentinel
     * of the method they actually call.
     */
    public static int getNetworkType(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
	
    /**
     * String labels returned by getNetworkTypeName; TYPE_DISCONNECT also covers a missing
     * connectivity service or a missing active network.
     */
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_EG = "eg";// 3g
    public static final String TYPE_2G = "2g";
    public static final String TYPE_WAP = "wap";
    public static final String TYPE_UNKNOWN = "unknown";// 未知类型
    public static final String TYPE_DISCONNECT = "disconnect";// 无网络类型

    /**
     * 获取当前网络类型
     */
    public static String getNetworkTypeName(Context context) {
        // Preset so that both early returns below report disconnected.
        String netType = TYPE_DISCONNECT;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        boolean isConnected = networkInfo.isConnected();
        if (isConnected) {
            // The type name is compared without regard to case; any name other than WIFI or MOBILE
            // yields TYPE_UNKNOWN.
            String typeName = networkInfo.getTypeName();
            if ("WIFI".equalsIgnoreCase(typeName)) {
                netType = TYPE_WIFI;
            } else if ("MOBILE".equalsIgnoreCase(typeName)) {
                // A non-empty system default proxy host marks a mobile link as WAP before any
                // speed check; for example, a mobile connection with a proxy host set returns
                // "wap" even where is3GNetwork would say true.
                String proxyHost = android.net.Proxy.getDefaultHost();
                if (TextUtils.isEmpty(proxyHost)) {
                    if (is3GNetwork(context)) {
                        netType = TYPE_EG;
                    } else {
                        netType = TYPE_2G;
                    }
                } else {
                    netType = TYPE_WAP;
                }
            } else {
                netType = TYPE_UNKNOWN;
            }
        } else {
            netType = TYPE_DISCONNECT;
        }
        return netType;
    }

    /**
     * Reads TelephonyManager's current network type code. Returns true for exactly the codes in
     * the first case group, whose labels are in their comments. Returns false for a missing
     * TelephonyManager and for any other code, including the ones listed just before default.
     */
    private static boolean is3GNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
        case 3:// UMTS
        case 5:// EVDO_0
        case 6:// EVDO_A
        case 8:// HSDPA
        case 9:// HSUPA
        case 10:// HSPA
        case 12:// EVDO_B
        case 13:// LTE
        case 14:// EHRPD
        case 15:// HSPAP
            return true;
        case 0:
        case 1:
        case 2:
        case 4:
        case 7:
        case 11:
        default:
            return false;
        }
    }
    
    /**
     * Returns null when there is no active network, so every state predicate below then yields
     * false, isDisconnected and isUnknownState included.
     */
    public static NetworkInfo.State getActiveNetworkState(final Context context) {
        final NetworkInfo info =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
        return info != null ? info.getState() : null;
    }

    public static int getActiveNetworkType(final Context context) {
        final NetworkInfo info =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
        return info != null ? info.getType() : NONE_TYPE;
    }

	public static int getActiveNetworkSubtype(final Context context) {
        final NetworkInfo info =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
        return info != null ? info.getSubtype() : NONE_TYPE;
    }

	/**
	 * The == comparison works because NetworkInfo.State is an enum; a null state from a missing
	 * active network never matches.
	 */
	public static boolean isConnected2(final Context context) {
        return getActiveNetworkState(context) == NetworkInfo.State.CONNECTED;
    }

    public static boolean isConnecting(final Context context) {
        return getActiveNetworkState(context) == NetworkInfo.State.CONNECTING;
    }

    public static boolean isDisconnected(final Context context) {
        return getActiveNetworkState(context) == NetworkInfo.State.DISCONNECTED;
    }

    public static boolean isDisconnecting(final Context context) {
        return getActiveNetworkState(context) == NetworkInfo.State.DISCONNECTING;
    }

    public static boolean isSuspended(final Context context) {
        return getActiveNetworkState(context) == NetworkInfo.State.SUSPENDED;
    }

    public static boolean isUnknownState(final Context context) {
        return getActiveNetworkState(context) == NetworkInfo.State.UNKNOWN;
    }
    
    /**
     * The version check makes this return false below API 13 without reading the active network at
     * all.
     */
    @TargetApi(13)
    public static boolean isBluetooth(final Context context) {
        return Build.VERSION.SDK_INT >= 13 ? getActiveNetworkType(context) == ConnectivityManager.TYPE_BLUETOOTH : false;
    }

    @TargetApi(14)
    public static boolean isDummy(final Context context) {
        return Build.VERSION.SDK_INT >= 13 ? getActiveNetworkType(context) == ConnectivityManager.TYPE_DUMMY : false;
    }

    @TargetApi(13)
    public static boolean isEthernet(final Context context) {
    	return Build.VERSION.SDK_INT >= 13 ? getActiveNetworkType(context) == ConnectivityManager.TYPE_ETHERNET : false;
    }

    public static boolean isMobile(final Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isDun(final Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE_DUN;
    }

    public static boolean isHipri(final Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE_HIPRI;
    }

    public static boolean isMms(final Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE_MMS;
    }

	public static boolean isSupl(final Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE_SUPL;
    }
    
    public static boolean isWifi(final Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }
    
    public static boolean isWimax(final Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_WIMAX;
    }
    
    /**
     * Subtype predicates compare NetworkInfo.getSubtype, which holds a TelephonyManager network
     * type for mobile links; with no active network the NONE_TYPE sentinel matches none of them.
     */
    public static boolean is1xRtt(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_1xRTT;
    }
    
    public static boolean isCdma(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_CDMA;
    }
    
    public static boolean isEdge(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EDGE;
    }
    
    @TargetApi(11)
    public static boolean isEhrpd(final Context context) {
        return Build.VERSION.SDK_INT >= 11 ? getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EHRPD : false;
    }

    public static boolean isEvdo0(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EVDO_0;
    }

    public static boolean isEvdoA(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EVDO_A;
    }
    
    @TargetApi(9)
    public static boolean isEvdoB(final Context context) {
        return Build.VERSION.SDK_INT >= 9 ? getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EVDO_B : false;
    }

	public static boolean isGprs(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_GPRS;
    }
	
	public static boolean isHsdpa(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_HSDPA;
    }
    
    public static boolean isHspa(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_HSPA;
    }
    
    @TargetApi(13)
    public static boolean isHspaPlus(final Context context) {
        return Build.VERSION.SDK_INT >= 13 ? getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_HSPAP : false;
    }
    
    public static boolean isHsupa(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_HSUPA;
    }
    
    public static boolean isIden(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_IDEN;
    }
    
    @TargetApi(11)
    public static boolean isLte(final Context context) {
        return Build.VERSION.SDK_INT >= 11 ? getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_LTE : false;
    }
    
	public static boolean isUmts(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_UMTS;
    }
    
	public static boolean isUnknownSubtype(final Context context) {
        return getActiveNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

	public static boolean isEdgeNetwork(final Context context) {
        return isEdge(context);
    }

    public static boolean isGprsNetwork(final Context context) {
        return isGprs(context);
    }

    /**
     * Composite checks chain the single-subtype predicates, and each link re-queries the active
     * network; isEvdoNetwork may therefore make up to three lookups.
     */
    public static boolean isHsdpaOrUmts(final Context context) {
        return isHsdpa(context) || isUmts(context);
    }

    public static boolean isCdmaNetwork(final Context context) {
        return isCdma(context);
    }

    public static boolean isEvdoNetwork(final Context context) {
        return isEvdo0(context) || isEvdoA(context) || isEvdoB(context);
    }
    
    /**
     * Throws a checked Exception when the Wi-Fi service is unavailable instead of returning a
     * state code, so isWifiEnabled and setWifiEnabled2 throw in that case too.
     */
    public static int getWifiState(Context context) throws Exception {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
        	throw new Exception("wifi device not found!");
        }
        return wm.getWifiState();
    }
    
    public static boolean isWifiEnabled(Context context) throws Exception {
        int wifiState = getWifiState(context);
        // A radio that is still turning on counts as enabled; during WIFI_STATE_ENABLING this
        // returns true.
        return  (wifiState == WifiManager.WIFI_STATE_ENABLED
                || wifiState == WifiManager.WIFI_STATE_ENABLING); 
    }

    /**
     * Calls setWifiEnabled only when the requested state differs from isWifiEnabled's answer.
     * Passing true while the radio is enabling does nothing, while passing false then turns it
     * off. The result is true on every path that does not throw, so it does not reflect what
     * WifiManager did with the request.
     */
    public static boolean setWifiEnabled2(Context context, boolean enabled) throws Exception {
    	if (isWifiEnabled(context) != enabled) {
    		// Reaching this line means getWifiState already found a WifiManager through the same
    		// lookup.
    		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    		wm.setWifiEnabled(enabled);
    	}
        return true;
    }
    
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the device has no mobile interface, since the NetworkInfo for
        // TYPE_MOBILE is null in that case.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }
    
    /**
     * 获取本机的ip地址
     */
    public static String getLocalIpAddress() {  
        // Stays null when no interface has a non-loopback address or when enumeration throws
        // SocketException, so callers must handle null.
        String ipaddress = null;  
        try {  
            // 遍历所用的网络接口  
            Enumeration<NetworkInterface> en = NetworkInterface  
                    .getNetworkInterfaces();  
            // 得到每一个网络接口绑定的IP  
            while (en.hasMoreElements()) {  
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip  
                Enumeration<InetAddress> inet = nif.getInetAddresses();  
                while (inet.hasMoreElements()) {  
                    InetAddress ip = inet.nextElement();  
                    // Takes the first non-loopback address in enumeration order, which may be IPv4
                    // or IPv6 and may belong to any interface; an interface with only an IPv6
                    // link-local address wins if it is enumerated first.
                    if (!ip.isLoopbackAddress()) {  
                    	return ip.getHostAddress().toString();
                    }  
                }  
            }  
        } catch (SocketException ex) {  
            ex.printStackTrace(); 
            ipaddress = null;
        }  
        
        return ipaddress;  
    }  
}
