package com.taltavex.application.patch;

import com.taltavex.application.util.TinkerAppHolder;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Removes Tinker patches after crashes (see application.crash.CrashHandler).
 */
public class TinkerCleaner {

    /**
     * Deletes the installed patch, so the next start runs the base app.
     */
    public static void cleanPatch() {
        ApplicationLike appLike = TinkerAppHolder.getTinkerApplicationLike();
        // Null if setTinkerApplicationLike has not run yet, for example after a crash early in
        // startup. In that case nothing is cleaned.
        if (appLike != null) {
            Tinker.with(appLike.getApplication()).cleanPatch();
        }
    }

    /**
     * Deletes the patch and turns Tinker off for this process.
     */
    public static void cleanTinker() {
        // Same null guard as cleanPatch; without an ApplicationLike, Tinker is left untouched.
        ApplicationLike appLike = TinkerAppHolder.getTinkerApplicationLike();
        if (appLike != null) {
            Tinker tinker = Tinker.with(appLike.getApplication());
            tinker.cleanPatch();
            tinker.setTinkerDisable();
        }
    }
}
