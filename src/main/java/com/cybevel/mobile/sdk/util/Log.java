package com.cybevel.mobile.sdk.util;

/**
 * Simple logger that can be turned on and off for an entire Application. It
 * targets the Android default Logger
 *
 */

public class Log
{
    /**
     * The application wide DEBUG log switch. Can be reset by calling isDebug.
     *
     * @see #isDebug(boolean)
     */

    private static boolean DEBUG = true;


    /**
     * The default log tag
     */

    public static final String TAG = "cybevel";

    /**
     * Overloads without a tag log under TAG.
     */
    public static void d(String msg)
    {

        if (DEBUG) android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg)
    {
        if (DEBUG) android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Exception e)
    {
        // The exception is appended as its toString() text, so no stack trace is written.
        if (DEBUG) android.util.Log.d(tag, msg + ":" + e);
    }

    public static void e(String msg)
    {
        if (DEBUG) android.util.Log.e(TAG, msg);
    }

    public static void e(String tag, String msg)
    {
        if (DEBUG) android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Exception e)
    {
        if (DEBUG) android.util.Log.e(tag, msg + ":" + e);
    }

    public static void i(String msg)
    {
        if (DEBUG) android.util.Log.i(TAG, msg);
    }

    public static void i(String tag, String msg)
    {
        if (DEBUG) android.util.Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Exception e)
    {
        if (DEBUG) android.util.Log.i(tag, msg + ":" + e);
    }

    /**
     * If isDebug is set to false, logging is disabled.
     *
     * @param isDebug whether log output is enabled
     */
    public static void isDebug(boolean isDebug)
    {
        // This is one global switch that affects every caller. Logging is on until this is called
        // with false.
        DEBUG = isDebug;
    }

    public static void w(String msg)
    {
        if (DEBUG) android.util.Log.w(TAG, msg);
    }

    public static void w(String tag, String msg)
    {
        if (DEBUG) android.util.Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Exception e)
    {
        if (DEBUG) android.util.Log.w(tag, msg + ":" + e);
    }
}
