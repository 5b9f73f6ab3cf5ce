/*
 * Gives SDK extension components a base in which every hook either does nothing or passes straight
 * through, so subclasses override only what they need. init stores the presenter and platform SDK,
 * opens one connection from the presenter and then calls afterInit, so setup there can rely on all
 * three fields. Actions go out through sendAction to the listener set by setActionListener. The
 * login-finished and before-pay hooks fire their callback at once, so the caller's flow continues.
 * Activity lookup prefers the SDK's container activity, then the container's own activity, then
 * the main activity from YJState.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * SDK功能拓展模块基类
 */
public class BaseExtensionComponent implements IExtensionComponent {
    /**
     * Null until setActionListener runs; while it is null, sendAction drops actions without error.
     */
    protected IActionListener actionListener;
    protected Context context;
    protected ISDK iSDK;
    protected IUI ui;
    protected IPresenter iPresenter;
    protected IConnector iConnector;

    @Override
    public int getOrder() {
        // Components built on this base report order 0 unless they override this method.
        return 0;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化方法
     * @param iPresenter SDK代理
     * @param iSDK     平台SDK
     */
    @Override
    public void init(IPresenter iPresenter, ISDK iSDK) {
        this.iPresenter = iPresenter;
        // A new connection is opened on each init call, so calling init a second time replaces the
        // stored connector.
        this.iConnector = iPresenter.openConnection();
        this.iSDK = iSDK;
        afterInit();
    }

    /**
     * 获取与SDK绑定的Activity,{@link BaseSDK}的子类才有
     *
     * @param iActionContainer
     * @return 返回Activity
     */
    protected Activity getActivity(IActionContainer iActionContainer) {
        // When the SDK is a BaseSDK, its answer is returned as is, even if null, and the fallbacks
        // below are not tried.
        if (iSDK instanceof BaseSDK) {
            return ((BaseSDK) iSDK).getContainerActivity(iActionContainer);
        }

        // A null container, or one whose activity is null, falls through to the main activity held
        // by YJState.
        if (iActionContainer != null && iActionContainer.getActivity() != null) {
            return iActionContainer.getActivity();
        } else {
            return YJState.get().getMainActivity();
        }
    }

    @Override
    public void setSDKUI(IUI sdkUI) {
        this.ui = sdkUI;
    }

    /**
     * 初始化后调用方法
     */
    protected void afterInit() {
    }


    @Override
    public final void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    protected void sendAction(int actionCode, IActionContainer iActionContainer, Bundle bundle) {
        if (actionListener != null) {
            actionListener.handleAction(actionCode, iActionContainer, bundle);
        }
    }

    @Override
    public void handleExtensionAction(int actionCode, IActionContainer iActionContainer, Bundle arguments) {
    }

    @Override
    public IExtensionMenuView getFloatWinMenuView() {
        return null;
    }

    /**
     * Lets the login flow continue immediately; a null callback is simply skipped.
     */
    @Override
    public void onLoginFinished(boolean isLogin, OnExecuteCallback onExecuteCallback) {
        if (onExecuteCallback != null) {
            onExecuteCallback.onCallback();
        }
    }

    /**
     * Same pass-through as onLoginFinished: without an override, the callback fires at once.
     */
    @Override
    public void beforePay(Activity activity, YJPayParams yjPayParams, OnExecuteCallback onExecuteCallback) {
        if (onExecuteCallback != null) {
            onExecuteCallback.onCallback();
        }
    }

    @Override
    public boolean onPayResult(IActionContainer container,int paymentType, boolean success, BaseResultBean result) {
        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void sendExtensionServiceAction() {

    }

    @Override
    public void submitUserData(Activity activity, YJUserExtraData yjUserExtraData) {

    }

    @Override
    public int getPaymentType() {
        return 0;
    }

    @Override
    public String getPaymentIcon() {
        return null;
    }

    @Override
    public String getPaymentDesc() {
        return null;
    }
}
