/*
 * Forwards login, logout and exit to the YJSDK singleton, which also serves as this user module's
 * activity listener and owner SDK. It reports three supported method names to its base class.
 * Extra data submission logs a timestamp and then goes to the base class.
 */
package com.selvora.sdk;

import android.app.Activity;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.BaseUser;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.ISDK;

import java.util.Date;

public class YJSDKUser  extends BaseUser {
    /**
     * Returned by getSupportMethods; each name matches one of the overridden methods below that
     * forward to the owner SDK.
     */
    private String[] supportedMethods = new String[]{
            "login",
            "logout",
            "exit"};

    @Override
    public IActivityListener getActivityListener() {
        return YJSDK.getInstance();
    }

    @Override
    public void login(Activity activity) {
        getOwnerSDK().login(activity);
        Log.d("YJSDKUser: login");
    }

    @Override
    public void logout(Activity activity) {
        getOwnerSDK().logout(activity);
    }

    @Override
    public void exit(Activity activity) {
        getOwnerSDK().exit(activity);
    }

    @Override
    public boolean isOverride() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    protected String[] getSupportMethods() {
        return this.supportedMethods;
    }

    @Override
    protected ISDK getOwnerSDK() {
        return YJSDK.getInstance();
    }

    @Override
    public void submitExtraData(Activity activity, YJUserExtraData data){
        String prefix = "【YJSDKUser submitExtraData】";
        // Stamps each submission with the current epoch milliseconds at error level before the
        // base class handles the data.
        Log.e(prefix+new Date().getTime());
        super.submitExtraData(activity,data);
    }
}
