package com.ta.utdid2.aid;

import android.content.Context;

import com.ut.device.AidCallback;

/**
 * Clear-name facade of the UTDID SDK's AidManager. The served utdid 1.1.5.3 jar has the class
 * only under its obfuscated name {@code com.ta.utdid2.a.a} (getInstance = {@code a(Context)},
 * requestAid = {@code a(String, String, String, com.ut.device.a)}, getValue =
 * {@code a(String, String, String)}); every call is handed to it.
 */
public class AidManager {

    private static AidManager sInstance;

    private final com.ta.utdid2.a.a delegate;

    private AidManager(com.ta.utdid2.a.a delegate) {
        this.delegate = delegate;
    }

    public static synchronized AidManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AidManager(com.ta.utdid2.a.a.a(context));
        }
        return sInstance;
    }

    /** Asks the SDK for the aid of (appName, token, utdid); the answer comes to the callback. */
    public void requestAid(String appName, String token, String utdid, final AidCallback callback) {
        delegate.a(appName, token, utdid, (eventId, aid) -> {
            if (callback != null) {
                callback.onAidEventChanged(eventId, aid);
            }
        });
    }

    /** The aid the SDK holds for (appName, token, utdid). */
    public String getValue(String appName, String token, String utdid) {
        return delegate.a(appName, token, utdid);
    }
}
