package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;

/**
 * SDK 标准接口,
 *
 */

public interface ISDK {

    /**
     * 初始化
     */
    void init(IPresenter presenter, IConnector connector);

    /**
     * 登录
     *
     */
    void login(final Activity activity);


    /**
     * 注册
     */
    void register(final Activity activity);


    /**
     * 退出
     */
    void exit(final Activity activity);


    /**
     * 支付
     */
    void pay(final Activity activity, final YJPayParams payParams);


    /**
     * 切换账号
     */
    void switchAccount(final Activity activity);

    /**
     * 登出
     */
    void logout(final Activity activity);


    /**
     * 按类型切换账号
     */
    void switchAccount(final Activity activity, final int logoutType);

    /**
     * 提交玩家数据
     *
     */
    void submitExtraData(final Activity activity, final YJUserExtraData extraData);

    /**
     *获取SDK调试日志
     */
    void getDebugLog();

    /**
     * 清除数据
     */
    void reset();

}
