/*
 * Callbacks for the phone login, account login and register buttons, implemented by a subclass.
 */
package com.cybevel.mobile.gamesdk.login;

public abstract class IClickCallback {

        /**
         * 手机登录
         */
        public abstract void onClickPhoneLogin();

        /**
         * 账号登录
         */
        public abstract void onClickAcountLogin();

        /**
         * 注册按钮
         */
        public abstract void onClickRegister();

}
