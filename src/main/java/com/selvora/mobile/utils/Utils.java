/*
 * Gathers independent static helpers, whose only shared state is the Gson instance and the
 * last-click time used by isFastDoubleClick. The device-id path runs from getDeviceParams through
 * MiitHelper, then falls back to getIMEI and ANDROID_ID. The channel ids come from text assets
 * read by readAsset.
 */
package com.selvora.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.selvora.common.Log;
import com.selvora.game.sdk.YJConstants;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers shared by the framework: JSON, meta-data, dialogs, QQ/WeChat, device and
 * channel ids.
 */
public class Utils {

    /**
     * One Gson instance is shared by all the JSON helpers.
     */
    private static final Gson GSON = new Gson();

    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * Shared by every caller of isFastDoubleClick, which is why access to it is synchronized.
     */
    private static long lastClickTime;

    /**
     * A null, empty or malformed reply (e.g. a bare integer) gives null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e("fromJson error: " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Log.e("fromJson error: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T getElementByList(List<T> list, int index) {
        // Null or out-of-range input gives null instead of throwing, for example index 3 of a
        // three-element list.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static int getIntFromMateData(Context context, String key) {
        return getIntFromMateData(context, key, 0);
    }

    public static int getIntFromMateData(Context context, String key, int def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A missing key gives def, and any lookup failure is printed and also gives def.
                return info.metaData.getInt(key, def);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Dims the activity behind the dialog: 1 is no dimming, 0.3 dims it strongly.
     */
    public static void setBackGroundAlpha(Dialog dialog, Activity activity, float bgAlpha) {
        Window window = dialog.getWindow();
        if (window == null) {
            // Falls back to the activity's own window when the dialog has none yet.
            window = activity.getWindow();
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // A bgAlpha of 0.3 gives a dimAmount of 0.7, and FLAG_DIM_BEHIND makes that amount take
        // effect.
        lp.dimAmount = 1 - bgAlpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    public static void applyDialogCompat(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            // FLAG_FULLSCREEN hides the status bar while this dialog window is shown.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * A QQ number is 5 to 11 digits not starting with 0; anything else is a link.
     */
    public static boolean matchesQQ(String qq) {
        return qq != null && qq.matches("[1-9][0-9]{4,10}");
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either package counts as a usable QQ client.
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public static boolean isWeChatClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * type 0 opens a chat with the QQ number (or the link the server gave), type 1 the group card.
     */
    public static void joinQQ(Activity activity, String qq, int type) {
        String uri;
        // Type 1 builds the group card link whatever qq holds. Other types check the format, so
        // "12345" opens a chat and "012345" is passed to jumpUri as it is.
        if (type == 1) {
            uri = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qq
                    + "&card_type=group&source=qrcode";
        } else if (matchesQQ(qq)) {
            uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        } else {
            uri = qq;
        }
        // The jumpUri result is dropped, so a link nothing can open fails with only a log line.
        jumpUri(activity, uri, null);
    }

    public static void copyGzhClipBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with plain text labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void openWechat(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            // getLaunchIntentForPackage gives null when it finds no launchable activity, and then
            // nothing happens.
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Loads the image off the main thread; defaultRes (0 = none) shows meanwhile and on failure.
     */
    public static void downLoadImage(Context context, final String url, final ImageView imageView, final int defaultRes) {
        if (defaultRes != 0) {
            // The placeholder is set before the URL check, so an empty URL still shows it.
            imageView.setImageResource(defaultRes);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // Starts a new thread per call, and both the connection and the read time out after 10
        // seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    if (bitmap != null) {
                        // Views may only be touched on the main thread, hence the post through the
                        // main-looper handler. A failed decode leaves the placeholder in place.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("downLoadImage error: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Hands the link to whatever app handles it (Alipay, WeChat, QQ, a browser). False when no app
     * takes it.
     */
    public static boolean jumpUri(Activity activity, String uri, Bundle extras) {
        try {
            // Uri.parse accepts any string, so a malformed link fails only at startActivity and is
            // caught below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("jumpUri error: " + e.getMessage());
            return false;
        }
    }

    /**
     * "a=1&b=x" gives {a=1, b=x}; a null or empty query gives an empty map.
     */
    public static Map<String, Object> getParamsMapByUrl(String query) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        // Values are URI-decoded but keys are not, and a later duplicate key overwrites an earlier
        // one.
        for (String pair : query.split("&")) {
            int index = pair.indexOf("=");
            // index > 0 requires a non-empty key. "b" alone maps to "", and "=x" is stored whole
            // as a key with an empty value.
            if (index > 0) {
                params.put(pair.substring(0, index), Uri.decode(pair.substring(index + 1)));
            } else if (pair.length() > 0) {
                params.put(pair, "");
            }
        }
        return params;
    }

    public static String getKernelVersion() {
        // Falls back to an empty string when the property is absent.
        return System.getProperty("os.version", "");
    }

    public static synchronized boolean isFastDoubleClick(Context context) {
        long now = System.currentTimeMillis();
        // Every call moves lastClickTime, even a fast one: calls at 0, 300 and 900 ms return
        // false, true and false.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * yjGameConfig.ini holds "agent-site", e.g. "123-456" gives agent 123 and site 456. Without the
     * file both are "100000".
     */
    public static String getAgentId(Context context) {
        String config = readAsset(context, YJConstants.INI_FILE_NAME_GAME_CONFIG, "100000");
        int index = config.indexOf("-");
        // Without a dash the whole text is the agent id. With several dashes only the first one
        // splits, so "1-2-3" gives agent "1".
        return index < 0 ? config : config.substring(0, index);
    }

    public static String getSiteId(Context context) {
        String config = readAsset(context, YJConstants.INI_FILE_NAME_GAME_CONFIG, "100000");
        // indexOf gives -1 without a dash, so the substring starts at 0 and the site id equals the
        // agent id. "1-2-3" gives site "2-3".
        return config.substring(config.indexOf("-") + 1);
    }

    public static String getCorpsId(Context context) {
        // A missing corps asset gives an empty id.
        return readAsset(context, YJConstants.INI_FILE_NAME_GAME_CORPS, "");
    }

    private static String readAsset(Context context, String name, String def) {
        try {
            InputStream in = context.getAssets().open(name);
            // Reads up to available() bytes in a single read, decodes them as UTF-8 and trims
            // surrounding whitespace.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            return new String(bytes, "UTF-8").trim();
        } catch (Exception e) {
            Log.d("no asset " + name);
            return def;
        }
    }

    /**
     * Empty when the IMEI cannot be read (no READ_PHONE_STATE, or a newer Android).
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException or any other failure lands in the catch and gives an empty
            // string.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device id is the OAID; without one the IMEI, then ANDROID_ID. It is delivered on the main
     * thread.
     */
    public static void getDeviceParams(final Activity activity, final MiitHelper.AppIdsUpdater updater) {
        // MiitHelper calls back synchronously on this thread when init fails, or later through
        // OnSupport, so the result is moved to the UI thread below.
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                String ids = oaid;
                if (TextUtils.isEmpty(ids)) {
                    // The fallbacks run inside the callback, so getIMEI and ANDROID_ID are read on
                    // whatever thread delivered the OAID.
                    ids = getIMEI(activity);
                }
                if (TextUtils.isEmpty(ids)) {
                    ids = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                final String deviceId = ids;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updater.OnIdsAvalid(deviceId);
                    }
                });
            }
        }).getDeviceIds(activity);
    }
}
