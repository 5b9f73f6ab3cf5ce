/*
 * A payment plugin that hands every pay request to the KuaishouSDK singleton.
 */
package com.selvora.sdk;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.base.ISDK;

public class KuaishouPay extends YJSDKPay {

    @Override
    protected ISDK getOwnerSDK() {
        return KuaishouSDK.getInstance();
    }


    @Override
    public void pay(Activity activity, final YJPayParams data) {
        KuaishouSDK.getInstance().pay(activity, data);

    }
}
