/*
 * Builds and sends the signed promotion requests and turns their JSON replies into beans. Each
 * signed call takes the current Unix time in seconds and hashes game id, user name, that time and
 * SDK_KEY with MD5. It sends the result with an action-specific parameter map to one endpoint
 * under the domain YJState reports. getRedPackageTipState alone fetches a caller-given URL without
 * signing. The endpoint URL is a static field, so it is fixed from the domain YJState returns when
 * this class is first initialised.
 */
package com.selvora.sdk;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.service.BaseService;
import com.selvora.game.sdk.net.utils.MD5;
import com.selvora.game.sdk.utils.YJHttpUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.sdk.entity.RoleInfoTipBean;
import com.selvora.sdk.entity.SupportBalanceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 推广相关网络请求
 */
class PromotionHttpHelper extends BaseService {

    /**
     * 活动首页请求地址
     */
    protected static final String GET_ACTIVITY_INDEX_URL = YJState
            .get()
            .getDomain() + "/api/reward_activity/start.php";

    /**
     * 网络请求 获取推广活动首页数据
     */
    public String getActivityIndex(int gameId, String userName, String deviceId,
                                   String roleId) {
        // This is seconds, not milliseconds, and the same value is both hashed and sent as the
        // time parameter. For gameId 12, user "abc" and time 1000, the hashed text is "12abc1000"
        // followed by SDK_KEY.
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(
                gameId + userName + String.valueOf(timestamp) + SDK_KEY
        );

        Map params = new HashMap<String, Object>();
        params.put("game_id", gameId);
        params.put("user_name", userName);
        params.put("uuid", deviceId);
        params.put("time", timestamp);
        params.put("sign", sign);
        // 可以不传role_id
        if (!TextUtils.isEmpty(roleId)) {
            // A null role id and an empty one both leave the key out entirely, so no empty value
            // is sent.
            params.put("role_id", roleId);
        }

        // The body is returned unparsed; PromotionHttp converts it to ActivityIndexBean.
        return YJHttpUtils.httpGet(
                GET_ACTIVITY_INDEX_URL,
                params
        );
    }

    /**
     * 获取用户是否领取验证奖励
     *
     * @param gameId gameId
     * @param userName 用户账号
     */
    public BaseResultBean<Integer> getActivityReward(final int gameId,
                                                     final String userName) {
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(
                gameId + userName + String.valueOf(timestamp) + SDK_KEY
        );

        Map params = new HashMap<String, Object>();
        // The action value selects the operation on the shared endpoint. getActivityIndex sends no
        // action at all.
        params.put("action", "has_receive");
        params.put("game_id", gameId);
        params.put("user_name", userName);
        params.put("time", timestamp);
        params.put("sign", sign);

        String result = YJHttpUtils.httpGet(
                GET_ACTIVITY_INDEX_URL,
                params
        );
        // The anonymous TypeToken subclass keeps the Integer type argument, which a plain class
        // literal would lose to erasure.
        return Utils.fromJson(result, new TypeToken<BaseResultBean<Integer>>() {
                }.getType());
    }

    /**
     * 请求 提交验证资料
     */
    public BaseResultBean<Integer> submitRewardAdvance(int gameId,
                                                       String userName, String serverId, String roleId,
                                                       String roleName, int roleLevel, String imei, String doStr) {
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(
                gameId + userName + String.valueOf(timestamp) + SDK_KEY
        );

        Map params = new HashMap<String, Object>();
        params.put("action", "submit_reward_advance");
        params.put("game_id", gameId);
        params.put("user_name", userName);
        params.put("server_id", serverId);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("imei", imei);
        params.put("do", doStr);

        params.put("time", timestamp);
        params.put("sign", sign);

        // This is the only POST among these calls; it carries the role details, imei and doStr
        // alongside the signed fields.
        String result = YJHttpUtils.httpPost(
                GET_ACTIVITY_INDEX_URL,
                params
        );
        return Utils.fromJson(result, new TypeToken<BaseResultBean<Integer>>() {
                }.getType());
    }

    public SupportBalanceBean supportBalance(int gameId,
                                             String userName) {
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(
                gameId + userName + String.valueOf(timestamp) + SDK_KEY
        );

        Map params = new HashMap<String, Object>();
        params.put("action", "support_balance_payment");
        params.put("game_id", gameId);
        params.put("user_name", userName);

        params.put("time", timestamp);
        params.put("sign", sign);

        String result = YJHttpUtils.httpGet(
                GET_ACTIVITY_INDEX_URL,
                params
        );

        // Here the body is parsed straight into SupportBalanceBean with a class literal, since
        // that type has no type argument to preserve.
        return Utils.fromJson(result, SupportBalanceBean.class);
    }


    /**
     * Unlike the other calls, no timestamp, sign or game parameters are added; the reply is parsed
     * directly into RoleInfoTipBean.
     */
    public RoleInfoTipBean getRedPackageTipState(String url) {
        String result = YJHttpUtils.httpGet(url);
        return Utils.fromJson(result, RoleInfoTipBean.class);
    }

}
