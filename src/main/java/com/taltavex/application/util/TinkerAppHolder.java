package com.taltavex.application.util;

import com.taltavex.application.crash.CrashHandler;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Holds the Tinker ApplicationLike of the process and installs Tinker with the crash handler.
 */
public class TinkerAppHolder {
    /**
     * One per process, kept in a static field. It stays null until setTinkerApplicationLike is
     * called.
     */
    private static ApplicationLike tinkerApplicationLike;
    private static boolean installed = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        tinkerApplicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return tinkerApplicationLike;
    }

    /**
     * Lets Tinker retry a patch upgrade that was cut off.
     */
    public static void setEnabled(boolean enabled) {
        // Call only after setTinkerApplicationLike, because tinkerApplicationLike is dereferenced
        // here.
        UpgradePatchRetry.getInstance(tinkerApplicationLike.getApplication()).setRetryEnable(enabled);
    }

    /**
     * Installs Tinker once per process, then the crash handler that cleans a patch which keeps
     * crashing the app.
     */
    public static void onTinkerInstalled(ApplicationLike appLike) {
        if (installed) {
            return;
        }
        TinkerInstaller.install(appLike);
        // Replaces any default uncaught-exception handler that was set before this call.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        // Set only after both steps, so if install throws, a later call tries again.
        installed = true;
    }
}
