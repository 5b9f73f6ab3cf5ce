/*
 * A user plugin that lists login, exit, logout and submitExtraData as its supported methods. It
 * uses the KuaishouSDK singleton as owner, as activity listener and as the target for extra data,
 * so role events reach the reporting helper.
 */
package com.selvora.sdk;

import android.app.Activity;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.IActivityListener;

public class KuaishouUser extends YJSDKUser {
    String[] supportedMethods = {"login", "exit", "logout", "submitExtraData"};

    @Override
    protected String[] getSupportMethods() {
        Log.e("【getSupportMethods】");
        return supportedMethods;
    }

    @Override
    protected KuaishouSDK getOwnerSDK() {
        Log.e("【getOwnerSDK】");
        return KuaishouSDK.getInstance();
    }

    @Override
    public void submitExtraData(Activity activity, YJUserExtraData data) {
        // Runs the base handling, then forwards to the SDK, which reports the data as EVENT_START.
        super.submitExtraData(activity, data);
        Log.e("【submitExtraData】");
        KuaishouSDK.getInstance().submitExtraData(activity,data);
    }

    @Override
    public IActivityListener getActivityListener() {
        Log.e("【getActivityListener】");
        // Returns the SDK singleton itself as the activity listener.
        return getOwnerSDK();
    }

    @Override
    public void login(Activity activity) {
        Log.e("【login】");
        super.login(activity);
    }
}
