/*
 * Action codes in the 30000 range that extend the base ActionCode set. They cover wallet,
 * real-name verification and info-update flows, plus the argument keys that go with them.
 */
package com.selvora.sdk;

import com.selvora.game.sdk.base.ActionCode;

public interface PromotionActionCode extends ActionCode {

    int ACTION_REQUEST_GOTO_MY_WALLET = 30000;
    int ACTION_REQUEST_GOTO_REALNAME_VERIFY = 30001;
    int ACTION_UPDATE_WALLET_STATUS = 30002;

    String ARGUMENT_KEY_WALLET_STAUS = "wallet_status";

    //修改信息
    int ACTION_SUBMIT_UPDATE_INFO = 30003;
    int ACTION_REQUEST_GOTO_UPDATE_INFO = 30004;

    String ARGUMENT_KEY_UPDATE_TYPE = "update_type";

    //绑定手机号成功，修改信息成功
    int ACTION_SUBMIT_UPDATE_INFO_BIND_PHONE = 30005;
    //实名认证成功，修改信息成功
    int ACTION_SUBMIT_UPDATE_INFO_REALNAME_VERIFY = 30006;
    //实名绑定手机号时，更新信息需要提示的红包
    int ACTION_REQUEST_UPDATE_REDPACKAGE_TIP = 30007;
}
