/*
 * Declares the facade through which SDK calls reach the channel plugins: user actions (login,
 * logout, exit, pay, account switching), each with a matching completion callback, plus forwarding
 * of Activity lifecycle and permission results, a call by method name, selection and reloading of
 * plugins by integer type, exception reporting, and a generic event dispatch keyed by an int. The
 * implementation in this package routes each call to whichever registered plugin handles it.
 */
package com.selvora.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IPlugin;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.net.model.LoginResultBean;

public interface IPluginEvent {
    /**
     * Event type for dispatch; the implementation reads an account string and an action code from
     * the Bundle and passes them to the analytics plugin's register.
     */
    int REGISTER_EVENT = 10001;

    String getPluginName();

    String getCustomVersion();

    IUI getPluginUI();

    IActivityListener getActivityListener();

    void login(Activity activity);

    void onLoginFinished(boolean succ, String userId, LoginResultBean result);

    void logout(Activity act);

    void onLogoutFinished(boolean succ, String userId);

    void exit(Activity act);

    void onExitFinished(boolean succ);

    /**
     * platformOrder is passed on as the defPlugin flag when the pay plugin is chosen.
     */
    void pay(Activity act, YJPayParams payParams, boolean platformOrder);

    void onPayFinished(boolean succ);

    void switchAccount(Activity activity);

    void switchAccount(Activity activity, int mode);

    void onPlayerStatusChange(Activity act, YJUserExtraData extraData);

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityNewIntent(Activity activity, Intent intent);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    Object invokeMethod(String method, Object... args);

    <T extends IPlugin> T buildPlugin(int type, boolean defPlugin);

    void reloadPlugin(int type, boolean defPlugin);

    void onGetException(String msg, String exception);

    void dispatch(int type, Bundle bundle);
}
