/*
 * Defines what a theme must supply: a layout name as a String for each screen or dialog, int
 * resource ids and sizes for the progress view, and the floating view with its menu and window
 * settings. ThemeController implements defaults, and subclasses such as DyPortraitTheme override
 * single names. setParentTheme lets one theme hold a reference to another.
 */
package com.selvora.theme;

import com.selvora.mobile.floatView.IFloatView;

public interface ITheme {
    void setParentTheme(ITheme theme);

    String getThemeName();

    IFloatView getFloatView();

    int getFloatViewMenuMode();

    /**
     * In ThemeController, gravity selects a left or right menu background, but only when the menu
     * mode is not 101.
     */
    String floatViewMenu(int gravity);

    int getFloatViewWindowGravity();

    /**
     * Returns {width, height}, or null when a theme sets no size, as ThemeController does.
     */
    int[] getFloatViewWindowSize();

    //进度条动画效果
    int getProgressLayout();

    int getProgressIcon();

    int getProgressBackground();

    int getProgressAnim();

    int getProgressTextColor();

    int[] getProgressSize();

    //公告
    String bulletinLayout();

    //登录欢迎动画
    String loginWelcomeLayout();

    //引导绑定账号
    String accountShowLayout();

    //已绑定账号
    String bindAccountLayout();

    String findPwdLayout();
    String forgetPwdLayout();

    String customerServiceLayout();

    String loginLayout();
    /**
     * pattern is a register pattern code (100, 101 or 102), as defined in DyPortraitTheme.
     */
    String registerLayout(int pattern);

    //快速登录成功信息提示
    String messageTipsLayout();

    String setPwdLayout();

    //欢迎界面
    String welcomeLayout();

    //绑定手机号
    String bindPhoneLayout();

    //修改密码
    String changePwdLayout();

    //退出SDK
    String exitLayout();

    //实名认证
    String realNameLayout();

    String giftLayout();
    //礼包详情
    String giftDetailLayout();

    //礼品兑换码
    String giftCodeLayout();

    String homeLayout();
    String mailLayout();
    String mailDetailLayout();

    String onlineServiceLayout();

    /**
     * supportChannel is a channel name that can pick a channel-specific pay layout; in
     * ThemeController, null or empty falls back to a default.
     */
    String payLayout(String supportChannel);

    String agreementLayout();

    String tipLayout();

    //公众号界面
    String gzhLayout();

    //web浏览界面
    String commonWebLayout();

    String giftFtagmentLayout();

    String giftFragmentItemLayout();

    String msgItemLayout();

    //放弃充值
    String quitPayLayout();

    //账号注册
    String registerCommonLayout();

    //防沉迷提示
    String healTipLayout();

    String webDialogLayout();
}
