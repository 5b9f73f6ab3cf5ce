/*
 * Analytics plugin contract fed by the account and payment flows. Each user or purchase event is
 * reported through its own call, on top of the common IPlugin contract.
 */
package com.selvora.game.sdk.base;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.model.LoginResultBean;

public interface IAnalytics extends IPlugin {

    void login(String uid, LoginResultBean info);

    void logout();

    void exit();

    void register(String account, int actionCode);

    void uploadData(YJUserExtraData data);

    void createPayOrder(YJPayParams params);

    void pay(int price, String productName, int buyNum);
}
