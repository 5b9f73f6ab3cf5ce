/*
 * pay() passes straight through to the ISDK returned by getOwnerSDK, YJSDK.getInstance() here.
 * "pay" is the only method name reported as supported, and isOverride reports false.
 */
package com.selvora.sdk;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.base.BasePay;
import com.selvora.game.sdk.base.ISDK;

/**
 * Forwards pay to the YJSDK singleton, which runs the pay UI.
 */
public class YJSDKPay extends BasePay {
    private String[] supportedMethods = new String[]{"pay"};

    @Override
    public void pay(Activity activity, YJPayParams data) {
        getOwnerSDK().pay(activity, data);
    }

    @Override
    public boolean isOverride() {
        return false;
    }

    @Override
    protected String[] getSupportMethods() {
        return this.supportedMethods;
    }

    /**
     * A subclass can return a different ISDK to route pay elsewhere.
     */
    protected ISDK getOwnerSDK() {
        return YJSDK.getInstance();
    }
}
