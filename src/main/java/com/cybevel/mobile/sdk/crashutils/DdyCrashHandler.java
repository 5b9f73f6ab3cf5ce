/*
 * Process-wide singleton that installs itself as the default uncaught-exception handler. init
 * remembers whichever handler was there before. Each uncaught exception is written to the SDK log
 * with the thread name and stack trace, then passed to that handler.
 */
package com.cybevel.mobile.sdk.crashutils;

import android.content.Context;

import com.cybevel.mobile.sdk.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was installed before (the
 * crash reporter), which ends the process.
 */
public class DdyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "DdyCrashHandler";
    private static DdyCrashHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized DdyCrashHandler getInstance() {
        if (instance == null) {
            instance = new DdyCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Skips a repeated init, so the handler never records itself as the previous one and never
        // calls itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
