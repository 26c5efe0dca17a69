/*
 * Becomes the thread default uncaught exception handler once install() is called, keeping the
 * handler that was in place before. On an uncaught throwable it logs the throwable and each stack
 * frame through LogUtils, and for a non-null throwable then ends the process.
 */
package com.taltavex.exception;

import com.taltavex.utils.LogUtils;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录相关信息
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // 程序处理类
    private static CrashHandler instance;

    /**
     * 单一实例
     */
    private CrashHandler() {
    }

    /**
     * 返回唯一实例
     */
    public synchronized static CrashHandler getInstance() {
        // Lazy creation inside the synchronized method, so concurrent callers share one instance.
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Nothing is handled until this runs; the handler in place before it is kept for delegation.
     */
    public void install() {
        // 获取系统默认的UncaughtException处理类
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.logMessage(throwable.toString());
        for (StackTraceElement ste : throwable.getStackTrace()) {
            LogUtils.logMessage(ste.toString());
        }
        // hasError is true for any non-null throwable, so such a throwable skips the previous
        // handler and goes to the else branch.
        if (!hasError(throwable) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, throwable);
        } else {
            if (throwable != null) {
                throwable.printStackTrace();
            }
            // Killing the process stops the app; System.exit follows in case the kill call
            // returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(-1);
        }
    }

    /**
     * 判断是否有异常
     *
     * @param throwable : 异常信息
     * @return 异常不为空返回true, 否则false
     */
    private boolean hasError(Throwable throwable) {
        return throwable != null;
    }
}
