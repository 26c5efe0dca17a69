package com.caldevan.device;

import android.content.Context;

/**
 * The user that the Caldevan cup service binds its cups to; kept in the service's preferences,
 * which it reads on the "caldevan.service.init" broadcast.
 */
public class CaldevanOwner {
    private static final String PREFS = "caldevan_device";
    private static final String KEY_OWNER = "owner";
    private final Context context;

    public CaldevanOwner(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOwner(String uid) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_OWNER, uid).apply();
    }
}
