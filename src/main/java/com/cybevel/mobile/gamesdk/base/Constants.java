/*
 * Holds shared constants for the SDK: preference keys, the names of the preference and properties
 * files, a history-account count, and integer message codes for a handler. Each value is a
 * compile-time constant, so other classes inline it when they are compiled.
 */
package com.cybevel.mobile.gamesdk.base;

/**
 * 所有的常量
 *
 */
public class Constants {
    //自动登陆
    public static final String ISAUTOLOGIN = "isautologin";
    //保存密码
    public static final String SAVEPSD = "savepsd";

    /**
     * The .xml names are the names of preference files, and the .properties names are
     * configuration files. The DDY_LAST_* keys hold the last login type, account, phone and
     * password.
     */
    public static final String DDY_FILE = "ddysdk.xml";

    public static final String DDY_HISTORY_ACCOUNT = "account.xml";

    /**
     * Count tied to saved history accounts, fixed at 5.
     */
    public static final int HISTORY_ACCOUNT_NUM = 5;

    public static final String DDY_LAST_LOGIN_TYPE = "ddy_logintype";

    public static final String DDY_LAST_ACCOUNT = "ddy_account";

    public static final String DDY_LAST_LOGIN_PHONE = "ddy_phone";

    public static final String DDY_LAST_PASSWORD = "ddy_password";

    public static final String EXCLUSIVE_APP = "ddy_user.properties";

    public static final String DDY_CONFIG = "ddy.properties";

     // 有关handler的常量

    // 程序运行到前台
    public final static int HANDLER_RUNONFOREGROUND = 10017;
    // 程序运行到后台
    public final static int HANDLER_RUNONBACKGROUND = 10002;

    /**
     * Handler message codes. All nine values in this class (10017, 10002, and 10020 to 10026) are
     * distinct, so a handler switching on msg.what can tell them apart.
     */
    public final static int HANDLER_POP_SHOW = 10020;

    public final static int HANDLER_FLOAT_SMALL = 10021;

    public final static int HANDLER_POSITION_RIGHT = 10022;

    public final static int HANDLER_FLOAT_MOVE = 10023;

    public final static int HANDLER_POPDISMISS = 10024;

    public final static int HANDLER_POP_HINT = 10025;

    public final static int HANDLER_POSITION_LEFT = 10026;

}
