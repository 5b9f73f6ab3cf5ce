/*
 * Reads SDK settings from the app's assets, from manifest meta-data and from a copy of
 * tfzConfig.ini kept under external storage. getAgentId and getSiteId both load the bundled
 * tfzConfig.ini, then look for that file under <external storage>/<package name>. When the copy
 * exists its text wins; when it is absent it is written from the asset text, so the first call
 * seeds it and later edits to it override the asset. Agent is the text before the first "-", site
 * the text after; the other methods fall back to fixed values on failure.
 */
package com.cybevel.mobile.gamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;

import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class DdyUtil {

    public static final String TAG = "DdyUtil";

    /**
     * Returns the text before the first "-" in tfzConfig.ini, e.g. "123-456" gives "123", or the
     * whole text when there is no "-" (as the default "100000"). A copy
     * under external storage takes precedence over the bundled asset. A null context falls back to
     * DdyBaseInfo.DDYCONTEXT.
     */
    public static String getAgentId(Context context) {
        // Kept only when the asset cannot be read; it has no "-", so agent and site both come out
        // as 100000.
        String config = "100000";
        if (context == null) {
            context = DdyBaseInfo.DDYCONTEXT;
        }
        AssetManager assets = context.getAssets();
        try {
            InputStream assetStream = assets.open("tfzConfig.ini");
            byte[] assetBytes = new byte[assetStream.available()];
            assetStream.read(assetBytes);
            assetStream.close();
            config = new String(assetBytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        String packageDir = getPackageDir(context);
        String filePath = getPackageDir(context) + "/tfzConfig.ini";
        Log.i("filePath:" + filePath);
        File dir = new File(packageDir);
        File configFile = new File(filePath);
        String agent;
        // Three cases: directory and file present (the file is read and wins), directory without
        // file (the file is written from config), directory missing (both are created and
        // written). Only a successful read in the first case returns early; every other path falls
        // through to split config.
        if (dir.exists()) {
            if (configFile.exists()) {
                InputStream fileStream = null;
                try {
                    fileStream = new FileInputStream(configFile);
                    byte[] fileBytes = new byte[fileStream.available()];
                    fileStream.read(fileBytes);
                    fileStream.close();
                    agent = new String(fileBytes, "UTF-8");
                    Log.i("getAgentId: " + agent);
                    int index = agent.indexOf("-");
                    // Example: file text "123-456" gives "123", and "777" with no "-" is returned
                    // whole. The text is not trimmed, so a trailing newline in a file without "-"
                    // stays in the result.
                    return index < 0 ? agent : agent.substring(0, index);
                } catch (IOException e) {
                    // 读取失败时使用assets中的配置
                }
            } else {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(configFile);
                    outputStream.write(config.getBytes());
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    // 写入失败时忽略
                }
            }
        } else {
            try {
                dir.mkdirs();
                // The results of mkdirs and createNewFile are not checked; if either fails,
                // opening the stream throws, only the log line records it, and the asset config is
                // still split and returned.
                configFile.createNewFile();
                Log.i("pelrovio", "目录不存在，创建目录 : " + configFile);
                FileOutputStream outputStream = new FileOutputStream(configFile);
                outputStream.write(config.getBytes());
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                Log.i("pelrovio", "创建目录异常 : " + configFile);
            }
        }

        // Also reached when reading the external file throws, so the asset text or the default is
        // used.
        int separatorIndex = config.indexOf("-");
        agent = separatorIndex < 0 ? config : config.substring(0, separatorIndex);
        Log.i("agent : " + agent);
        return agent;
    }

    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        // Any failure, including a missing asset or a null context, is caught and gives an empty
        // map.
        HashMap<String, String> allProperties = new HashMap<String, String>();
        try {
            Properties properties = new Properties();
            AssetManager assets = context.getAssets();
            InputStream inputStream = assets.open(fileName);
            properties.load(inputStream);
            Iterator iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Keys and values are trimmed; if two keys become equal after trimming, the one
                // the hash-ordered entry set yields first is kept, which need not be the first in
                // the file.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!allProperties.containsKey(key)) {
                    allProperties.put(key, value);
                }
            }
        } catch (Exception e) {
            Log.i("ddy", "have not properties:" + fileName);
        }
        return allProperties;
    }

    /**
     * 返回客服qq群,如果没有文件，则返回默认qq群
     */
    public static String getAssetsClientQQ(Context context) {
        // Replaced by the whole text of pelrovio_kefu_qq.ini, untrimmed, when that asset can be
        // opened and read.
        String url = "http://support.example/kefu?_type=wpa&qidian=true";
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open("pelrovio_kefu_qq.ini");
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            url = new String(bytes, "UTF-8");
        } catch (IOException ex) {
        }
        return url;
    }

    /**
     * 获取metaData中的整型数据
     */
    public static int getIntFromMateData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info;
        try {
            // Without GET_META_DATA metaData would not be filled in.
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Results: the int under key, or 0 when the key is absent or not an int, and -1 when
            // the app has no meta-data bundle. This 1000 is replaced on both branches; the 1000 a
            // caller can see comes only from the catch path.
            int result = 1000;
            if (info != null && info.metaData != null) {
                result = info.metaData.getInt(key, 0);
            } else {
                //mateData节点为空
                result = -1;
            }
            return result;
        } catch (Exception e) {
            //应用信息节点为空
        }
        return 1000;
    }

    private static String getPackageDir(Context context) {
        // Example: storage root /storage/emulated/0 and package com.example.app give
        // /storage/emulated/0/com.example.app, with no trailing slash, so callers append
        // "/tfzConfig.ini".
        File storageDir = Environment.getExternalStorageDirectory();
        String packageName = context.getPackageName();
        return storageDir.getAbsolutePath() + "/" + packageName;
    }

    /**
     * Same loading, seeding and precedence steps as getAgentId over the same file, but returns the
     * text after the first "-".
     */
    public static String getSiteId(Context context) {
        String config = "100000";
        if (context == null) {
            context = DdyBaseInfo.DDYCONTEXT;
        }
        AssetManager assets = context.getAssets();
        try {
            InputStream assetStream = assets.open("tfzConfig.ini");
            byte[] assetBytes = new byte[assetStream.available()];
            assetStream.read(assetBytes);
            assetStream.close();
            config = new String(assetBytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("getSiteId: " + config);
        String packageDir = getPackageDir(context);
        String filePath = getPackageDir(context) + "/tfzConfig.ini";
        File dir = new File(packageDir);
        File configFile = new File(filePath);
        String site;
        if (dir.exists()) {
            if (configFile.exists()) {
                InputStream fileStream = null;
                try {
                    fileStream = new FileInputStream(configFile);
                    byte[] fileBytes = new byte[fileStream.available()];
                    fileStream.read(fileBytes);
                    fileStream.close();
                    site = new String(fileBytes, "UTF-8");
                    int index = site.indexOf("-");
                    // indexOf gives -1 when there is no "-", so substring starts at 0 and the
                    // whole text is returned: "123-456" gives "456", "100000" gives "100000"; only
                    // the first "-" splits, so "1-2-3" gives "2-3".
                    return site.substring(index + 1, site.length());
                } catch (IOException e) {
                    // 读取失败时使用assets中的配置
                }
            } else {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(configFile);
                    outputStream.write(config.getBytes());
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    // 写入失败时忽略
                }
            }
        } else {
            try {
                dir.mkdirs();
                configFile.createNewFile();
                Log.i("pelrovio", "目录不存在，创建目录 : " + configFile);
                FileOutputStream outputStream = new FileOutputStream(configFile);
                outputStream.write(config.getBytes());
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                Log.i("pelrovio", "创建目录异常 : " + configFile);
                e.printStackTrace();
            }
        }

        int separatorIndex = config.indexOf("-");
        site = config.substring(separatorIndex + 1, config.length());
        return site;
    }

    public static String getStringFromMateData(Context context, String key) {
        // Stays empty only when meta-data is missing or the lookup throws.
        String result = "";
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Concatenating with "" turns a missing key, for which getString gives null, into
                // the text "null" rather than null or an empty string.
                result = "" + info.metaData.getString(key);
            }
        } catch (Exception e) {
            //应用信息节点为空
        }

        return result;
    }
}
