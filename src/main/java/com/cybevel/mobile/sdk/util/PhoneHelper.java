/*
 * Static lookups of connectivity, telephony, display and package facts. Each takes a Context and
 * asks a system service or the PackageManager on every call, and nothing is cached except the
 * fallback device id kept in SharedPreferences. The telephony getters turn every exception into an
 * empty string, while the connectivity getters guard only against a null service.
 */
package com.cybevel.mobile.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device and app facts. Nothing here needs a permission the app may lack: a value that cannot be
 * read gives "".
 */
public class PhoneHelper {

    public static boolean isNetWorkAvailable(Context context) {
        // A null ConnectivityManager and the absence of an active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Stable device id (uuid / cplaceid / device_id): ANDROID_ID, or else a random id kept in
     * ddysdk.xml.
     */
    public static String getDeviceParams(Context context) {
        // ANDROID_ID wins whenever it is non-empty, so the stored fallback is only created where
        // that setting reads empty.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("ddysdk.xml", Context.MODE_PRIVATE);
        id = sp.getString("ddy_device_id", "");
        if (TextUtils.isEmpty(id)) {
            // 32 hex characters: the random UUID with its four dashes removed.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is on disk before it is returned, and every
            // later call reads the same value until the app's data is cleared.
            sp.edit().putString("ddy_device_id", id).commit();
        }
        return id;
    }

    public static String getIMEI(Context context) {
        try {
            // The catch turns a missing READ_PHONE_STATE grant (SecurityException) or a null
            // service into an empty string.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // There is no catch here; only a null TelephonyManager is guarded.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** WIFI, MOBILE, or "" when offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than wifi, ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /** Screen size in pixels, "WxH". */
    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static float getScreenWidth(Context context) {
        // The int pixel count is widened to float.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The app's versionName. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isHasPermission(Context context, String permission) {
        // Compares against PERMISSION_GRANTED, so a permission that is denied or undeclared gives
        // false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
