/*
 * Reads and writes one value at a time in a named private preferences file; put commits
 * synchronously before it returns.
 */
package com.cybevel.mobile.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name; a Boolean value (or default) is kept as a boolean, anything
 * else as a string.
 */
public class SPUtils {

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Non-Boolean values are flattened to text, so put(..., 5) stores "5", and a later get
            // returns that String, not an Integer.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }

    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default's type picks the getter, so it must match how the key was put;
        // SharedPreferences throws ClassCastException when a key holds the other type.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
