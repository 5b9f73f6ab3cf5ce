/*
 * Wraps SharedPreferences for the SDK: every typed getter and setter goes through sp() to one
 * private file, and only the fileName overloads reach other files. Writes go through save(Object),
 * which picks the editor put method from the value's runtime type and commits with apply().
 * Per-account and per-game values build their key as a fixed prefix followed by the account name
 * or game id, so each account gets its own entry. Counters are read, incremented and written back
 * in two steps.
 */
package com.selvora.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.selvora.game.sdk.net.model.AccountInfo;

/**
 * The framework's saved settings. Keys without a file name go to the default file; per-account
 * values carry the account name in the key.
 */
public class YJSharePreferences {

    /**
     * The file behind every method except the two overloads that take a file name.
     */
    private static final String FILE_NAME = "yj_sdk_preferences";

    private static final String KEY_ACCOUNT = "yj_current_account";
    private static final String KEY_AUTO_LOGIN = "yj_auto_login";
    private static final String KEY_GUIDE_TIP = "yj_guide_tip_";
    private static final String KEY_ACCOUNT_RED_POINT = "yj_account_red_point_count";
    private static final String KEY_MENU_SHOW_TIME = "yj_menu_show_time_";
    private static final String KEY_BIND_PHONE_FLAG = "yj_bind_phone_flag_";
    private static final String KEY_NEVER_REMIND = "yj_bind_phone_never_remind_";
    private static final String KEY_LOGIN_COUNT = "yj_login_count_";
    private static final String KEY_BIND_PHONE_TIME = "yj_bind_phone_show_time_";

    /**
     * The account page keeps its red point for this many opens.
     */
    private static final int ACCOUNT_RED_POINT_TIMES = 3;

    /**
     * Looks the file up on every call; nothing is cached in this class.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when unset.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    /**
     * The branches decide the stored type, and a reader must use the matching getter: a value
     * stored with putInt and read with getBoolean throws ClassCastException. Types without a
     * branch, such as Double or String, are stored as their String.valueOf text. A null value goes
     * to putString with null, which SharedPreferences treats as removing the key.
     */
    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read straight after this already sees the new value.
        editor.apply();
    }

    /**
     * Reads a string from the named file, returning def when the key is absent.
     */
    public static String get(Context context, String fileName, String key, String def) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, def);
    }

    /**
     * Writes to the named file, not to FILE_NAME, so get(context, FILE_NAME, ...) is the only way
     * to read these through the default file.
     */
    public static void save(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static AccountInfo getAccount(Context context) {
        // The account is kept as JSON text under KEY_ACCOUNT. An unset key passes null to
        // Utils.fromJson.
        return Utils.fromJson(sp(context).getString(KEY_ACCOUNT, null), AccountInfo.class);
    }

    /**
     * null forgets the saved account.
     */
    public static void saveAccount(Context context, AccountInfo account) {
        // A null account reaches save as null, which clears the key. Anything else is stored as
        // its JSON text.
        save(context, KEY_ACCOUNT, account == null ? null : Utils.toJson(account));
    }

    public static boolean getIsShowGuideTip(Context context, String name) {
        return sp(context).getBoolean(KEY_GUIDE_TIP + name, false);
    }

    public static void updateShowGuideTip(Context context, String name, boolean shown) {
        save(context, KEY_GUIDE_TIP + name, shown);
    }

    public static boolean isShowMyAccountRedP(Context context) {
        // The counter starts at 0, so the red point shows for counts 0, 1 and 2. After three calls
        // to updateShowMyAccountRedPCount the count is 3, and 3 < 3 turns it off.
        return sp(context).getInt(KEY_ACCOUNT_RED_POINT, 0) < ACCOUNT_RED_POINT_TIMES;
    }

    public static void updateShowMyAccountRedPCount(Context context) {
        // Reads the current count, 0 when unset, and saves one more as an Integer.
        save(context, KEY_ACCOUNT_RED_POINT, sp(context).getInt(KEY_ACCOUNT_RED_POINT, 0) + 1);
    }

    /**
     * True (show the red point) when the public-account page of this game has not been shown
     * today.
     */
    public static boolean getLastShowMenuTime(Context context, int gameId) {
        // The default 0 is the epoch, which is never today, so a game with no saved time returns
        // true.
        return !DateUtils.isToday(sp(context).getLong(KEY_MENU_SHOW_TIME + gameId, 0));
    }

    public static void updateLastShowMenuTime(Context context, int gameId) {
        save(context, KEY_MENU_SHOW_TIME + gameId, System.currentTimeMillis());
    }

    /**
     * Set at logout; the account page then reminds to bind a phone unless the user chose never.
     */
    public static boolean getShowBindingPhoneFlag(Context context, String account) {
        // Both per-account booleans default to false. The result is true only after
        // setShowBindingPhoneFlagT has been called for the account and setNeverReminder has not
        // stored true for it.
        return sp(context).getBoolean(KEY_BIND_PHONE_FLAG + account, false)
                && !sp(context).getBoolean(KEY_NEVER_REMIND + account, false);
    }

    public static void setShowBindingPhoneFlagT(Context context, String account) {
        save(context, KEY_BIND_PHONE_FLAG + account, true);
    }

    public static void setNeverReminder(Context context, String account, boolean never) {
        save(context, KEY_NEVER_REMIND + account, never);
    }

    public static int getLoginCount(Context context, String account) {
        return sp(context).getInt(KEY_LOGIN_COUNT + account, 0);
    }

    public static void setLoginCount(Context context, String account) {
        // Increments rather than sets: the first call for an account stores 1, the next stores 2.
        save(context, KEY_LOGIN_COUNT + account, getLoginCount(context, account) + 1);
    }

    public static long getLastShowBindPhoneTime(Context context, String account) {
        // 0 when the dialog has never been shown for this account; the stored value is whatever
        // time the caller passed to updateLastShowBindPhoneTime.
        return sp(context).getLong(KEY_BIND_PHONE_TIME + account, 0);
    }

    public static void updateLastShowBindPhoneTime(Context context, String account, long time) {
        save(context, KEY_BIND_PHONE_TIME + account, time);
    }

    public static boolean isAutoLogin(Context context) {
        // Defaults to true, so auto login stays on until setAutoLogin(false) is saved.
        return sp(context).getBoolean(KEY_AUTO_LOGIN, true);
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        save(context, KEY_AUTO_LOGIN, autoLogin);
    }
}
