/*
 * Loads and holds process-wide SDK state: the application context, the manifest meta-data Bundle
 * and the key=value settings from an asset ini file, wrapped in YJSDKParams. getManager lazily
 * creates the single instance. init must run before getHost or getSDKConfig, because until then
 * sdkConfig is null and getHost would throw. readMetaData is static and package-visible so it can
 * be used before init. Neither read fails outward: errors yield an empty Bundle or an empty map.
 */
package com.selvora.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selvora.common.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application context, the manifest meta-data and the SDK settings read from
 * assets/grConfig.ini. YJApplication calls init before any Activity runs.
 */
public class SDKManager {

    /**
     * Created lazily under the class lock in getManager and never replaced.
     */
    private static SDKManager manager;

    private Context context;
    private Bundle metaData;
    private YJSDKParams sdkConfig;

    public static synchronized SDKManager getManager() {
        if (manager == null) {
            manager = new SDKManager();
        }
        return manager;
    }

    private SDKManager() {
    }

    /**
     * Calling init again replaces all three fields with fresh reads from the given context.
     */
    public void init(Context context) {
        this.context = context;
        this.metaData = readMetaData(context);
        this.sdkConfig = new YJSDKParams(readIni(context, YJConstants.INI_FILE_NAME_SDK_CONFIG));
    }

    public Context getContext() {
        return context;
    }

    /**
     * The origin configured under key (DOMAIN, DOMAIN_PAY, ...), without a trailing '/'.
     */
    public String getHost(String key) {
        String host = sdkConfig.getString(key);
        // Only one trailing slash is removed, so "api/v1/" becomes "api/v1" while "api//" becomes
        // "api/". A null setting passes through as null.
        if (host != null && host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public YJSDKParams getSDKConfig() {
        return sdkConfig;
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    static Bundle readMetaData(Context context) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (data != null) {
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when the lookup throws and when the app declares no meta-data, so callers
        // never receive null.
        return new Bundle();
    }

    /**
     * key=value lines of an asset file. Blank lines and lines starting with '#' or '[' are skipped;
     * a missing file gives no settings.
     */
    private static Map<String, String> readIni(Context context, String fileName) {
        Map<String, String> values = new HashMap<String, String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int index = line.indexOf('=');
                // A line starting with '#' or '[' is skipped even if it contains '='. A line with
                // no '=' is ignored rather than stored as a key without a value.
                if (line.length() == 0 || line.startsWith("#") || line.startsWith("[") || index < 0) {
                    continue;
                }
                // Splitting at the first '=' keeps any later ones in the value, so "a = b=c"
                // stores key "a" with value "b=c". A repeated key keeps its last value.
                values.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
            reader.close();
        } catch (Exception e) {
            // Any failure, including a missing asset, keeps the settings read before it and
            // returns them.
            Log.e("cannot read " + fileName + ": " + e);
        }
        return values;
    }
}
