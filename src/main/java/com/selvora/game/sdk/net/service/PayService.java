/*
 * Builds and sends signed payment requests: order-id fetches, web recharges for three pay
 * channels, platform and pay-way queries, order-state checks and the expanded payment calls. Each
 * method reads the clock once, hashes that time with a key and some request fields through MD5
 * into a sign, and puts both into a parameter map. It then form-encodes the map and POSTs it to a
 * URL constant from the base class. Most responses are parsed from JSON and passed, with the URL
 * and the encoded body, to uploadRequestException. The recharge methods and getOrderId run
 * transformsException first. The methods share no mutable state, so they can be called in any
 * order.
 */
package com.selvora.game.sdk.net.service;

import com.google.gson.reflect.TypeToken;
import com.selvora.common.Log;
import com.selvora.game.sdk.net.HttpCallResult;
import com.selvora.game.sdk.net.HttpUtility;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.OrderIdResultBean;
import com.selvora.game.sdk.net.model.RechargeWebJavaBean;
import com.selvora.game.sdk.net.model.SupportPaymentMethodData;
import com.selvora.game.sdk.net.utils.MD5;
import com.selvora.game.sdk.utils.YJHttpUtils;
import com.selvora.mobile.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on inherited helpers for base parameter maps, the HTTP call, error conversion and the URL
 * and key constants; its only field of its own is a static constant.
 */
public class PayService extends BaseService {

	/**
	 * 获取order接口
	 * @param appKey
	 * @param strSign 追加到请求参数末尾的签名串
	 * @return
	 * @throws Exception
	 */
	public String getOrderId(String appKey, String strSign) throws Exception{
		// One clock read feeds both the sign and the base parameters, so the server can rebuild
		// the sign; a second read could give a different millisecond and a sign mismatch.
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(appKey + time);
		
		Map<String, Object> params = getBaseParams(sign, time, "getorderid");
		String postParams = YJHttpUtils.toUrlEncodedFormParams(params);
		
		// strSign is appended after the encoded form without encoding, so the caller must pass
		// ready key=value pairs; for example, a=1&b=2 yields ...&a=1&b=2.
		postParams += "&" + strSign;
		
		HttpCallResult httpCallResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpUtility.HttpMethod.POST);
		
		// The body is checked here, as in the recharge methods, but it is returned as a raw string
		// and never parsed.
		transformsException(httpCallResult);
		return httpCallResult.result;
	}
	
	/**
	 * 支付宝web充值
	 * 
	 * @param userName
	 *            用户登录游戏的用户名
	 * @param serverId
	 *            游戏服务器ID
	 * @param channelid
	 *            渠道id
	 * @param payMoney
	 *            充值金额
	 * @param agentid
	 *            代理商id
	 * @param placeid
	 *            联运平台id
	 * @param orderid
	 *            游戏订单号
	 * @return 充值结果
	 * @throws Exception
	 */
	public RechargeWebJavaBean alipayUpload(String appID, String appKey, String serverId, String payMoney, String userName, String agentid, String placeid, String orderid, String channelid) throws Exception {
		// The sign is MD5 of appKey followed by the millisecond time; for example, key k and time
		// 1000 hash the string k1000.
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(appKey + time);
		
		// The action name picks the flow on the shared pay URL. The fields below are added to the
		// base map, so a key that matches a base key replaces its value.
		Map<String, Object> params = getBaseParamsWithOS(sign, time, "h5_alipay");
		params.put("appid", appID);
		params.put("serverid", serverId);
		params.put("paymoney", payMoney);
		params.put("channelid", channelid);
		params.put("username", userName);
		params.put("agentid", agentid);
		params.put("placeid", placeid);
		params.put("orderid", orderid);
		// login_flag is fixed at 1 here and in wechatUpload, but UpmpUpload never sends it.
		params.put("login_flag", 1);
		String postParams = YJHttpUtils.toUrlEncodedFormParams(params);
		// 发起请求
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", postParams, HttpUtility.HttpMethod.POST);
		Log.i("alipayUpload--result.result : " + result.result);
		// 服务器返回错误码抛出异常
		transformsException(result);
		// 解析结果
		RechargeWebJavaBean rechargeWebJavaBean = Utils.fromJson(result.result, RechargeWebJavaBean.class);
		// Receives the same URL and body string that were posted, plus the parsed bean.
		uploadRequestException(BASE_PAY_URL, postParams, rechargeWebJavaBean);
		return rechargeWebJavaBean;
	}

	/**
	 * 银联web充值
	 * 
	 * @param userName
	 *            用户登录游戏的用户名
	 * @param serverId
	 *            游戏服务器ID
	 * @param channelid
	 *            渠道id
	 * @param payMoney
	 *            充值金额
	 * @param agentid
	 *            代理商id
	 * @param placeid
	 *            联运平台id
	 * @param orderid
	 *            游戏订单号
	 * @return 充值结果
	 * @throws Exception
	 */
	public RechargeWebJavaBean UpmpUpload(String appID, String appKey, String serverId, String payMoney, String userName, String agentid, String orderid, String placeid, String channelid) throws Exception {
		// Unlike alipayUpload, this method and wechatUpload take orderid before placeid. Because
		// every argument is a String, swapped call sites still compile and send the values under
		// the wrong keys.
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(appKey + time);
		
		Map<String, Object> params = getBaseParamsWithOS(sign, time, "heepay_upmp");
		params.put("appid", appID);
		params.put("serverid", serverId);
		params.put("paymoney", payMoney);
		params.put("channelid", channelid);
		params.put("username", userName);
		params.put("agentid", agentid);
		params.put("placeid", placeid);
		params.put("orderid", orderid);
		String postParams = YJHttpUtils.toUrlEncodedFormParams(params);
		Log.i("UpmpUpload--parameter : " + postParams);
		// 发起请求
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", postParams, HttpUtility.HttpMethod.POST);
		Log.i("UpmpUpload--result.result : " + result.result);
		// 服务器返回错误码抛出异常
		transformsException(result);
		// 解析结果
		RechargeWebJavaBean rechargeWebJavaBean = Utils.fromJson(result.result, RechargeWebJavaBean.class);
		uploadRequestException(BASE_PAY_URL, postParams, rechargeWebJavaBean);
		return rechargeWebJavaBean;
	}

	/**
	 * 微信web充值
	 * 
	 * @param userName
	 *            用户登录游戏的用户名
	 * @param serverId
	 *            游戏服务器ID
	 * @param channelid
	 *            渠道id
	 * @param payMoney
	 *            充值金额
	 * @param agentid
	 *            代理商id
	 * @param placeid
	 *            联运平台id
	 * @param orderid
	 *            游戏订单号
	 * @return 充值结果
	 * @throws Exception
	 */
	public RechargeWebJavaBean wechatUpload(String appID, String appKey, String serverId, String payMoney, String userName, String agentid, String orderid, String placeid, String channelid) throws Exception {
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(appKey + time);
		
		Map<String, Object> params = getBaseParamsWithOS(sign, time, "h5_wx");
		params.put("appid", appID);
		params.put("serverid", serverId);
		params.put("paymoney", payMoney);
		params.put("channelid", channelid);
		params.put("username", userName);
		params.put("agentid", agentid);
		params.put("placeid", placeid);
		params.put("orderid", orderid);
		params.put("login_flag", 1);
		String postParams = YJHttpUtils.toUrlEncodedFormParams(params);
		
		// 发起请求
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", postParams, HttpUtility.HttpMethod.POST);
		
		// 服务器返回错误码抛出异常
		transformsException(result);
		// 解析结果
		RechargeWebJavaBean rechargeWebJavaBean = Utils.fromJson(result.result, RechargeWebJavaBean.class);
		uploadRequestException(BASE_PAY_URL, postParams, rechargeWebJavaBean);
		return rechargeWebJavaBean;
	}
	
	/**
	 * 要求网络端返回平台支付状态
	 * @param appID
	 * @param requestPlatformType
	 * @return
	 */
	public String getChargePlatformFlag(int appID, String requestPlatformType, String userName, String agentId, String siteId, String channelkey, String gameVersion, String loginMode, String imei) {
		// Time here is in seconds, so 1700000000123 ms becomes 1700000000. That one value is used
		// for the sign and for getBaseParams.
		long time = System.currentTimeMillis() / 1000;
		String timeStr = String.valueOf(time);
		// appID is an int but timeStr is a String, so + concatenates; for example, appID 7, time
		// 1700000000 and platform p hash 71700000000p.
		String sign = MD5.getMD5String(appID + timeStr + requestPlatformType);
		
		Map<String, Object> paramsMap = getBaseParams(sign, time, "pay");
		paramsMap.put("appid", appID);
		paramsMap.put("platform", requestPlatformType);
		paramsMap.put("uname", userName);
		paramsMap.put("agent_id", agentId);
		paramsMap.put("site_id", siteId);
		paramsMap.put("channelkey", channelkey);
		paramsMap.put("gameVersion", gameVersion);
		paramsMap.put("login_flag", loginMode);
		paramsMap.put("imei", imei);
		
		String postParams = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
		// No transformsException and no parsing run here: whatever body the server sends is
		// returned as is.
		HttpCallResult result = callHttpRequestAndResponse(BASE_PLATFORMSTATE, "utf8", postParams, HttpUtility.HttpMethod.POST);
		return result.result;
	}
	
	
	/**
	 * 获取微付通pay_type
	 * @return
	 */
	public String getWftPayWay(String appKey) {
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(appKey + time);
		
		Map<String, Object> params = getBaseParams(sign, time, "wft_wx");
		
		String postParams = YJHttpUtils.toUrlEncodedFormParams(params);
		
		// Only the base parameters for wft_wx are sent, and the raw body comes back unchecked.
		HttpCallResult httpCallResult = callHttpRequestAndResponse(PAY_WFT_WAY, "utf8", postParams, HttpUtility.HttpMethod.POST);
		
		return httpCallResult.result;
	}

	/**
	 * 支付获取订单号
	 * @return
	 */
	public String getThirdOrderId(int appID, String appKey, String channelID, String extension, String version, int year_of_birth, int is_realname) {
		Log.i("---getThirdOrderId--- : ");
		String result = null;
		try {
			// The time is in seconds, and the map is built by hand instead of through
			// getBaseParams, so sign and time are the only common fields.
			long time = System.currentTimeMillis() / 1000;
			String sign = MD5.getMD5String(appKey + time);
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sign", sign);
			params.put("time", time);
			
			params.put("appID", appID);
			params.put("channelID", channelID);
			// extension is URL-encoded with UTF-8 on its own before the whole map goes through
			// form encoding.
			params.put("extension", URLEncoder.encode(extension, "UTF-8"));
			params.put("version", version);
			params.put("year_of_birth", year_of_birth);
			params.put("is_realname", is_realname);
			
			String postParams = YJHttpUtils.toUrlEncodedFormParams(params);
			
			HttpCallResult httpCallResult = callHttpRequestAndResponse(GETORDER_URL, "utf8", postParams, HttpUtility.HttpMethod.POST);
			
			// The response is parsed only to hand it to uploadRequestException; the caller still
			// gets the raw JSON string.
			BaseResultBean<OrderIdResultBean> orderIdResultBeanResultBean = Utils.fromJson(httpCallResult.result, new TypeToken<BaseResultBean<OrderIdResultBean>>(){}.getType());
			
			uploadRequestException(GETORDER_URL, postParams, orderIdResultBeanResultBean);
			result = httpCallResult.result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	

	// 查询订单支付状态的签名密钥
	private static final String ORDER_STATE_KEY = "YOUR_ORDER_STATE_KEY";

	/**
	 *  支付回调
	 * @return
	 */
	public String getOrderPayState(String orderID, String gamid) {
		Log.i("---getOrderPayState--- : ");
		
		long time = System.currentTimeMillis();
		// The sign input is orderID, the millisecond time, gamid and ORDER_STATE_KEY, in that
		// order, and the hex digest is lowercased. For example, order 9, time 1000 and game 3 hash
		// 910003 followed by the key.
		String sign = MD5.getMD5String(orderID + time + gamid + ORDER_STATE_KEY).toLowerCase();
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sign", sign);
		
		params.put("orderid", orderID);
		params.put("time", time);
		params.put("game_id", gamid);
		
		String postParams = YJHttpUtils.toUrlEncodedFormParams(params);
		
		HttpCallResult httpCallResult = callHttpRequestAndResponse(BASE_PAY_CALLBACK_URL, "utf8", postParams, HttpUtility.HttpMethod.POST);
		
		// This uses a raw BaseResultBean, parsed only for reporting; the method returns the
		// unparsed body.
		BaseResultBean result = Utils.fromJson(httpCallResult.result, BaseResultBean.class);
		uploadRequestException(BASE_PAY_CALLBACK_URL, postParams, result);
		return httpCallResult.result;
	}


	/**
	 * 扩展支付下单<br>
	 *
	 * @param userName   用户登录游戏的用户名
	 * @param serverId   游戏服务器ID
	 * @param orderid    游戏订单号
	 * @return 服务器返回结果
	 */
	public <T extends BaseResultBean> T expandPay(int gameId, String agentId, String siteId, String userName, String serverId, String payMoney,
												  String orderid, String ext, String roleId,
												  String imei, int paymentMethod) {
		// The time is in seconds and SDK_KEY goes last. gameId is an int followed by the String
		// userName, so + concatenates; for example, 5, u, o1 and 1700000000 hash 5uo11700000000
		// followed by the key.
		long time = System.currentTimeMillis() / 1000;
		String sign = MD5.getMD5String(gameId + userName + orderid + time + SDK_KEY);
		Map<String, Object> params = new HashMap<>();
		params.put("payment_method", paymentMethod);
		params.put("game_id", gameId);
		params.put("agent_id", agentId);
		params.put("site_id", siteId);
		params.put("user_name", userName);
		params.put("orderid", orderid);
		params.put("server_id", serverId);
		params.put("money", payMoney);
		params.put("roleId", roleId);
		params.put("imei", imei);
		params.put("ext", ext);
		params.put("time", time);
		params.put("sign", sign);
		// The map is posted through YJHttpUtils.httpPost, not callHttpRequestAndResponse, and no
		// transformsException step follows.
		String result = YJHttpUtils.httpPost(EXPAND_PAY_URL, params);
		BaseResultBean<String> baseResultBean = Utils.fromJson(result, new TypeToken<BaseResultBean<String>>() {
		}.getType());
		// The map is form-encoded a second time only for reporting. It matches what was sent
		// because params does not change between the two calls.
		uploadRequestException(EXPAND_PAY_URL, YJHttpUtils.toUrlEncodedFormParams(params), baseResultBean);
		// The body is always parsed as BaseResultBean<String>, whatever T the caller expects.
		return (T) baseResultBean;
	}

	/**
	 * 加密顺序： game_id + user_name + orderid + time + SDK_KEY;
	 */
	public BaseResultBean<String> uploadPayData(int gameId, String userName, String orderid, String payType, int paymentMethod) {
		long time = System.currentTimeMillis() / 1000;
		// This uses the same sign recipe as expandPay; payment_type and payment_method are sent
		// but are not part of the signed string.
		String sign = MD5.getMD5String(gameId + userName + orderid + time + SDK_KEY);
		Map<String, Object> params = new HashMap<>();
		params.put("payment_method", paymentMethod);
		params.put("game_id", gameId);
		params.put("user_name", userName);
		params.put("payment_type", payType);
		params.put("orderid", orderid);
		params.put("time", time);
		params.put("sign", sign);
		String result = YJHttpUtils.httpPost(EXPAND_PAY_SUBMIT_URL, params);
		BaseResultBean<String> baseResultBean = Utils.fromJson(result, new TypeToken<BaseResultBean<String>>() {
		}.getType());
		uploadRequestException(EXPAND_PAY_SUBMIT_URL, YJHttpUtils.toUrlEncodedFormParams(params), baseResultBean);
		return baseResultBean;
	}

	public BaseResultBean<SupportPaymentMethodData> supportPaymentMethod(int gameId, String userName, String agentId, String siteId, int paymentMethod) {
		long time = System.currentTimeMillis() / 1000;
		// gameId is an int and time is a long, so + adds them as numbers before SDK_KEY is
		// appended. For example, gameId 5 and time 1700000000 give 1700000005 followed by the key,
		// not 51700000000.
		String sign = MD5.getMD5String(gameId + time + SDK_KEY);
		Map<String, Object> params = new HashMap<>();
		params.put("payment_method", paymentMethod);
		params.put("game_id", gameId);
		params.put("user_name", userName);
		params.put("agent_id", agentId);
		params.put("site_id", siteId);
		params.put("time", time);
		// user_name, agent_id, site_id and payment_method are sent but are not covered by the
		// sign.
		params.put("sign", sign);
		String result = YJHttpUtils.httpPost(EXPAND_PAY_SUPPORT_URL, params);
		BaseResultBean<SupportPaymentMethodData> baseResultBean = Utils.fromJson(result, new TypeToken<BaseResultBean<SupportPaymentMethodData>>() {
		}.getType());
		// The body is encoded again from the same map for reporting, and the parsed bean is
		// returned whatever its status.
		uploadRequestException(EXPAND_PAY_SUPPORT_URL, YJHttpUtils.toUrlEncodedFormParams(params), baseResultBean);
		return baseResultBean;
	}
}
