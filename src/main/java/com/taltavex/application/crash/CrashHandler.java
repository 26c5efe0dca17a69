/*
 * Uncaught-exception handler that may roll back a Tinker patch before passing the crash on to the
 * handler that was the default when this object was built. Each crash first counts toward a
 * fast-crash limit for the loaded patch version, then is checked for an Xposed cause. Both checks
 * need TinkerAppHolder to hold the application-like object and do nothing without it.
 */
package com.taltavex.application.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.taltavex.application.patch.TinkerCleaner;
import com.taltavex.application.util.TinkerAppHolder;
import com.taltavex.application.util.XposedChecker;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

/**
 * 捕获UncaughtException，在Crash的时候进行tinker回退补丁判断
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "Tinker.SampleUncaughtExHandler";

    /**
     * After this many recorded fast crashes on one patch version, the next fast crash removes the
     * patch.
     */
    public static final int MAX_FAST_CRASHES = 3;

    private static final long FAST_CRASH_WINDOW_MS = 10 * 1000;

    //ART crash时的错误信息
    private static final String PRE_VERIFIED_ERROR_MESSAGE = "Class ref in pre-verified class resolved to unexpected implementation";

    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Captures the default handler current at construction; if this object were already the
     * default, crashes would be forwarded back into it.
     */
    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        TinkerLog.e(TAG, "uncaughtException:" + ex.getMessage());
        // Fast-crash counting runs before the Xposed check, and both finish before the crash is
        // forwarded.
        cleanPatchOnFastCrash();
        cleanTinkerOnCrash(ex);
        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * 如果是Xposed导致的崩溃，清除补丁并禁用tinker
     */
    private void cleanTinkerOnCrash(Throwable e) {
        if (XposedChecker.isXposedCrash(e)) {
            ApplicationLike appLike = TinkerAppHolder.getTinkerApplicationLike();
            if (appLike == null || appLike.getApplication() == null) {
                return;
            }
            //tinker has load
            if (TinkerApplicationHelper.isTinkerLoadSuccess(appLike) && (ShareTinkerInternals.isVmArt() || e instanceof IllegalAccessError && e.getMessage().contains(PRE_VERIFIED_ERROR_MESSAGE))) {
                TinkerCleaner.cleanTinker();
                //have xposed: just clean tinker
                TinkerLog.e(TAG, "have xposed: just clean tinker");
                // Then kills the app's other processes, removes the patch and records Tinker as
                // disabled in shared preferences.
                ShareTinkerInternals.killAllOtherProcess(appLike.getApplication());
                TinkerApplicationHelper.cleanPatch(appLike);
                ShareTinkerInternals.setTinkerDisableWithSharedPreferences(appLike.getApplication());
            }
        }
    }

    /**
     * 连续崩溃超过预定次数则删除本次补丁
     *
     * @return true: 删除了补丁 false:未删除补丁
     */
    private boolean cleanPatchOnFastCrash() {
        boolean cleaned = false;
        ApplicationLike appLike = TinkerAppHolder.getTinkerApplicationLike();
        if (appLike == null || appLike.getApplication() == null) {
            return false;
        }
        //tinker has load
        if (TinkerApplicationHelper.isTinkerLoadSuccess(appLike)) {
            long elapsedTime = SystemClock.elapsedRealtime() - appLike.getApplicationStartElapsedTime();
            //crash within ten seconds of start
            if (elapsedTime < FAST_CRASH_WINDOW_MS) {
                String currentVersion = TinkerApplicationHelper.getCurrentVersion(appLike);
                // Counts are kept per patch version in tinker_share_config, opened in
                // multi-process mode so that every process sees the same count.
                if (!ShareTinkerInternals.isNullOrNil(currentVersion)) {
                    SharedPreferences sp = appLike.getApplication().getSharedPreferences(
                            "tinker_share_config", Context.MODE_MULTI_PROCESS);

                    int fastCrashCount = sp.getInt(currentVersion, 0);
                    // Example: the first three fast crashes store 1, 2 and 3; the fourth reads 3,
                    // meets the limit and removes the patch.
                    if (fastCrashCount >= MAX_FAST_CRASHES) {
                        TinkerCleaner.cleanPatch();
                        TinkerApplicationHelper.cleanPatch(appLike);
                        TinkerLog.e(TAG, "tinker has fast crash more than %d, we just clean patch!", fastCrashCount);
                        cleaned = true;
                    } else {
                        // commit writes synchronously, so the count is saved before the crash is
                        // forwarded.
                        sp.edit().putInt(currentVersion, ++fastCrashCount).commit();
                        TinkerLog.e(TAG, "tinker has fast crash %d times", fastCrashCount);
                    }
                }
            }
        }
        return cleaned;
    }
}
