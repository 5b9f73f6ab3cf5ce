/*
 * Declares what an SDK extension component must provide: it receives Activity lifecycle events,
 * hooks into payment and login through callbacks, and is wired to a presenter, SDK, UI, action
 * listener and Context through its setter and init methods. It can also describe a payment option
 * by icon, description and type, report an order value, and supply a menu view for the floating
 * window.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * sdk扩展接口
 */
public interface IExtensionComponent
{
    /**
     * Yields a value of type T when run; beforePay and onLoginFinished accept it as a raw type, so
     * no result type is fixed there.
     */
    interface OnExecuteCallback<T>
    {
        T onCallback();
    }

    void onActivityNewIntent(final Activity activity, final Intent intent);

    void onActivityCreated(final Activity activity);

    void onActivityStarted(final Activity activity);

    void onActivityResumed(final Activity activity);

    void onActivityPaused(final Activity activity);

    void onActivityStopped(final Activity activity);

    void onActivityDestroyed(final Activity activity);

    void submitUserData(Activity activity, YJUserExtraData userData);

    void beforePay(Activity activity, YJPayParams payParam, OnExecuteCallback callback);

    /**
     * Receives the payment type, a success flag and the result data alongside the container, and
     * reports its outcome as a boolean.
     */
    boolean onPayResult(IActionContainer container, int paymentType, boolean success, BaseResultBean data);

    void onLoginFinished(final boolean isSuccess, final OnExecuteCallback callback);

    void sendExtensionServiceAction();

    IExtensionMenuView getFloatWinMenuView();

    void init(IPresenter presenter, ISDK sdk);

    void setActionListener(final IActionListener actionListener);

    void handleExtensionAction(final int type, IActionContainer dialogContainer, final Bundle extraData);

    void setSDKUI(IUI ui);

    int getOrder();

    String getPaymentIcon();

    String getPaymentDesc();

    int getPaymentType();

    void clear();

    void setContext(Context context);
}
