/*
 * Constants for the wallet menu item, the wallet request types and the info-update types.
 */
package com.selvora.sdk;

public interface PromotionConstants {
    //菜单项
    int MENU_ITEM_WALLET = 1001;

    String REQUESTWALLET_TYPE = "request_wallet_type";
    int REQUESTWALLET_TYPE_OPEN_URL = 60001;
    int REQUESTWALLET_TYPE_GET_VALUE = 60002;

    //更新信息类型
    int TYPE_BOTH = 0;
    int TYPE_BIND_PHONE = 1;
    int TYPE_REALNAME_VERIFY = 2;
}
