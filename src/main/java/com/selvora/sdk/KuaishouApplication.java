/*
 * Application proxy hooks for this channel. On create it uses reflection to stop the hidden-API
 * warning dialog that Android P can show. The other callbacks only log.
 */
package com.selvora.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.base.IApplicationListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class KuaishouApplication implements IApplicationListener {
    @Override
    public void onProxyCreate(YJSDKParams sdkConfig) {
        android.util.Log.d("KuaishouApplication", "YJ--onProxyCreate: ");
        //兼容调用系统方法更改策略
        closeAndroidPDialog();
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        android.util.Log.d("KuaishouApplication", "YJ--onProxyAttachBaseContext");

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        android.util.Log.d("KuaishouApplication", "YJ--onProxyConfigurationChanged");
    }

    /*
     * 反射关闭 Android P 隐藏 API 警告弹窗
     */
    private void closeAndroidPDialog() {
        try {
            // Looks up a hidden constructor and makes it accessible. Any failure is printed and
            // ignored, so the second block still runs.
            final Class<?> packageClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = packageClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static accessor. It then sets
            // mHiddenApiWarningShown to true, so the warning counts as already shown.
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
