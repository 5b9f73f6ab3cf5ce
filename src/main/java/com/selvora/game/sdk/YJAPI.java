/*
 * Public entry point for a game, kept as one lazily made instance that holds one IPresenter, an
 * SDKPresentImpl. Almost every method passes its arguments straight on to that presenter. pay and
 * login are synchronized and drop calls that come too soon after the last click. requestPermission
 * wraps the game's int-coded callback in the helper's String-coded one. initSDK supplies the
 * SDKCallBack through which init, login, logout, pay and exit results come back, and the game also
 * forwards its Activity lifecycle calls here.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selvora.common.Log;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.utils.PermissionHelper;
import com.selvora.mobile.utils.Utils;

public class YJAPI {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static YJAPI singleton = null;

    private IPresenter mPresenter;

    private YJAPI() {
        mPresenter = new SDKPresentImpl();
    }

    /**
     * The check and the creation share one lock, so callers who arrive together on the first call
     * still get one instance.
     */
    public static YJAPI getInstance() {
        synchronized (YJAPI.class) {
            if (singleton == null) {
                singleton = new YJAPI();
            }
        }
        return singleton;
    }

    /**
     * The callback gets codes such as onInitResult(0) on success or -6 when the login-type reply
     * fails.
     */
    public void initSDK(@NonNull Activity activity, SDKCallBack callback) {
        mPresenter.init(activity, callback);
    }

    /**
     * The values a game passes to setScreenOrientation.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    /**
     * 设置SDK屏幕方向
     *
     * @param screenOrientation 屏幕方向 SCREEN_ORIENTATION_PORTRAIT 竖屏 SCREEN_ORIENTATION_LANDSCAPE 横屏 SCREEN_ORIENTATION_AUTO 自动
     */
    public void setScreenOrientation(int screenOrientation) {
        mPresenter.setScreenOrientation(screenOrientation);
    }

    public void handleIntent(@NonNull Activity activity) {
        mPresenter.handleIntent(activity);
    }

    public boolean isLogged() {
        return mPresenter.isLogged();
    }

    /**
     * 调试模式控制
     *
     * @param debug 调试模式是否开启
     */
    public void setLogDebug(boolean debug) {
        if (debug) {
            Log.setLevel(android.util.Log.VERBOSE);
        } else {
            Log.setLevel(android.util.Log.WARN);
        }
    }

    /**
     * 支付
     *
     * @param activity   当前游戏的Activity
     * @param yjPayParams 充值订单信息
     */
    public synchronized void pay(@NonNull final Activity activity, YJPayParams yjPayParams) {
        // A click too soon after the last one only logs a warning. The payment is dropped and no
        // pay result is reported.
        if (Utils.isFastDoubleClick(activity)) {
            Log.w("click interval is fast");
        } else {
            mPresenter.pay(activity, yjPayParams);
        }
    }

    /**
     * 注册/登录
     *
     * @param activity 需要调用sdk的activity
     */
    public synchronized void login(@NonNull final Activity activity) {
        // A login click that comes too fast is dropped without any log or callback.
        if (!Utils.isFastDoubleClick(activity)) {
            mPresenter.login(activity);
        }
    }

    /**
     * 切换账户
     *
     * @param activity 调用SDK的activity
     */
    public void switchAccount(Activity activity) {
        mPresenter.switchAccount(activity);
    }

    /**
     * 检查是否已获取权限
     *
     * @param permission 需要检查的权限
     * @return true 已经获取权限，false 没有获取到权限
     */
    public boolean hasPermission(String permission) {
        return mPresenter.hasPermission(permission);
    }

    /**
     * 申请权限
     * see {@link #onRequestPermissionsResult(Activity, int, String[], int[])}
     *
     * @param activity    当前游戏的Activity
     * @param requestCode 请求权限使用的id
     * @param permissions 需要请求的一个或多个权限
     */
    public void requestPermission(Activity activity, int requestCode, final PermissionGrantedCallback callback, String... permissions) {
        // When the caller gives no callback, the presenter receives null.
        PermissionHelper.PermissionGrantedCallback grantedCallback = null;
        if (callback != null) {
            grantedCallback = new PermissionHelper.PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted(String requestCode, String... permissions) {
                    // The request code goes out as text and comes back as an int, for example 100
                    // becomes "100" and then 100 again.
                    callback.onPermissionGranted(Integer.valueOf(requestCode));
                }
            };
        }
        mPresenter.requestPermission(activity, String.valueOf(requestCode), grantedCallback, permissions);
    }

    /**
     * 切换账户
     */
    public void switchAccount(Activity activity, int requestCode) {
        mPresenter.switchAccount(activity, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String permissions[], int[] grantResults) {
        mPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 登出
     *
     * @param activity 当前游戏的Activity
     */
    public void logout(@NonNull Activity activity) {
        mPresenter.logout(activity);
    }

    /**
     * 退出游戏
     *
     * @param activity 当前游戏的Activity
     */
    public void exit(@NonNull Activity activity) {
        mPresenter.exit(activity);
    }

    /**
     * 获取yj发放给客户的渠道id
     *
     * @return agentId yj发放给客户的渠道id
     */
    public String getAgentId() {
        return mPresenter.getAgentId();
    }

    /**
     * 获取yj为玩家创建的siteId
     *
     * @return siteId
     */
    public String getSiteId() {
        return mPresenter.getSiteId();
    }

    /**
     * 获取yj发放的gameId
     *
     * @return gameId
     */
    public int getGameId() {
        return mPresenter.getGameId();
    }

    /**
     * 获取设备唯一标志
     *
     * @return uuid
     */
    public String getUUID() {
        return mPresenter.getDeviceId();
    }

    /**
     * 获取当前玩家账号名
     *
     * @return 当前玩家账号名
     */
    public String getAccount() {
        return mPresenter.getAccount().getName();
    }

    /**
     * 获取当前玩家ID, 非登录后返回null
     *
     * @return 获取当前玩家ID, 非登录后返回null
     */
    public String getUid() {
        // Returns null before any token exists, otherwise the user ID as text, for example 12345
        // becomes "12345".
        return mPresenter.getToken() == null ? null : "" + mPresenter.getToken().getUserID();
    }


    public void onCreate(Activity activity) {
       mPresenter.onCreate(activity);
    }

    public void onStart(Activity activity){
        mPresenter.onStart(activity);
    }

    public void onPause(Activity activity){
        mPresenter.onPause(activity);
    }

    public void onResume(Activity activity){
        mPresenter.onResume(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mPresenter.onNewIntent(activity, intent);
    }

    public void onStop(Activity activity){
        mPresenter.onStop(activity);
    }

    public void onDestroy(Activity activity){
        mPresenter.onDestroy(activity);
    }

    public void onRestart(Activity activity){
        mPresenter.onRestart(activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration config){
        mPresenter.onConfigurationChanged(activity,config);
    }

    public void onSaveInstanceState(Activity activity,Bundle outState){
        mPresenter.onSaveInstanceState(activity, outState);
    }

    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
        mPresenter.onActivityResult(activity,requestCode,resultCode,data);
    }

    public void submitExtendData(@NonNull Activity activity, YJUserExtraData data){
        mPresenter.submitExtendData(activity,data);
    }

    /**
     * Sends a named action and its arguments to the presenter and returns whatever it gives back.
     */
    public Object call(String action, Object... args) {
        return mPresenter.call(action, args);
    }

    /**
     * Codes seen here include onInitResult 0 and -6, and onPayResult -150 when a pay-type or order
     * reply fails.
     */
    public interface SDKCallBack {
        void onInitResult(int code);

        void onLoginResult(YJToken token);

        void onLogoutResult(int code);

        void onPayResult(int code);

        public void onExit();


    }

    /**
     * Receives the same int request code the game gave to requestPermission.
     */
    public interface PermissionGrantedCallback {
        void onPermissionGranted(int requestCode);
    }

}
