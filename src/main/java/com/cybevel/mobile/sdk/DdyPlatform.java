/*
 * Public entry point for the game. It checks network state, login state and arguments, then passes
 * each call to the DdyConnectSDK singleton, which does the real work. initSdk must run first with
 * a non-null activity and callback; login, pay, role submission and logout then route through
 * DdyConnectSDK. Its isLogin result decides whether a call is forwarded or answered locally. The
 * sdkOn* methods pass the host activity's lifecycle and result callbacks through unchanged.
 */
package com.cybevel.mobile.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cybevel.mobile.gamesdk.dialog.callback.DdyExitListern;
import com.cybevel.mobile.sdk.callback.DdyAuthenticationListener;
import com.cybevel.mobile.sdk.callback.DdySDKCallBack;
import com.cybevel.mobile.sdk.entity.DdyCode;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.entity.DdyRoleInfoParams;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.sdk.util.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DdyPlatform {
    /**
     * Version string printed by sdkVersion.
     */
    public static final String SDK_VERSION = "v2.0.1";
    private static DdyPlatform mPlatform;
    /**
     * Set on every initSdk call, before the null checks run.
     */
    private Activity mActivity;

    /**
     * Orientation values named in setScreenOrientation's documentation.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    public static final int SCREEN_ORIENTATION_LANCESPACE = 2;
    public static final String TAG = "ddyGame";

    private DdyPlatform() {
        // 构造方法
    }

    /**
     * 获取实例对象
     *
     * @return DdyPlatform
     */
    public static DdyPlatform getInstance() {
        if (mPlatform == null) {
            mPlatform = new DdyPlatform();
        }
        return mPlatform;
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param ddySDKCallBack
     */
    public void initSdk(final Activity activity, DdySDKCallBack ddySDKCallBack) {
        Log.i("begin to init sdk");


        this.mActivity = activity;
        // With a null activity or callback, nothing is reported to the callback; the method only
        // logs and returns.
        if (ddySDKCallBack == null || activity == null) {
            Log.e("TAG", "activity or listener can not be null");
            return;
        }

        // Without a network, init fails at once: a toast is shown and DDY_SDK_INIT_FAIL goes to
        // the callback without reaching DdyConnectSDK.
        boolean networkAvailable = PhoneHelper.isNetWorkAvailable(activity);
        if (!networkAvailable) {
            Log.i("网络故障！！");
            ToastUtils.toastShow(activity, "网络故障，请检查.");
            ddySDKCallBack.onInitResult(DdyCode.DDY_SDK_INIT_FAIL);
        } else {
            DdyConnectSDK.getInstance().initSDK(activity, ddySDKCallBack);
        }
    }

    /**
     * 判断SDK是否处于登陆的状态
     *
     * @param context 上下文
     * @return boolean
     */
    public boolean isSdkLogin(Context context) {
        // Every login check in this class goes through DdyConnectSDK's isLogin.
        return DdyConnectSDK.getInstance().isLogin(context);
    }

    /**
     * SDK退出
     *
     * @param activity activity
     */
    public void sdkExit(Activity activity) {
        DdyConnectSDK.getInstance().sdkExit(activity);
    }


    /**
     * SDK退出
     *
     * @param activity     activity
     * @param ddyExitListern Ddy退出监听
     */
    public void sdkExit(Activity activity, DdyExitListern ddyExitListern) {
        DdyConnectSDK.getInstance().sdkExit(activity, ddyExitListern);
    }

    public void sdkAuthentication(final Activity activity, final DdyAuthenticationListener ddyAuthenticationListener) {
        // When nobody is logged in, only a toast is shown, and the listener is not called.
        if (!isSdkLogin(activity)) {
            Toast.makeText(activity, "玩家未登陆...", Toast.LENGTH_SHORT).show();
        } else {
            // The getFcm() value is compared with "1" only when login info is present.
            if (DdyConnectSDK.getInstance().getDdyLoginInfo() != null
                    && DdyConnectSDK.getInstance().getDdyLoginInfo().getFcm().equals("1")) {
                return;
            }
        }
    }

    /**
     * SDK登陆方法
     *
     * @param activity
     */
    public void sdkLogin(Activity activity) {
        boolean networkAvailable = PhoneHelper.isNetWorkAvailable(activity);
        if (!networkAvailable) {
            ToastUtils.toastShow(activity, "网络故障，请检查.");
        } else {
            DdyConnectSDK.getInstance().sdkLogin(activity);
        }
    }

    /**
     * SDK注销
     *
     * @param activity
     */
    public void sdkLogout(Activity activity) {

        // When nobody is logged in, a logout success is still reported through onResult, so the
        // game always receives a result.
        if (!isSdkLogin(activity)) {
            DdyConnectSDK.getInstance().onResult(DdyCode.DDY_SDK_LOGOUT_SUCCESS, "注销成功，虽然没有登陆");
        } else {
            DdyConnectSDK.getInstance().sdkLogout(activity);
        }
    }

    /**
     * SDK支付
     *
     * @param activity
     * @param ddyPayParams
     */
    public void sdkPay(Activity activity, DdyPayParams ddyPayParams) {

        // The login check comes before the argument check, so a logged-out user sees the login
        // toast even when the params are also invalid.
        if (!isSdkLogin(activity)) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        }

        // A null params object or a price of zero or less is rejected with a toast and never
        // reaches DdyConnectSDK.
        if (ddyPayParams == null || ddyPayParams.getPrice() <= 0) {
            ToastUtils.toastShow(activity, "下单参数错误");
        } else {
            DdyConnectSDK.getInstance().sdkPay(activity, ddyPayParams);
        }
    }

    /**
     * 提交游戏角色数据
     *
     * @param activity
     * @param ddyRoleInfoParams
     */
    public void sdkSubmitExtendData(Activity activity, DdyRoleInfoParams ddyRoleInfoParams) {

        // Role data is dropped with only a log line when nobody is logged in; the game gets no
        // callback.
        if (!isSdkLogin(activity)) {
            Log.e("sdk not login!!");
            return;
        }

        if (ddyRoleInfoParams == null || activity == null) {
            Log.e("roleinfo connot be null or activity cannot be null!!");
        } else {
            DdyConnectSDK.getInstance().sdkSubmitExtendData(activity, ddyRoleInfoParams);
        }
    }

    /**
     * 打印sdk版本
     */
    public void sdkVersion() {
        Log.i(TAG, "current sdk version:" + SDK_VERSION);
    }

    /**
     * 是否设置debug模式
     *
     * @param isDebug boolean
     */
    public void setDebug(boolean isDebug) {
        // Passes the flag to Log.isDebug.
        Log.isDebug(isDebug);
    }

    /**
     * 设置横屏还是竖屏
     * SCREEN_ORIENTATION_PORTRAIT = 1;
     * SCREEN_ORIENTATION_LANCESPACE = 2;
     *
     * @param orientation int
     */
    public void setScreenOrientation(int orientation) {
    }

    /**
     * The host activity must forward these results so the SDK can handle its own request codes,
     * such as the permission flow's.
     */
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        DdyConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the permission result and its arrays to DdyConnectSDK unchanged.
     */
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DdyConnectSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void sdkOnNewIntent(Intent intent) {
        DdyConnectSDK.getInstance().onNewIntent(intent);
    }

    public void sdkOnStart(Activity activity) {
        DdyConnectSDK.getInstance().onStart(activity);
    }

    public void sdkOnRestart(Activity activity) {
        DdyConnectSDK.getInstance().onRestart(activity);
    }

    public void sdkOnResume(Activity activity) {
        DdyConnectSDK.getInstance().onResume(activity);
    }

    public void sdkOnPause(Activity activity) {
        DdyConnectSDK.getInstance().onPause(activity);
    }

    public void sdkOnStop(Activity activity) {
        DdyConnectSDK.getInstance().onStop(activity);
    }

    public void sdkOnDestroy(Activity activity) {
        DdyConnectSDK.getInstance().onDestroy(activity);
    }

    public void sdkOnCreate(Bundle savedInstanceState, Activity activity) {
        DdyConnectSDK.getInstance().onCreate(savedInstanceState, activity);
    }

    /**
     * Reads the stream line by line with the platform's default charset, printing each line and
     * appending it without line breaks; for example "a\nb" becomes "ab". The stream is left open
     * for the caller to close.
     */
    public static String consumeInputStream(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        // readLine returns null at end of stream, which ends the loop; an empty stream gives "".
        while ((line = br.readLine()) != null) {
            System.out.println(line);
            sb.append(line);
        }
        return sb.toString();
    }
}
