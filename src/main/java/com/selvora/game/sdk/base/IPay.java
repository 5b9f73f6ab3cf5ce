/*
 * Payment plugin contract that starts a payment on an Activity from order parameters.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;

public interface IPay extends IPlugin {

    void pay(Activity activity, YJPayParams params);
}
