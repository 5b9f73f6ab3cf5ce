/*
 * Delegates keyboard-driven resizing of an activity's content to AndroidBug5497Workaround, which
 * YJOnlineActivity calls right after setting its content view.
 */
package com.selvora.mobile.utils;

import android.app.Activity;

import com.cybevel.mobile.gamesdk.util.AndroidBug5497Workaround;

//解决键盘弹出位置变高或低的问题: the platform's AndroidBug5497Workaround does this job
public class WebViewKeyBoard {

    public static void assistActivity(Activity activity) {
        AndroidBug5497Workaround.assistActivity(activity);
    }
}
