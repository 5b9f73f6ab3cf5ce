/*
 * Picks the SDK behind the default user plugin from the presenter's login type. For a non-negative
 * type other than H5, it loads a user class by name through reflection once and caches the BaseSDK
 * from it. Otherwise it returns loadBaseSDK's result on each call, and the SDK it selects also
 * serves as the activity listener.
 */
package com.selvora.game.sdk.impl;

import android.app.Activity;

import com.selvora.game.sdk.YJConstants;
import com.selvora.game.sdk.base.BaseSDK;
import com.selvora.game.sdk.base.BaseUser;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IPresenter;

public class YJDefaultUser extends BaseUser {

    /**
     * Stays null when reflective loading fails, so the next getOwnerSDK call retries the load.
     */
    BaseSDK sdk = null;
    public YJDefaultUser(IPresenter presenter){
        init(presenter);
    }

    @Override
    public boolean isSupportMethod(final String methodName) {
        // Answers true for every method name without consulting getSupportMethods.
        return true;
    }

    @Override
    protected String[] getSupportMethods() {
        return null;
    }

    @Override
    protected BaseSDK getOwnerSDK() {
        // Example: login type 0 takes the cached branch, while -1 falls back to loadBaseSDK.
        if (iPresenter.getLoginType() != YJConstants.LOGIN_TYPE_H5 && iPresenter.getLoginType() >= 0) {
            if (null == sdk) {
                sdk = createSDK();
            }
            return sdk;
        }else{ // 登录类型为2或小于0时加载默认sdk
            return loadBaseSDK();
        }

    }
    private BaseSDK createSDK(){
        BaseSDK sdk = null;
        try {
            // A missing class, a failed instantiation or an access failure is printed, and the
            // result stays null.
            Class<?> clazz = Class.forName("com.selvora.sdk.YJSDKUser");
            BaseUser user = (BaseUser) clazz.newInstance();
            if (user != null) {
                sdk = user.getBaseSDK();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return sdk;
    }
    @Override
    public IActivityListener getActivityListener() {
        return getOwnerSDK();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

}
