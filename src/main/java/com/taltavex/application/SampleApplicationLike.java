/*
 * Receives the application lifecycle from Tinker's loader. When the base context is attached, it
 * installs MultiDex and registers itself with TinkerAppHolder; on create, it initialises
 * AppContext.
 */
package com.taltavex.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.taltavex.application.log.TinkerLogImpl;
import com.taltavex.application.util.TinkerAppHolder;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class SampleApplicationLike extends DefaultApplicationLike {
    private final static String TAG = "Tinker.SampleApplicationLike";

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppContext keeps the application context passed here and uses it for every later call.
        AppContext.getInstance().init(getApplication(), getApplication().getApplicationContext());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex comes first so that classes in secondary dex files can load during the steps
        // below.
        MultiDex.install(base);
        // CrashHandler reads this instance back from TinkerAppHolder; without it, the crash-time
        // patch checks return early.
        TinkerAppHolder.setTinkerApplicationLike(this);
        TinkerAppHolder.setEnabled(true);
        TinkerInstaller.setLogIml(new TinkerLogImpl());
        TinkerAppHolder.onTinkerInstalled(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // This object is not an Application, so callbacks are registered on the real Application
        // it wraps.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
}
