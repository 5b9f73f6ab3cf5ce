/*
 * Declares the central presenter that the game drives: initialization with a callback, login,
 * logout, account switching, payment and user-data submission. It also exposes session, token,
 * account and identifier accessors along with metadata and configuration. It forwards Activity
 * lifecycle, permission-result and intent events, and dispatches SDK events by an integer type
 * with Bundle arguments. A generic call by method name and a typed custom-data store round it out.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.utils.PermissionHelper;

public interface IPresenter {

    /**
     * sdk初始化接口
     * @param activity
     * @param initCallBack
     */
    void init(Activity activity, YJAPI.SDKCallBack initCallBack);

    /**
     * 登录接口
     *
     */
    void login(Activity activity);

    /**
     * 注销登录
     */
    void logout(final Activity context);

    /**
     * 切换账号
     */
    void switchAccount(final Activity activity);

    /**
     * 切换账号
     */
    void switchAccount(final Activity activity, final int loginType);

    /**
     * 获取接口回调
     * @return
     */
    YJAPI.SDKCallBack getSDKCallBack();

    LoginResultBean getUserInfo();

    /**
     * Pairs with getUserInfo.
     */
    void setUserInfo(LoginResultBean info);

    /**
     * sdk支付接口
     *
     */
    void pay(final Activity activity, final YJPayParams pay);

    /**
     * 提交用户数据
     *
     */
    void submitExtendData(final Activity activity, final YJUserExtraData extraData);

    String getGameVersion();

    String getDeviceId();

    String getRegTime();

    String getSessionId();

    void setSessionId(final String session);

    void setToken(final YJToken token);

    String getCorpsId();

    int getGameId();

    int getChannelId();

    String getAgentId();

    String getSiteId();

    String getAppKey();

    String getChannelKey();

    /**
     * Selects an operation by its name string and takes any number of arguments; the result comes
     * back as Object, so callers must cast it to the expected type.
     */
    Object call(final String methodName, final Object... params);

    Bundle getMetaData();

    /**
     * Unlike getMetaData, returns nothing and takes no argument.
     */
    void getExtraMetaData();

    Bundle getExtra();

    YJSDKParams getSDKConfig();

    IConnector openConnection();

    /**
     * YJDefaultUser reads this value: a non-negative value other than the H5 login type selects
     * the reflectively loaded SDK, while a negative value or the H5 type selects the base SDK.
     */
    int getLoginType();

    void clearCacheAccount();

    void setAccount(String username, String password);

    AccountInfo getAccount();

    boolean hideWindow(boolean def);

    boolean isLogged();

    YJToken getToken();

    <T> void addCustomData(String name, T value);

    <T> T getCustomData(String name, T def);



    /**
     * sdk 事件分发
     * @param eventType  事件类型
     * @param args  事件参数 Bundle 的key 需要与 sdk 那边对应
     */
    void dispatchEvent(final int eventType, final Bundle args);

    /**
     * sdk退出接口
     *
     */
    void exit(Activity activity);

    /**
     * 游戏退出时用于清除sdk数据
     * @param removeAccount  whether the saved account is removed as well
     */
    void clear(boolean removeAccount);

    /**
     * activity 声明周期方法
     * @param activity
     */
    void onCreate(Activity activity);

    /**
     * This method and the ones after it, up to onConfigurationChanged, take the Activity as their
     * first argument, so one presenter can serve whichever Activity forwards the event.
     */
    void onStart(Activity activity);
    
    void onBackPressed(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    /**
     * After the Activity, takes the same three values that Android passes to
     * Activity.onActivityResult.
     */
    void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 申请权限回调
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(final Activity activity, final int requestCode, final String permissions[], int[] grantResults);

    /**
     * 处理app被其他第三方应用拉起
     */
    void handleIntent(Activity activity);
    /**
     * 监听出现异常
     * @param cmd
     * @param params
     */
    void onGetException(String cmd, String params);

    void setScreenOrientation(int orientation);

    boolean userRealNameVerified();

    /**
     * 申请权限
     *
     * @param activity 申请权限的Activity
     * @param key 申请的标识，原样传给callback
     * @param callback 运行结果回调，允许为null
     * @param permissions 申请的权限
     */
    void requestPermission(
            Activity activity,
            String key,
            PermissionHelper.PermissionGrantedCallback callback,
            String... permissions);

    /**
     * Checks one permission string, whereas requestPermission takes several at once.
     */
    boolean hasPermission(String permission);

    /**
     * Receives the new Intent explicitly, whereas handleIntent takes only the Activity.
     */
    void onNewIntent(Activity activity, Intent intent);
}
