/*
 * User plugin contract for a channel's account flow: login, logout, exit, switching accounts and
 * submitting role data. It also exposes the plugin's own UI and its Activity lifecycle listener.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.game.sdk.YJUserExtraData;

public interface IUser extends IPlugin {

    void login(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    void switchLogin(Activity activity);

    void switchLogin(Activity activity, int code);

    void submitExtraData(Activity activity, YJUserExtraData data);

    void reset();

    String getPluginName();

    String getCustomVersion();

    IUI getOwnerUI();

    IActivityListener getActivityListener();
}
