/*
 * Integer result codes for the SDK callbacks, grouped by operation. Each success code is positive
 * and its general failure code is its negation. The thousands digit names the operation: 1 init, 2
 * login, 3 logout, 4 pay. Further negative values in a group give specific failure reasons, such
 * as not initialised or cancelled.
 */
package com.cybevel.mobile.sdk.entity;

public class DdyCode {

    /************************************
     * 初始化回调
     ***********************************/

    //初始化成功
    public static final int DDY_SDK_INIT_SUCCESS = 1001;

    //初始化失败
    public static final int DDY_SDK_INIT_FAIL = -1001;


    /************************************
     * 登录回调
     ***********************************/

    //登录成功
    public static final int DDY_SDK_LOGIN_SUCCESS = 2001;

    //登录失败
    public static final int DDY_SDK_LOGIN_FAIL = -2001;

    //未初始化
    public static final int DDY_SDK_LOGIN_FAIL_NOT_INIT = -2002;

    //token验证失败，需要重新尝试登录
    public static final int DDY_SDK_LOGIN_VERIFY_FAIL = -2003;

    //宵禁
    public static final int DDY_SDK_LOGIN_FAIL_BY_CURFEW = -2004;

    /************************************
     * 登出回调
     ***********************************/

    //登出成功
    public static final int DDY_SDK_LOGOUT_SUCCESS = 3001;

    //登出失败
    public static final int DDY_SDK_LOGOUT_FAIL = -3001;


    /************************************
     * 支付回调
     ***********************************/

    //支付成功
    public static final int DDY_SDK_PAY_SUCCESS = 4001;

    //支付失败
    public static final int DDY_SDK_PAY_FAIL = -4001;

    //玩家未登陆就调起支付接口
    public static final int DDY_SDK_PAY_FAIL_NOT_LOGIN = -4002;

    //玩家支付时取消支付
    public static final int DDY_SDK_PAY_FAIL_CANCEL = -4003;

    /**
     * Instances hold no state; the codes are read as static fields of the class.
     */
    public DdyCode() {
        super();
    }


}
