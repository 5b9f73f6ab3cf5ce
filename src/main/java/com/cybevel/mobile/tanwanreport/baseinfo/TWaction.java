package com.cybevel.mobile.tanwanreport.baseinfo;

/**
 * Step codes, the sdk_action_id of TwReportUtil.ods_sdk_step_log. Every code is a multiple of 10,
 * but they are not declared in numeric order: 280 and 290 come before 270, and 310 and 320 before
 * 300. No constant here uses 220 to 250 or 550 to 620.
 */
public class TWaction {


    /**
     * 行为类型
     */
    public static final int OPEN_APP = 10;
    /**
     * Nothing enforces that codes are distinct. A duplicate compiles silently and makes two
     * actions indistinguishable, so check the whole list before adding one.
     */
    public static final int OPEN_REGIST_PAGE = 20;
    public static final int OPEN_LOGIN_PAGE = 30;
    public static final int CLOSE_LOGIN_PAGE = 40;
    // 点击随机注册
    public static final int CLICK_RAMDOM_REGIST_BTN = 50;
    // 点击一键注册
    public static final int CLICK_ONE_KEY_REGIST_BTN = 60;
    // 点击手机号登陆按钮（跳转到登录页）
    public static final int CLICK_LONGIN_BY_PHONE_BTN = 70;
    // 点击获取登录验证码
    public static final int CLICK_LOGIN_GET_MSGCODE_BTN = 80;
    // 点击登录按钮
    public static final int CLICK_LOGIN_BTN = 90;
    // 点击登录页"有账号？"
    public static final int CLICK_HAS_ACCOUNT_BTN = 100;
    // 点击登录页"忘记密码"
    public static final int CLICK_FORGET_PASSWORD_BTN = 110;
    // 点击忘记密码页"确定"按钮
    public static final int CLICK_FORGET_PASSWORD_CONFIRM_BTN = 120;
    // 点击忘记密码后弹出实名对话框
    public static final int EJECT_IDENTIFY_PAGE = 130;
    // 点击忘记密码后弹出绑定手机号对话框
    public static final int EJECT_BIND_PHONE_PAGE = 140;

    // 整体浮标
    public static final int CLICK_FLOAT_BTN = 150;
    /**
     * 150 is the float button click and 160 the layout opening it leads to. Click and open codes
     * are paired like this further down, but not always click first: 380 is the click and 390 the
     * page.
     */
    public static final int OPEN_FLOAT_LAYOUT = 160;
    /*点击交易历史按钮*/
    public static final int CLICK_PAY_HISTORY_BTN = 170;
    /*进入交易历史页*/
    public static final int OPEN_HISTORY_PAY_PAGE = 180;
    /*点击用户中心账号按钮*/
    public static final int CLICK_USERCENTER_ACCOUNT_BTN = 190;
    /*进入账户中心页*/
    public static final int OPEN_USERCENTER_ACCOUNT_PAGE = 200;
    /*点击“创建账号”/“更改账号”按钮*/
    public static final int CLICK_UPDATE_ACCOUNT_BTN = 210;
    //进入修改密码界面
    public static final int OPEN_ACCOUNT_CHANGE_PASSWORD_PAGE = 280;
    //点击 确定 修改密码按钮
    public static final int CLICK_CHANGE_PASSWORD_CONFIRM_BTN = 290;
    //进入注册成功/登录成功后提示用户绑定手机界面
    public static final int OPEN_GUIDE_BIND_PHONE_PAGE = 270;

    /*点击用户中心修改密码按钮*/
    public static final int CLICK_CHANGE_PASSWORD_BTN = 260;
    /*进入绑定手机号页面*/
    public static final int OPEN_BIND_PHONE_PAGE = 310;
    /*进入绑定手机号页面，点击 获取验证码 按钮*/
    public static final int CLICK_BIND_PHONE_GET_CODE = 320;
    /*点击绑定手机号页面 绑定 按钮*/
    public static final int CLICK_BIND_PHONE_BTN = 300;
    /*点击绑定手机号成功后，点击验证码确认跳转页面*/
    public static final int CLICK_BIND_PHONE_CHECK_CODE = 330;
    //用户主动进入实名认证弹框
    public static final int OPEN_IDENTIFY_PAGE = 350;
    //点击实名认证按钮
    public static final int CLICK_IDENTIFY_BTN = 340;
    //点击实名认证确认按钮
    public static final int CLICK_IDENTIFY_CONFIRM_BTN = 360;

    /*点击退出账号-确定 退出按钮*/
    public static final int CLICK_LOGOUT_BTN = 370;
    /*进入用户中心官网页*/
    public static final int OPEN_OFFICE_URL_PAGE = 390;
    /*点击用户中心官网文本*/
    public static final int CLICK_OFFICE_BTN = 380;

    /*点击用户中心礼包按钮*/
    public static final int CLICK_GIFT_BTN = 400;
    /*进入用户中心礼包页*/
    public static final int OPEN_GIFT_PAGE = 410;
    /*用户主动点击礼包内容文本*/
    public static final int LOOK_GIFT_CONTENT = 420;
    /*点击礼包 领取按钮*/
    public static final int CLICK_GIFT_RECEIVE_BTN = 430;
    /*点击礼包历史记录按钮*/
    public static final int CLICK_GIFT_HISTORY = 440;
    /*进入礼包历史页*/
    public static final int OPEN_GIFT_HISTORY = 450;

    /*点击用户中心公告按钮*/
    public static final int CLICK_NOTICE_BTN = 460;
    /*点击用户中心新公告按钮*/
    public static final int CLICK_NOTICE_NEWS_BTN = 470;
    /*进入用户中心新公告页*/
    public static final int OPEN_NOTICE_NEWS_PAGE = 480;
    /*点击用户中心旧公告按钮*/
    public static final int CLICK_NOTICE_OLD_BTN = 490;
    /*进入用户中心旧公告页*/
    public static final int OPEN_NOTICE_OLD_PAGE = 500;
    /*点击用户中心其他游戏按钮*/
    public static final int CLICK_OTHER_GAME_BTN = 510;
    /*进入其他游戏页*/
    public static final int OPEN_OTHER_GAME_PAGE = 520;
    /*点击客服按钮*/
    public static final int CLICK_CLIENT_BTN = 530;
    /*进入客服页*/
    public static final int OPEN_CLIENT_PAGE = 540;

    /**
     * 进入退出页面
     */
    public static final int OPEN_EXIT_PAGE = 630;
    /**
     * 点击取消按钮
     */
    public static final int CLICK_EXITPAGE_CANCEL_BTN = 650;
    /**
     * 点击退出按钮
     */
    public static final int CLICK_EXITPAGE_EXIT_BTN = 660;
    /**
     * 点击关闭按钮
     */
    public static final int CLICK_EXITPAGE_CLOSE_BTN = 670;
    /**
     * 显示退出页面
     */
    public static final int SHOW_EXIT_PAGE =640;


}
