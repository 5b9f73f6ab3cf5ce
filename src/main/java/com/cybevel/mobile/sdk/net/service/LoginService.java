/*
 * Builds the parameter maps for account requests and hands each one to RequestUtil with the
 * caller's callback. These cover registration, password and phone-code login, logout, password
 * reset and change, mail and phone binding, real-name verification and random account creation.
 * Most calls post to BASE_SERVICE_URL + USE_URL and differ only by the 'do' value; loginVerify,
 * bindMail and checkIsNeedFcm use other paths. Methods that read DdyBaseInfo.gSessionObj need a
 * session object set beforehand. Apart from the singleton, the class keeps no state.
 */
package com.cybevel.mobile.sdk.net.service;

import android.app.Activity;

import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.net.RequestUtil;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.http.HttpUtility;
import com.cybevel.mobile.sdk.net.model.LoginReturn;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.DdyEncryptUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginService {

    private static LoginService instance = null;

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }


    /**
     * 注册接口
     */
    public void register(String uname, String pwd, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("do", "reg");
        map.put("uname", uname);
        map.put("pwd", pwd);
        // 1：主账号注册
        map.put("reg_type", "1");
        // Nothing is returned here; any result reaches the caller only through httpCallBack.
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);

    }


    /**
     * 登录接口
     */
    public void login(String uname, String pwd, HttpCallBack httpCallBack) {

        // A password of exactly 32 characters is sent with type 2 and any other length with type
        // 1, so a 6-character password gives type 1. A null pwd throws NullPointerException here.
        int type = 1;
        if (pwd.length() == 32) {
            type = 2;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("do", "login");
        map.put("uname", uname);
        map.put("pwd", pwd);
        map.put("type", type);
        map.put("appid", DdyBaseInfo.DDY_APPID);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);

    }


    public void loginByPhoneGetCode(String phone, HttpCallBack httpCallBack) {
        Map<String, Object> map = new HashMap<>();
        // Only the phone is sent; the matching check call below needs a phpsessid that the caller
        // supplies.
        map.put("do", "get_reg_phone_code_new");
        map.put("phone", phone);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    public void loginByPhoneVerificationCode(String phone, String code, String phpsessid, HttpCallBack httpCallBack) {
        Map<String, Object> map = new HashMap<>();
        // Unlike most methods here, the session id comes from the caller rather than from
        // DdyBaseInfo.gSessionObj, so this call does not depend on a session object being set.
        map.put("do", "check_reg_phone_code_new");
        map.put("phone", phone);
        map.put("code", code);
        map.put("phpsessid", phpsessid);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }


    /**
     * 注销接口
     */
    public void logout(HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        // Only the 'do' key is sent; no user name or session id is added here.
        map.put("do", "unlogin");
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);

    }


    /**
     * 登录验证
     */
    public void loginVerify(Activity activity, String extension, HttpStringCallBack httpCallBack) {
        // 弹出Loading框
        DdyLoadingDialog.showDialogForLoading(activity,
                "正在登陆游戏服务器，请等待", false);
        // The loading dialog opened just above is not closed in this method, so the code that
        // handles the response has to dismiss it.
        Map<String, Object> map = new HashMap<>();
        map.put("appID", DdyBaseInfo.DDY_APPID);
        map.put("channelID", DdyBaseInfo.DDY_CHANNELID);
        map.put("extension", extension);
        map.put("sdkVersionCode", "");

        // The sign input joins the fields with no separators and appends the app key. For example,
        // appID 100, channelID 5 and extension "abc" give "appID=100channelID=5extension=abc"
        // followed by DDY_APPKEY, so any change in order or format changes the sign.
        StringBuilder sb = new StringBuilder();
        sb.append("appID=");
        sb.append(DdyBaseInfo.DDY_APPID + "");
        sb.append("channelID=");
        sb.append(DdyBaseInfo.DDY_CHANNELID + "");
        sb.append("extension=");
        sb.append(extension);
        sb.append(DdyBaseInfo.DDY_APPKEY);

        String sign = DdyEncryptUtils.md5(sb.toString());
        // Lowercased so the hex digest has one fixed case, whatever DdyEncryptUtils.md5 returns.
        sign = sign.toLowerCase();
        map.put("sign", sign);

        // Unlike the other methods, this one is a GET, and its result arrives as a plain string
        // through HttpStringCallBack.
        RequestUtil.getInstance().doStringRequest(BaseService.BASE_SERVICE_URL + BaseService.URL_GETTOKEN, map,
                HttpUtility.HttpMethod.GET, httpCallBack);
    }

    /**
     * 重置密码
     */
    public void resetPassword(String uname, String newpwd, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("do", "getpwd_mobile_reset");
        // Reading gSessionObj here throws NullPointerException if no session object has been set.
        map.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        map.put("uname", uname);
        map.put("newpwd", newpwd);
        map.put("uname", uname);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    /**
     * 修改密码
     */
    public void changePassword(String uname, String pwd, String newpwd, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        // Sends both the old pwd and newpwd, together with the current session id.
        map.put("do", "password");
        map.put("uname", uname);
        map.put("pwd", pwd);
        map.put("newpwd", newpwd);
        map.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    /**
     * 绑定邮箱
     */
    public void bindMail(String uname, String pwd, String email, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        // Posts to DATAS_URL rather than USE_URL, and, unlike the phone binding below, sends no
        // session id.
        map.put("do", "bindemail");
        map.put("pwd", pwd);
        map.put("email", email);
        map.put("uname", uname);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.DATAS_URL, map,
                httpCallBack);
    }


    public void bindPhone(String phone, String phone_code, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("do", "bind_phone");
        map.put("code", phone_code);
        map.put("phone", phone);
        map.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }


    /**
     * 验证码
     */
    public void getBindPhoneCode(String phone, boolean isChange, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("do", "bind_phone_code");
        // bind_type is added only when isChange is true; otherwise the key is left out of the map
        // rather than sent empty.
        if (isChange)
            map.put("bind_type", "change_bind_phone");
        // uname and phpsessid both come from gSessionObj, so this needs a session object to be
        // set.
        map.put("uname", DdyBaseInfo.gSessionObj.getUname());
        map.put("phone", phone);
        map.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    /**
     * 验证码
     */
    public void getChangeBindPhoneCode(String phone, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        // Sends the same fields as getBindPhoneCode without bind_type, under a different 'do'
        // value.
        map.put("do", "send_mobile_code");
        map.put("uname", DdyBaseInfo.gSessionObj.getUname());
        map.put("phone", phone);
        map.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    /**
     * 验证绑定手机
     */
    public void getCheckOldBindPhoneCode(String phone, String code, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        // Adds code to the fields sent by getChangeBindPhoneCode and uses its own 'do' value.
        map.put("do", "send_mobile_check");
        map.put("code", code);
        map.put("uname", DdyBaseInfo.gSessionObj.getUname());
        map.put("phone", phone);
        map.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    /**
     * 实名认证
     */
    public void fcm(String turename, String idcard, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        // The turename parameter is sent under the key truename.
        map.put("idcard", idcard);
        map.put("do", "setFcm");
        map.put("truename", turename);
        map.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    /**
     * 找回密码验证码
     */
    public void findPasswordCode(String uname, String phone, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        // No session id is sent here, while the check step below sends one from gSessionObj.
        map.put("do", "getpwd_mobile_code");
        map.put("phone", phone);
        map.put("uname", uname);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    /**
     * 找回密码验证码验证
     */
    public void findPasswordCodeCheck(String uname, String phone, String code, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("do", "getpwd_mobile_check");
        map.put("phone", phone);
        map.put("uname", uname);
        map.put("code", code);
        map.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    /**
     * 快速登录
     */
    public void quickLogin(String phone, String loginToken, String sessionid,
                           HttpCallBack<LoginReturn> httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        // The phone is sent under the key uname, and the session id comes from the caller rather
        // than from gSessionObj.
        map.put("do", "mobile_login_new");
        map.put("uname", phone);
        map.put("loginToken", loginToken);
        map.put("phpsessid", sessionid);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

    /**
     * 检查是否需要防沉迷
     */
    public void checkIsNeedFcm(HttpStringCallBack httpCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", DdyBaseInfo.DDY_APPID);
        // appid goes both into the URL query and into the map passed to the GET request.
        RequestUtil.getInstance().doStringRequest(BaseService.BASE_SERVICE_URL + BaseService.FCM_PAY
                        + "?appid=" + DdyBaseInfo.DDY_APPID, map,
                HttpUtility.HttpMethod.GET, httpCallBack);
    }

    /**
     * 获取随机账号
     */
    public void getRandomAccount(HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        // Besides the fixed values for os, reg_type and server_id, this reads the app, agent and
        // site ids from DdyBaseInfo.
        map.put("do", "fastreg");
        map.put("os", "android");//操作系统
        map.put("appid", DdyBaseInfo.DDY_APPID);

        map.put("agent_id", DdyBaseInfo.AGENT_ID);// 渠道号
        map.put("placeid", DdyBaseInfo.SITE_ID);// 分组号
        map.put("reg_type", "1");//主号注册
        map.put("server_id", "1");
        // cplaceid and adid are put with null values; HashMap accepts them, and how they are
        // encoded is left to RequestUtil.
        map.put("cplaceid", null);
        map.put("adid", null);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.USE_URL, map,
                httpCallBack);
    }

}
