/*
 * Returns the absolute path of a webcache folder in the app's cache directory, creating the folder
 * first when missing.
 */
package com.selvora.mobile.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the web pages keep their cache.
 */
public class FileUtils {

    public static String getCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "webcache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
