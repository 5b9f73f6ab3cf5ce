/*
 * Wraps the SDK backend calls for update checks, customer-service address, pop-up images, notices,
 * gift codes, coin info, fast registration, device info, activation, player data, anti-addiction
 * data, announcements and heartbeats. Most methods follow one sequence: they take a timestamp,
 * MD5-sign it together with a key, build a parameter map, URL-encode it, send it through
 * callHttpRequestAndResponse or YJHttpUtils, and parse the JSON body into a bean with
 * Utils.fromJson. That bean, the URL and the encoded parameters then go to uploadRequestException,
 * which every method here calls except getBBSUrl, activateGame and getFlowViewIcon. Methods that
 * declare throws Exception let parse and check failures reach the caller. updateMsgReadState,
 * getMsgInfo, getGiftInfo and getGiftCodeData catch them and return null instead. URLs, SDK_KEY
 * and the parameter helpers are used here without being declared in this class.
 */
package com.selvora.game.sdk.net.service;

import android.content.Context;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.selvora.common.Log;
import com.selvora.game.sdk.YJConstants;
import com.selvora.game.sdk.net.HttpCallResult;
import com.selvora.game.sdk.net.HttpUtility;
import com.selvora.game.sdk.net.model.AlreadyReadResultBean;
import com.selvora.game.sdk.net.model.AnnouncementInfoBean;
import com.selvora.game.sdk.net.model.BBSUrl;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.CoinInfoResultBean;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.GiftCodeResultBean;
import com.selvora.game.sdk.net.model.GiftInfo;
import com.selvora.game.sdk.net.model.HideFloatWinResultBean;
import com.selvora.game.sdk.net.model.HxExclusiveGiftBean;
import com.selvora.game.sdk.net.model.KfAddressResultBean;
import com.selvora.game.sdk.net.model.MessageInfo;
import com.selvora.game.sdk.net.model.ReportIsPayResultBean;
import com.selvora.game.sdk.net.model.ReportLevelResultBean;
import com.selvora.game.sdk.net.model.ShowPopImgResultBean;
import com.selvora.game.sdk.net.model.YJNewAppVersionInfoBean;
import com.selvora.game.sdk.net.utils.MD5;
import com.selvora.game.sdk.utils.YJEncryptUtils;
import com.selvora.game.sdk.utils.YJHttpUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemService extends BaseService {

    /**
     * UPLOAD_KEY is appended after the imei in uploadBaseInfo's sign, and REPORT_KEY is prefixed
     * to the timestamp in getReportLevel's sign.
     */
    private static final String UPLOAD_KEY = "YOUR_UPLOAD_KEY";
    private static final String REPORT_KEY = "YOUR_REPORT_KEY";

    /**
     * @param game_id
     * @return 返回是否有新版本更新
     * @throws Exception
     */
    public YJNewAppVersionInfoBean checkAppUpdate(int game_id,
                                                  String version, String imei)
            throws Exception {
        // Millisecond timestamp. Because version is a String, the sign input is plain
        // concatenation: version "1.2", time 1000 and game_id 7 give "1.210007".
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(version + time + game_id);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sign", sign);
        params.put("time", time);
        params.put("game_id", game_id);
        params.put("version", version);
        params.put("imei", imei);

        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        // The result is parsed directly, without the transformsException check the other
        // Base-style calls run first.
        HttpCallResult result = callHttpRequestAndResponse(
                UPDATE_URL, "utf8", parameter,
                HttpUtility.HttpMethod.POST);

        YJNewAppVersionInfoBean newAppVersionInfo;

        Log.d("checkAppUpdate result --->" + result.result);
        newAppVersionInfo = Utils
                .fromJson(result.result, YJNewAppVersionInfoBean.class);


        uploadRequestException(UPDATE_URL, parameter, newAppVersionInfo);

        return newAppVersionInfo;
    }

    /**
     * 获得客服的url
     */
    public KfAddressResultBean getKfAddress(int gameId, String gameName,
                                            String userName, String roleId, String roleName, String serverId)
            throws Exception {
        // Seconds here. String.valueOf makes the expression a string concatenation: gameId 12 and
        // time 1500 give "121500" followed by SDK_KEY. Without valueOf, int + long would add the
        // two numbers instead.
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(gameId + String.valueOf(time) + SDK_KEY);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameid", gameId);
        params.put("gameName", gameName);
        params.put("userName", userName);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        // The serverId argument is sent under the key "serverName".
        params.put("serverName", serverId);
        params.put("sign", sign);
        params.put("time", time);

        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(
                KF_ADDRESS_URL, "utf8", parameter,
                HttpUtility.HttpMethod.POST);
        // This runs on the raw result before parsing. Since the method declares throws Exception,
        // anything it raises goes straight to the caller.
        transformsException(result);
        KfAddressResultBean kfaddress = Utils.fromJson(result.result,
                KfAddressResultBean.class);
        uploadRequestException(KF_ADDRESS_URL, parameter,
                kfaddress);
        return kfaddress;
    }

    /**
     * 获取弹窗图片数据
     *
     * @throws Exception
     */
    public synchronized ShowPopImgResultBean getShowPopImgData(int game_id, String SDK_KEY, String device_id)
            throws Exception {

        // The method is synchronized on this instance, so concurrent calls run one at a time. The
        // SDK_KEY parameter shadows the class-level SDK_KEY used in getKfAddress, so the sign uses
        // the caller's value.
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(SDK_KEY + time);
        // The base map comes from the sign, the time and the action "news", and the
        // request-specific keys are added to it afterwards.
        Map<String, Object> params = getBaseParamsWithOS(sign, time, "news");
        params.put("appid", game_id);
        params.put("device_id", device_id);

        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(
                BASE_URL, "utf8", parameter,
                HttpUtility.HttpMethod.POST);
        transformsException(result);
        ShowPopImgResultBean data = Utils.fromJson(result.result,
                ShowPopImgResultBean.class);

        uploadRequestException(BASE_URL, parameter, data);
        return data;
    }

    /**
     * Sends the "notice_read" action. Any exception from checking, parsing or uploading is printed
     * and turned into a null return, so callers must treat null as failure.
     */
    public AlreadyReadResultBean updateMsgReadState(int game_id, String SDK_KEY, String device_id, String phpsessid, String notice_id, String username, String userid) {
        long times = System.currentTimeMillis();
        String sign = MD5.getMD5String(SDK_KEY + times);
        Map<String, Object> params = getBaseParamsWithOS(sign, times, "notice_read");
        params.put("from", "u8");
        params.put("appid", game_id);
        params.put("device_id", device_id);
        params.put("notice_id", notice_id);
        params.put("phpsessid", phpsessid);
        params.put("username", username);
        params.put("userid", userid);
        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        // This call sits outside the try block. Because the method declares no checked exceptions,
        // only unchecked ones could escape from it.
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpUtility.HttpMethod.GET);

        AlreadyReadResultBean alreadyReadResultBean = null;
        try {
            transformsException(result);
            alreadyReadResultBean = Utils.fromJson(result.result, AlreadyReadResultBean.class);
            uploadRequestException(BASE_URL, parameter, alreadyReadResultBean);

        } catch (Exception e) {
            e.printStackTrace();
            alreadyReadResultBean = null;
        }
        return alreadyReadResultBean;

    }

    /**
     * Fetches the "notice" list for the session and user. It fails soft like updateMsgReadState
     * and returns null on any exception.
     */
    public BaseResultBean<List<MessageInfo>> getMsgInfo(int game_id, String SDK_KEY, String device_id, String phpsessid, String username, String userid) {
        long times = System.currentTimeMillis();
        String sign = MD5.getMD5String(SDK_KEY + times);
        Map<String, Object> params = getBaseParamsWithOS(sign, times, "notice");
        params.put("from", "u8");
        params.put("appid", game_id);
        params.put("device_id", device_id);
        params.put("phpsessid", phpsessid);
        params.put("username", username);
        params.put("userid", userid);
        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpUtility.HttpMethod.GET);

        // An anonymous TypeToken subclass is needed because a class literal cannot carry the
        // List<MessageInfo> argument, and Gson needs it to build MessageInfo elements.
        Type clazz = new TypeToken<BaseResultBean<List<MessageInfo>>>() {
        }.getType();
        BaseResultBean<List<MessageInfo>> messageInfoResultBean = null;
        try {
            transformsException(result);
            messageInfoResultBean = Utils.fromJson(result.result, clazz);
            uploadRequestException(BASE_URL, parameter, messageInfoResultBean);

        } catch (Exception e) {
            e.printStackTrace();
            messageInfoResultBean = null;
        }
        return messageInfoResultBean;
    }

    /**
     * Same flow as getMsgInfo, but for the "gamecode" action and a List<GiftInfo> payload.
     */
    public BaseResultBean<List<GiftInfo>> getGiftInfo(int game_id, String SDK_KEY, String device_id, String phpsessid, String username, String userid) {
        long times = System.currentTimeMillis();
        String sign = MD5.getMD5String(SDK_KEY + times);
        Map<String, Object> params = getBaseParamsWithOS(sign, times, "gamecode");
        params.put("from", "u8");
        params.put("appid", game_id);
        params.put("device_id", device_id);
        params.put("phpsessid", phpsessid);
        params.put("username", username);
        params.put("userid", userid);
        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpUtility.HttpMethod.GET);

        // Captures the full generic type for the same reason as in getMsgInfo.
        Type clazz = new TypeToken<BaseResultBean<List<GiftInfo>>>() {
        }.getType();

        BaseResultBean<List<GiftInfo>> giftInfoResultBean = null;
        try {
            transformsException(result);
            giftInfoResultBean = Utils.fromJson(result.result, clazz);
            uploadRequestException(BASE_URL, parameter, giftInfoResultBean);

        } catch (Exception e) {
            e.printStackTrace();
            giftInfoResultBean = null;
        }
        return giftInfoResultBean;

    }


    /**
     * Requests the "get_gamecode" action with the extra "hd" value. On any exception it prints the
     * trace and returns null.
     */
    public GiftCodeResultBean getGiftCodeData(int game_id, String SDK_KEY, String device_id, String hd, String phpsessid, String username, String userid) {
        long times = System.currentTimeMillis();
        String sign = MD5.getMD5String(SDK_KEY + times);
        Map<String, Object> params = getBaseParamsWithOS(sign, times, "get_gamecode");
        params.put("from", "u8");
        params.put("appid", game_id);
        params.put("device_id", device_id);
        params.put("hd", hd);
        params.put("phpsessid", phpsessid);
        params.put("username", username);
        params.put("userid", userid);
        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpUtility.HttpMethod.GET);

        GiftCodeResultBean giftCodeResultBean = null;
        try {
            transformsException(result);
            giftCodeResultBean = Utils.fromJson(result.result, GiftCodeResultBean.class);
            uploadRequestException(BASE_URL, parameter, giftCodeResultBean);

        } catch (Exception e) {
            e.printStackTrace();
            giftCodeResultBean = null;
        }
        return giftCodeResultBean;
    }

    /**
     * 获得游戏币信息
     *
     * @throws Exception
     */
    public synchronized CoinInfoResultBean getGameCoinInfo(int game_id, String SDK_KEY) throws Exception {

        // Synchronized like getShowPopImgData. Unlike most calls here, it goes to BASE_PAY_URL
        // with GET.
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(SDK_KEY + time);
        Map<String, Object> params = getBaseParamsWithOS(sign, time, "gameInfo");

        params.put("appid", game_id);

        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(
                BASE_PAY_URL, "utf8", parameter,
                HttpUtility.HttpMethod.GET);
        CoinInfoResultBean coinInfoResultBean;
        // A null or empty body returns null without calling transformsException or
        // uploadRequestException.
        if (result.result == null || result.result.equals("")) {
            coinInfoResultBean = null;
        } else {
            transformsException(result);
            coinInfoResultBean = Utils.fromJson(result.result, CoinInfoResultBean.class);
            uploadRequestException(BASE_PAY_URL, parameter, coinInfoResultBean);
        }

        return coinInfoResultBean;

    }

    /**
     * 快速注册，获取随机账号
     *
     * @throws Exception
     */
    public FastRegResultBean getRandomAccount(String SDK_KEY, HashMap<String, String> parasMap, String channelKey)
            throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(SDK_KEY + time);
        // This four-argument variant of getBaseParamsWithOS also receives the channel key.
        Map<String, Object> params = getBaseParamsWithOS(sign, time, "fastreg", channelKey);
        params.put("reg_type", 1);
        params.put("uuid", encryptUDID());
        // putAll runs last, so a caller entry with the same key (for example "reg_type" or "uuid")
        // replaces the value set just above.
        params.putAll(parasMap);
        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(
                BASE_URL, "utf8", parameter,
                HttpUtility.HttpMethod.POST);
        transformsException(result);
        FastRegResultBean fastRegResultBean = Utils.fromJson(result.result,
                FastRegResultBean.class);
        uploadRequestException(BASE_URL, parameter, fastRegResultBean);
        return fastRegResultBean;
    }

    /**
     * 上传游戏基本信息
     * <p>
     * sign 由 imei 和约定的值生成
     *
     * @param infoMap
     * @throws Exception
     */
    public int uploadBaseInfo(HashMap<String, String> infoMap, String sessionid)
            throws Exception {
        // 生成sign
        String sign = MD5.getMD5String(infoMap.get("imei") + UPLOAD_KEY);

        // The sign covers only infoMap's "imei" plus UPLOAD_KEY. If that entry is absent, the
        // concatenation uses the text "null".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sign", sign);
        params.put("do", "device");
        params.put("uuid", encryptUDID());
        params.put("phpsessid", sessionid);
        // infoMap is merged last, so its entries override "sign", "do", "uuid" and "phpsessid" if
        // they share a key.
        params.putAll(infoMap);

        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(
                BASE_URL, "utf8", parameter,
                HttpUtility.HttpMethod.POST);
        transformsException(result);
        BaseResultBean baseResultBean = new BaseResultBean();
        // The body must be a bare integer such as "1". Any other text makes parseInt throw
        // NumberFormatException, which reaches the caller.
        baseResultBean.ret = Integer.parseInt(result.result);
        uploadRequestException(BASE_URL, parameter, baseResultBean);
        // The returned value is parsed again from the same body, so it always equals
        // baseResultBean.ret.
        return Integer.parseInt(result.result);

    }

    /**
     * 获得论坛主页的链接
     *
     * @param game_id
     * @throws Exception
     */
    public BBSUrl getBBSUrl(String game_id) throws Exception {

        // game_id is appended to the query string as given, and no separate parameter string is
        // sent (null). The response is not passed to uploadRequestException.
        String url = BASE_URL + "?do=bbsUrl&appid=" + game_id;
        HttpCallResult result = callHttpRequestAndResponse(url, "utf8", null,
                HttpUtility.HttpMethod.GET);

        transformsException(result);
        return Utils.fromJson(result.result, BBSUrl.class);

    }

    /**
     * 提交到相关服务器的数据
     *
     * @param dataType
     * @param mtype
     * @param serverID
     * @param serverName
     * @param userid
     * @param roleID
     * @param roleName
     * @param roleLevel
     * @param moneyNum
     */
    public void upDataToServer(int dataType, int appId, String mtype, String serverID, String serverName, String userid, String roleID, String roleName, int roleLevel, String moneyNum) {
        // Seconds. timeStr is a String, so appId + timeStr + mtype concatenates instead of adding.
        long time = System.currentTimeMillis() / 1000;
        String timeStr = String.valueOf(time);
        // Example: appId 5, timeStr "1700" and mtype "a" give the sign input "51700a".
        String sign = MD5.getMD5String(appId + timeStr + mtype);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sign", sign);
        // The numeric time is sent, while the sign was built from its string form. Both hold the
        // same digits.
        params.put("time", time);
        params.put("dataType", dataType);
        params.put("appid", appId);
        params.put("mtype", mtype);
        params.put("serverID", serverID);
        params.put("serverName", serverName);
        params.put("userid", userid);
        params.put("roleID", roleID);
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        params.put("moneyNum", moneyNum);

        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(
                BASE_DATAUP_URL, "utf8", parameter,
                HttpUtility.HttpMethod.POST);
        // Only the reported ret code matters here. A non-integer body throws inside the try and is
        // only printed, so the method never signals failure to its caller.
        BaseResultBean baseResultBean = new BaseResultBean();
        try {
            baseResultBean.ret = Integer.parseInt(result.result);
            uploadRequestException(BASE_DATAUP_URL, parameter, baseResultBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交FCM的用户数据
     *
     * @param appid
     * @param SDK_KEY
     * @param realName
     * @param idCard
     * @param sessionId
     * @throws Exception
     */
    public BaseResultBean fcm(int appid, String SDK_KEY, String realName, String idCard, String sessionId) throws Exception {
        // Seconds, unlike the millisecond stamps used with getBaseParamsWithOS. The sign uses the
        // SDK_KEY parameter, not the class-level key.
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(SDK_KEY + time);
        // Uses getBaseParams rather than getBaseParamsWithOS, with the action "setFcm".
        Map<String, Object> params = getBaseParams(sign, time, "setFcm");
        params.put("idcard", idCard);
        params.put("truename", realName);
        params.put("appid", appid);
        params.put("phpsessid", sessionId);
        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);
        HttpCallResult result = callHttpRequestAndResponse(
                BASE_URL, "utf8", parameter,
                HttpUtility.HttpMethod.POST);
        transformsException(result);
        BaseResultBean resultBean = Utils.fromJson(result.result, BaseResultBean.class);
        uploadRequestException(BASE_URL, parameter, resultBean);
        return resultBean;
    }

    /**
     * 激活
     *
     * @param ctx
     * @param aid
     * @param sid
     * @param gid
     * @param versionCode 游戏版本
     * @param device_id
     */
    public void activateGame(Context ctx, String aid, String sid, int gid, String versionCode, String device_id, String channelKey) {
        // These checks only log. The activation request is still sent even when gid, sid or aid is
        // missing.
        if (gid == 0) {
            Log.d("不存在gid");
        }
        if ((sid == null) || ("0".equals(sid)) || ("".equals(sid))) {

            Log.d("不存在sid");
        }
        if ((aid == null) || ("0".equals(aid)) || ("".equals(aid))) {
            Log.d("不存在uid");
        }

        Map<String, Object> map = new HashMap<String, Object>();

        // The caller's package name identifies the app as "ref".
        map.put("ref", ctx.getPackageName());

        // The aid argument goes under "uid", while "aid" itself is sent empty.
        map.put("uid", aid);

        map.put("gid", gid);

        map.put("aid", "");

        map.put("sid", sid);

        map.put("rand", "");

        map.put("type", "");

        map.put("step", "3");

        map.put("adagent", "2");

        map.put("android_version", Build.VERSION.RELEASE);

        map.put("kernel_version", Utils.getKernelVersion());

        // The battery value is read from the shared preference "yj_phone_battery" rather than
        // queried from the device.
        map.put("battery", YJSharePreferences.getString(ctx, "yj_phone_battery")
        );


        map.put("game_version", versionCode);

        map.put("cplaceid", device_id);

        map.put("model", Build.MODEL);

        // The first ten digits of the millisecond time give whole seconds for 13-digit values:
        // "1234567890123" becomes "1234567890".
        map.put("t", String.valueOf(System.currentTimeMillis())
                .substring(0, 10));
        map.put("channelkey", channelKey);
        // The per-game flag is set to NO only when no value is stored yet, so an earlier YES
        // survives later calls.
        String flag = YJSharePreferences.get(ctx, YJConstants.ACTIVATE_XML, YJConstants.GAME_FLAG + gid, YJConstants.NULL);
        if (YJConstants.NULL.equals(flag)) {
            YJSharePreferences.save(ctx, YJConstants.ACTIVATE_XML, YJConstants.GAME_FLAG + gid, YJConstants.NO);
        }
        HttpCallResult httpResult = callHttpRequestAndResponse(
                TJ_URL, "utf8",
                YJHttpUtils.toUrlEncodedFormParams(map),
                HttpUtility.HttpMethod.GET);

        // The flag becomes YES only on HTTP 200. Any other state leaves NO or whatever value was
        // stored before.
        if (httpResult.state == 200) {
            YJSharePreferences.save(ctx, YJConstants.ACTIVATE_XML, YJConstants.GAME_FLAG + gid, YJConstants.YES);
        }

    }

    /**
     * @param game_id      游戏的id
     * @param game_version 游戏的版本
     */
    public HideFloatWinResultBean getHideWin(int game_id, String game_version) {
        // An empty version is replaced with "1.0.0". A null version would throw
        // NullPointerException here.
        if (game_version.equals("")) {
            game_version = "1.0.0";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", game_id);
        params.put("game_version", game_version);
        // Sends a GET through YJHttpUtils with the raw map. The map is encoded again only to
        // record the parameters for uploadRequestException.
        String response = YJHttpUtils.httpGet(HIDE_FLOAT_URL, params);
        HideFloatWinResultBean result = Utils.fromJson(response,
                HideFloatWinResultBean.class);
        uploadRequestException(HIDE_FLOAT_URL, YJHttpUtils.toUrlEncodedFormParams(params), result);
        return result;
    }

    /**
     * 获取专享礼包
     *
     * @param game_id
     */
    public HxExclusiveGiftBean getExclusiveGift(int game_id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", game_id);
        String response = YJHttpUtils.httpGet(EXCLUSIVE_GIFT_URL, params);
        // HxExclusiveGiftBean is not generic, so this TypeToken resolves to the same type as its
        // class literal.
        HxExclusiveGiftBean resultBean = Utils.fromJson(response, new TypeToken<HxExclusiveGiftBean>(){}.getType());
        uploadRequestException(HIDE_FLOAT_URL, YJHttpUtils.toUrlEncodedFormParams(params), resultBean);
        return resultBean;
    }

    /**
     * @param game_id 游戏的id
     * @param imei    手机的imei号
     * @param money   开始角色扮演时钱
     */
    public ReportLevelResultBean getReportLevel(int game_id, String user_id, String user_name, String imei, int money) {
        long time = System.currentTimeMillis();
        // The sign here is REPORT_KEY followed by the millisecond time, hashed with
        // YJEncryptUtils.md5 instead of the MD5 helper.
        String signText = REPORT_KEY + time;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", game_id);
        params.put("imei", imei);
        // The user_id argument is sent under the key "agent_id".
        params.put("agent_id", user_id);
        params.put("user_name", user_name);
        String sign = YJEncryptUtils.md5(signText);
        params.put("sign", sign);
        params.put("time", time);
        params.put("money", money);
        String response = YJHttpUtils.httpGet(REPORT_LEVEL_INFO_URL, params);
        ReportLevelResultBean result = Utils.fromJson(response,
                ReportLevelResultBean.class);
        uploadRequestException(REPORT_LEVEL_INFO_URL, YJHttpUtils.toUrlEncodedFormParams(params), result);
        return result;
    }

    public ReportIsPayResultBean getReportPayLevel(int game_id, String agent_id, String site_id, String reg_time) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", game_id);
        params.put("agent_id", agent_id);
        params.put("site_id", site_id);
        params.put("reg_time", reg_time);
        // Sent as a POST with no sign or timestamp, only the four given values.
        String response = YJHttpUtils.httpPost(REPORT_PAY_INFO_URL, params);
        ReportIsPayResultBean result = Utils.fromJson(response, ReportIsPayResultBean.class);
        uploadRequestException(REPORT_PAY_INFO_URL, YJHttpUtils.toUrlEncodedFormParams(params), result);
        return result;
    }

    /**
     * @param game_id      游戏game_id
     * @param type         类型1：设备2：账号
     * @param device_or_uu 设备号或者账号
     */
    public AnnouncementInfoBean getAnnouncement(int game_id, int type, String device_or_uu) {
        HashMap<String, Object> params = new HashMap<>();
        // Seconds. The time is sent as a String, and game_id + timeStr concatenates.
        long time = System.currentTimeMillis() / 1000;
        String timeStr = String.valueOf(time);
        // Example: game_id 3 and timeStr "1500" give "31500" followed by SDK_KEY.
        String sign = MD5.getMD5String(game_id + timeStr + SDK_KEY);
        params.put("sign", sign);
        // Unlike upDataToServer, the time is sent as the same String that was signed.
        params.put("time", timeStr);
        params.put("type", type);
        // A type of 1 sends the value as "imei", and any other type sends it as "user_name".
        params.put(type == 1 ? "imei" : "user_name", device_or_uu);
        params.put("game_id", game_id);

        String response = YJHttpUtils.httpPost(GET_ANNOUNCEMENT_URL, params);
        AnnouncementInfoBean resultBean = Utils.fromJson(response, AnnouncementInfoBean.class);
        uploadRequestException(GET_ANNOUNCEMENT_URL, YJHttpUtils.toUrlEncodedFormParams(params), resultBean);
        return resultBean;
    }

    /**
     * 上传心跳状态
     *
     * @param appid
     * @param SDK_KEY
     * @param phpsessid
     * @param ipAddress
     */
    public BaseResultBean uploadHeartBeat(int appid, String SDK_KEY, String phpsessid, String ipAddress) throws Exception {

        // Millisecond timestamp signed with the SDK_KEY parameter for the "onlineHeart" action.
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(SDK_KEY + time);
        Map<String, Object> params = getBaseParamsWithOS(sign, time, "onlineHeart");
        params.put("uuid", encryptUDID());
        // The server receives the address under the key "ipAdress", spelled exactly as written
        // here.
        params.put("ipAdress", ipAddress);
        params.put("appid", appid);
        params.put("phpsessid", phpsessid);

        String parameter = YJHttpUtils.toUrlEncodedFormParams(params);

        HttpCallResult result = callHttpRequestAndResponse(
                BASE_URL, "utf8", parameter,
                HttpUtility.HttpMethod.POST);
        transformsException(result);
        BaseResultBean baseResultBean = Utils.fromJson(result.result, BaseResultBean.class);
        uploadRequestException(BASE_URL, parameter, baseResultBean);
        return baseResultBean;
    }

    public ShowPopImgResultBean getFlowViewIcon(int appid, String sdk_key) {
        return null;
    }


}
