/*
 * Callbacks through which the SDK reports results: init, pay and logout pass an int code, login
 * passes a DdyToken, and exit passes nothing.
 */
package com.cybevel.mobile.sdk.callback;

import com.cybevel.mobile.sdk.entity.DdyToken;

public interface DdySDKCallBack {


    /**
     * 初始化
     * @param code 结果状态 成功或失败
     */
    void onInitResult(int code);

    /**
     * 登录回调
     */
    void onLoginResult(DdyToken user);

    /**
     * 支付回调
     *
     * @param code 支付结果状态
     */
    void onPayResult(int code);


    /**
     * 注销回调
     */
    void onLogoutResult(int code);


    /**
     * 退出
     */
    void onExit();

}
