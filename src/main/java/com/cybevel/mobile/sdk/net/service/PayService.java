/*
 * Builds payment requests and hands each to RequestUtil in a fresh map. There are two checkout
 * posts that differ only in their 'do' value, a signed request for a third-party order id, an
 * order status check, a payment-success notice and a registration info lookup. Order ids and
 * amounts come from the caller, while the checkout calls read the user name from
 * DdyBaseInfo.gSessionObj. Results come back through the supplied callback, except in getWxPayWay,
 * which passes null and so gets no response.
 */
package com.cybevel.mobile.sdk.net.service;

import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.net.RequestUtil;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.http.HttpUtility;
import com.cybevel.mobile.sdk.net.httputil.MD5;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;

import java.util.HashMap;
import java.util.Map;

public class PayService {

    private static PayService mInstance = null;

    public static PayService getInstance() {
        // Lazily creates one shared instance and returns it on every later call.
        if (mInstance == null) {
            mInstance = new PayService();
        }
        return mInstance;
    }


    /**
     * 支付宝
     */
    public void alipayUpload(String serverId, String orderSum, String orderNo, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("do", "sdk_heepay_alipay");
        map.put("serverid", serverId);
        // Requires DdyBaseInfo.gSessionObj to be set; otherwise this throws NullPointerException.
        map.put("username", DdyBaseInfo.gSessionObj.getUname());//用户名
        map.put("orderid", orderNo);
        map.put("paymoney", orderSum);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.BASE_PAY_URL, map,
                httpCallBack);
    }

    /**
     * 微信
     */
    public void wechatUpload(String serverId, String orderSum, String orderNo, HttpCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("do", "h5_wx");
        map.put("serverid", serverId);
        map.put("username", DdyBaseInfo.gSessionObj.getUname());//用户名
        map.put("orderid", orderNo);
        map.put("paymoney", orderSum);
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_SERVICE_URL + BaseService.BASE_PAY_URL, map,
                httpCallBack);
    }


    /**
     * 获取第三方充值订单号
     */
    public void getThirdOrderId(final String extension, HttpStringCallBack httpCallBack) {

        final Map<String, Object> map = new HashMap<>();
        // Uses the same concatenation as LoginService.loginVerify:
        // appID=<id>channelID=<id>extension=<extension>, followed by the app key and hashed with
        // MD5.getMD5String. The digest is used as returned, without the lowercasing applied in
        // loginVerify.
        String sign = MD5.getMD5String("appID=" + DdyBaseInfo.DDY_APPID + "channelID=" + DdyBaseInfo.DDY_CHANNELID
                + "extension=" + extension + DdyBaseInfo.DDY_APPKEY);
        map.put("extension", extension);
        map.put("sign", sign);
        map.put("channelID", DdyBaseInfo.DDY_CHANNELID);
        map.put("appID", DdyBaseInfo.DDY_APPID);
        RequestUtil.getInstance().getParamsFormMap(map);
        RequestUtil.getInstance().doStringRequest(BaseService.BASE_SERVICE_URL + BaseService.GETORDER_URL,
                map, HttpUtility.HttpMethod.POST, httpCallBack);
    }



    /**
     * 检测订单支付结果
     */
    public void checkOrderPayResult(String orderNo, HttpStringCallBack httpCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("do", "chkOrderStatus");
        map.put("order_id", orderNo);
        RequestUtil.getInstance().doStringRequest(BaseService.BASE_SERVICE_URL + BaseService.CHECK_PAY_RESULT,
                map, HttpUtility.HttpMethod.POST, httpCallBack);
    }



    /**
     * 发送支付成功的回调
     */
    public void getWxPayWay(String reserved, String buyMoney, final String orderNo,
                            String userName, String payChannel, String transaction_id,
                            Map<String, Object> map) {
        // time is in milliseconds and is both hashed into the sign and sent as notify_time, so
        // both must come from this one value. For example, time 1000 gives the MD5 of the
        // formatted KEY followed by "1000".
        long time = System.currentTimeMillis();
        String sign = String.format(BaseService.KEY, DdyBaseInfo.DDY_APPID);
        sign = MD5.getMD5String(sign + time);
        // Copies the caller's map so that map is left unchanged; any caller key that matches one
        // of the puts below is overwritten.
        Map<String, Object> params = new HashMap<>(map);
        params.put("do", "wft_wx");
        params.put("sign", sign);
        params.put("uid", DdyConnectSDK.getInstance().getSdkUid());
        params.put("money", buyMoney);
        params.put("user_name", userName);
        params.put("game_id", DdyBaseInfo.DDY_APPID);
        params.put("pay_chanel", payChannel);
        params.put("notify_time", time);
        params.put("trade_orderid", transaction_id);
        params.put("order_id", orderNo);
        // A null callback is passed, so no response is reported back to the caller.
        RequestUtil.getInstance().doStringRequest(BaseService.BASE_SERVICE_URL + BaseService.PAY_WAY_YYB, params,
                HttpUtility.HttpMethod.POST, null);
    }



    public void getRegInfo(String userName, String order_id,
                           HttpStringCallBack httpCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("do", "tt_callback_rule");
        map.put("user_name", userName);
        map.put("order_id", order_id);
        RequestUtil.getInstance().doStringRequest(BaseService.BASE_SERVICE_URL + BaseService.REG_INFO, map,
                HttpUtility.HttpMethod.POST, httpCallBack);
    }
}
