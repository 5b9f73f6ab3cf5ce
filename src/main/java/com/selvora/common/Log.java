/*
 * A static level filter shared by all callers; d and i take an optional tag, while w and e always
 * use TAG.
 */
package com.selvora.common;

/**
 * SDK logger on top of android.util.Log. The level works like android.util.Log's priorities:
 * 2 logs everything, 5 only warnings and errors.
 */
public class Log {

    public static final String TAG = "selvora";

    private static int level = android.util.Log.VERBOSE;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        if (level <= android.util.Log.DEBUG) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= android.util.Log.INFO) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (level <= android.util.Log.WARN) android.util.Log.w(TAG, String.valueOf(msg));
    }

    /**
     * The parts are joined with spaces into one line.
     */
    public static void e(String... msgs) {
        // Parts are joined only after the level check, so a suppressed e does no string building;
        // e("a", null) logs "a null".
        if (level <= android.util.Log.ERROR) {
            StringBuilder sb = new StringBuilder();
            for (String msg : msgs) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(msg);
            }
            android.util.Log.e(TAG, sb.toString());
        }
    }
}
