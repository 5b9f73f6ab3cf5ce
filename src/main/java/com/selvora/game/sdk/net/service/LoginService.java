/*
 * Builds and sends the account requests of a game SDK: login, registration, phone and email
 * binding, password recovery and change, logout, token, auto-login, and history and status
 * lookups. Most methods follow one path. They take the current time and MD5 it with the app key
 * into a signature, then start a parameter map from getBaseParams or getBaseParamsWithOS using
 * that signature, the time and an action name. They add their own fields, form-encode the map and
 * POST it through callHttpRequestAndResponse. The JSON body is parsed into a result bean, which is
 * passed with the encoded parameters to uploadRequestException and then returned. A few methods
 * instead sign with SDK_KEY or a key-value string and send the raw map through YJHttpUtils.httpGet
 * or httpPost.
 */
package com.selvora.game.sdk.net.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selvora.common.Log;
import com.selvora.game.sdk.net.HttpCallResult;
import com.selvora.game.sdk.net.HttpUtility.HttpMethod;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.HistoryLoginResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.game.sdk.net.model.RegisterResultBean;
import com.selvora.game.sdk.net.model.UserStatusData;
import com.selvora.game.sdk.net.utils.MD5;
import com.selvora.game.sdk.utils.YJEncryptUtils;
import com.selvora.game.sdk.utils.YJHttpUtils;
import com.selvora.mobile.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no fields, so each method builds its request from its arguments alone. Each method returns
 * the parsed response directly, so it waits for its network call to finish before returning.
 */
public class LoginService extends BaseService {

	/**
	 * 查询平台状态
	 * 
	 * @param appId
	 * @param requestPlatformType
	 * @param agentId
	 * @param siteId
	 * @param channelkey
	 * @param gameVersion
	 * @param deviceId
	 * @return 服务器返回内容，请求失败时为null
	 */
	public String getLoginPlatformFlag(int appId, String requestPlatformType, String agentId, String siteId,
			String channelkey, String gameVersion, String deviceId) {
		// Returns the raw response text rather than a bean. The result is null only when
		// callHttpRequestAndResponse yields no result object, and no exception is raised for that
		// case.
		String result = null;
		// This timestamp is in seconds, unlike most methods below, which use milliseconds. For
		// example, 12345678 ms becomes 12345. The same value feeds both the signature and
		// getBaseParams, so the two always agree.
		long currentTimeMillis = System.currentTimeMillis() / 1000;
		String transitionTime = String.valueOf(currentTimeMillis);
		// The signed string is appId, seconds and platform run together with no separators. For
		// example, appId 7, time 12345 and platform "ios" hash "712345ios". Because the int is
		// followed by a String, + concatenates rather than adds.
		String sign = MD5.getMD5String(appId + transitionTime + requestPlatformType);
		Map<String, Object> parasMap = getBaseParams(sign, currentTimeMillis, "login");
		// Key names here differ from the other methods: site_id, agent_id and channelkey instead
		// of siteid or placeid.
		parasMap.put("appid", appId);
		parasMap.put("platform", requestPlatformType);
		parasMap.put("agent_id", agentId);
		parasMap.put("site_id", siteId);
		parasMap.put("channelkey", channelkey);
		parasMap.put("gameVersion", gameVersion);
		parasMap.put("imei", deviceId);
		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);

		Log.i("parameter : " + postParams);

		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_PLATFORMSTATE, "utf8", postParams,
				HttpMethod.POST);
		if (httpResult == null) {
			return result;
		}
		result = httpResult.result;
		return result;
	}


	/**
	 * Signs appKey followed by the millisecond time, so key "k" at 12345678 ms hashes "k12345678".
	 * The same requestTime goes into getBaseParams, so the signature and the sent time must change
	 * together.
	 */
	public LoginResultBean login(String username, String password, int appid, String appKey, String agentid,
			String siteid, String version) throws Exception {
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);
		// 32位长度的密码视为已加密
		int type = password.length() == 32 ? 2 : 1;

		Map<String, Object> parasMap = getBaseParams(header_sign, requestTime, "login");
		parasMap.put("uname", username);
		parasMap.put("pwd", password);
		// The uuid value is produced again by encryptUDID on every call rather than cached here.
		parasMap.put("uuid", encryptUDID());
		parasMap.put("type", type);
		parasMap.put("appid", appid);
		parasMap.put("agentid", agentid);
		parasMap.put("siteid", siteid);
		parasMap.put("version", version);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);

		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		// transformsException receives the raw HttpCallResult before its result field is read.
		// Parsing and reporting happen only after it returns.
		transformsException(httpResult);
		LoginResultBean loginResultBean = Utils.fromJson(httpResult.result, LoginResultBean.class);
		// The exact encoded request and the parsed bean are reported together, after parsing, so
		// the report pairs what was sent with what came back.
		uploadRequestException(BASE_URL, postParams, loginResultBean);
		return loginResultBean;
	}

	/**
	 * Signs the same way as login, but builds the base map with getBaseParamsWithOS, action "reg"
	 * and the channel key.
	 */
	public RegisterResultBean register(String username, String password, HashMap<String, String> parasMap,
			String appKey, String game_version, String agentid, String siteid, String channelKey) throws Exception {
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap2 = getBaseParamsWithOS(header_sign, requestTime, "reg", channelKey);
		parasMap2.put("uname", username);
		parasMap2.put("pwd", password);
		parasMap2.put("uuid", encryptUDID());
		parasMap2.put("reg_type", "1");
		parasMap2.put("gameVersion", game_version);
		parasMap2.put("agentid", agentid);
		parasMap2.put("siteid", siteid);
		// The caller's map is merged last, so any key it shares with the fixed fields wins. For
		// example, an entry "uname" -> "b" replaces the username argument. A null map makes
		// HashMap.putAll throw NullPointerException before any request is sent.
		parasMap2.putAll(parasMap);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap2);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		RegisterResultBean registerResultBean = Utils.fromJson(httpResult.result, RegisterResultBean.class);
		uploadRequestException(BASE_URL, postParams, registerResultBean);
		return registerResultBean;
	}

	/**
	 * 通过手机号注册
	 * 
	 * @param appid
	 *            游戏ID
	 * @param appKey
	 *            游戏key
	 * @return RegisterResultBean
	 * @throws Exception
	 */
	public RegisterResultBean registerByPhone(String phone, int appid, String appKey, String phpsessid, String pwd,
			String code, String channelKey, String agentId, String siteId) throws Exception {
		// Sends phone, code, phpsessid and password together under action "reg_phone". siteId
		// travels under the key placeid and agentId under agent_id.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "reg_phone", channelKey);
		parasMap.put("uuid", encryptUDID());
		parasMap.put("pwd", pwd);
		parasMap.put("code", code);
		parasMap.put("phpsessid", phpsessid);
		parasMap.put("appid", appid);
		parasMap.put("phone", phone);
		parasMap.put("agent_id", agentId);
		parasMap.put("placeid", siteId);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);

		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		RegisterResultBean registerResultBean = Utils.fromJson(httpResult.result, RegisterResultBean.class);
		uploadRequestException(BASE_URL, postParams, registerResultBean);
		return registerResultBean;
	}

	/**
	 * 申请用户注册验证码
	 * 
	 * @param appid
	 *            游戏ID
	 * @param appKey
	 *            游戏key
	 * @param phone
	 *            手机号
	 * @return LoginBaseResultBean
	 * @throws Exception
	 */
	public LoginBaseResultBean getRegisterVerificationCode(int appid, String appKey, String phone) throws Exception {
		// Asks for a registration code for the phone under action "get_reg_phone_code". No channel
		// key is given, so the three-argument getBaseParamsWithOS form is used.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "get_reg_phone_code");
		parasMap.put("phone", phone);
		parasMap.put("appid", appid);
		parasMap.put("uuid", encryptUDID());

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		LoginBaseResultBean baseResultBean = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);

		Log.i(baseResultBean.msg);
		uploadRequestException(BASE_URL, postParams, baseResultBean);
		return baseResultBean;
	}

	/**
	 * 查询手机或设备历史登陆账号
	 * 
	 * @param appid
	 *            游戏ID
	 * @param appKey
	 *            游戏key
	 * @param platformType
	 *            查询类型
	 * 
	 * @return 返回内容过短时为null
	 * @throws Exception
	 */
	public HistoryLoginResultBean getHistoryAccount(int appid, String appKey, String channelKey, String platformType,
			String agentId, String siteId) throws Exception {
		// Reads the shared RSAContext UDID before any network work. TextUtils.isEmpty treats null
		// and "" alike, so both throw IllegalArgumentException here.
		String uuid = RSAContext.shareContext().UDID;
		if (TextUtils.isEmpty(uuid)) {
			throw new IllegalArgumentException("设备id不能为空");
		}

		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		// Action "getuuid"; the caller's platformType is sent under the key mtype.
		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "getuuid");
		parasMap.put("uuid", encryptUDID());
		parasMap.put("appid", appid);
		parasMap.put("mtype", platformType);

		parasMap.put("site_id", siteId);
		parasMap.put("agent_id", agentId);
		parasMap.put("channelkey", channelKey);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);

		HistoryLoginResultBean result = null;
		// A null body, or one shorter than ten characters, is not parsed, so the method returns
		// null without reporting. For example, a nine-character body gives null, while a
		// ten-character body is parsed and reported.
		if (httpResult.result != null && httpResult.result.length() >= 10) {
			result = Utils.fromJson(httpResult.result, HistoryLoginResultBean.class);
			uploadRequestException(BASE_URL, postParams, result);
		}

		return result;

	}

	/**
	 * 绑定邮箱
	 * 
	 * @param appKey
	 * @param username
	 * @param password
	 * @param email
	 * @return 服务器返回的数值
	 * @throws Exception
	 */
	public int bindMail(String appKey, String username, String password, String email) throws Exception {
		// Uses getBaseParams rather than the WithOS form, with action "bindemail". No appid field
		// is added.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParams(header_sign, requestTime, "bindemail");
		parasMap.put("uname", username);
		parasMap.put("pwd", password);
		parasMap.put("email", email);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		// The body is read as a bare integer rather than JSON. Integer.parseInt throws
		// NumberFormatException for null, whitespace or any non-digit text, and that exception
		// propagates to the caller through the throws clause.
		return Integer.parseInt(httpResult.result);
	}

	/**
	 * 发送绑定手机验证码
	 * 
	 * @param username
	 * @param appid
	 * @param appKey
	 * @param phone
	 * @param sessionid
	 * @throws Exception
	 */
	public LoginBaseResultBean bindPhoneCode(String username, int appid, String appKey, String phone, String sessionid)
			throws Exception {
		// Requests the code for binding phone to username under action "bind_phone_code".
		// sessionid is sent as phpsessid.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "bind_phone_code");
		parasMap.put("uname", username);
		parasMap.put("phone", phone);
		parasMap.put("appid", appid);
		parasMap.put("phpsessid", sessionid);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);

		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		// Logs the raw body before it is parsed.
		Log.i("result.result : " + httpResult.result);
		LoginBaseResultBean result = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);
		uploadRequestException(BASE_URL, postParams, result);
		return result;
	}

	/**
	 * 绑定手机
	 * 
	 * @param appid
	 * @param appKey
	 * @param code
	 * @param sessionid
	 * @throws Exception
	 */
	public LoginBaseResultBean bindPhone(int appid, String appKey, String code, String sessionid) throws Exception {
		// Sends the code under action "bind_phone". Only the code, appid and phpsessid identify
		// the request, with no username or phone.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "bind_phone");
		parasMap.put("code", code);
		parasMap.put("appid", appid);
		parasMap.put("phpsessid", sessionid);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		LoginBaseResultBean baseResult = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);
		uploadRequestException(BASE_URL, postParams, baseResult);
		return baseResult;
	}

	/**
	 * 找回密码
	 * 
	 * @param username
	 * @param newpwd
	 * @param appid
	 * @param appKey
	 * @param sessionid
	 * @throws Exception
	 */
	public LoginBaseResultBean findPassword(String username, String newpwd, int appid, String appKey, String sessionid)
			throws Exception {
		// Sets newpwd for username under action "getpwd_mobile_reset", tying the request to the
		// session through phpsessid.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "getpwd_mobile_reset");
		parasMap.put("uname", username);
		parasMap.put("newpwd", newpwd);
		parasMap.put("appid", appid);
		parasMap.put("phpsessid", sessionid);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		LoginBaseResultBean baseResult = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);
		uploadRequestException(BASE_URL, postParams, baseResult);
		return baseResult;
	}

	/**
	 * 申请找回密码验证码
	 * 
	 * @param username
	 * @param phone
	 * @param appid
	 * @param appKey
	 * @throws Exception
	 */
	public LoginBaseResultBean findPasswordCode(String username, String phone, int appid, String appKey)
			throws Exception {
		// Requests a recovery code for username and phone under action "getpwd_mobile_code". No
		// phpsessid is sent in this step.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "getpwd_mobile_code");
		parasMap.put("uname", username);
		parasMap.put("phone", phone);
		parasMap.put("appid", appid);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		LoginBaseResultBean baseResult = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);
		uploadRequestException(BASE_URL, postParams, baseResult);
		return baseResult;
	}

	/**
	 * 修改密码，验证验证码是否正确
	 * 
	 * @param username
	 *            可以为空，不为空时使用getpwd_mobile_check_back
	 * @param phone
	 * @param appid
	 * @param appKey
	 * @throws Exception
	 */
	public LoginBaseResultBean findPasswordCodeCheck(String username, String phone, String code, int appid,
			String appKey, String sessionid) throws Exception {
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);
		// The action depends on username. If it is empty or null, the method uses
		// "getpwd_mobile_check" and omits uname. A name such as "alice" switches to
		// "getpwd_mobile_check_back" and adds uname. Both branches test the same isEmpty
		// condition, so the action and the field always agree.
		String doStr = "getpwd_mobile_check";
		if (!TextUtils.isEmpty(username)) {
			doStr = "getpwd_mobile_check_back";
		}

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, doStr);
		if (!TextUtils.isEmpty(username)) {
			parasMap.put("uname", username);
		}
		parasMap.put("code", code);
		parasMap.put("phone", phone);
		parasMap.put("appid", appid);
		parasMap.put("phpsessid", sessionid);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		LoginBaseResultBean baseResult = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);
		uploadRequestException(BASE_URL, postParams, baseResult);
		return baseResult;
	}

	/**
	 * 注销用户登陆
	 * 
	 * @param appid
	 * @param appKey
	 * @return 服务器返回的ret
	 * @throws Exception
	 */
	public int logout(int appid, String appKey) throws Exception {
		// Sends action "unlogin" with only appid. Only the ret code of the parsed bean is
		// returned; its message is discarded.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "unlogin");
		parasMap.put("appid", appid);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		LoginBaseResultBean baseResult = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);
		uploadRequestException(BASE_URL, postParams, baseResult);
		return baseResult.ret;
	}

	/**
	 * 修改密码
	 * 
	 * @param username
	 * @param password
	 * @param newPassword
	 * @param appid
	 * @param appKey
	 * @throws Exception
	 */
	public LoginBaseResultBean changePassword(String username, String password, String newPassword, int appid,
			String appKey, String sessionid) throws Exception {
		// Sends the old pwd and the newpwd with phpsessid under action "password".
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "password");
		parasMap.put("uname", username);
		parasMap.put("pwd", password);
		parasMap.put("newpwd", newPassword);
		parasMap.put("appid", appid);
		parasMap.put("phpsessid", sessionid);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		LoginBaseResultBean baseResult = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);
		uploadRequestException(BASE_URL, postParams, baseResult);
		return baseResult;
	}

	/**
	 * 获得token
	 * 
	 * @param appId
	 * @param channelId
	 */
	public String requestToken(String appId, String channelId, String extension, String sdkVersionCode, String appKey) {

		// Builds a plain map with no base parameters or timestamp. It is sent by GET to TOKEN_URL
		// through YJHttpUtils.httpGet, and the raw response text is returned.
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("appID", appId);
		postData.put("channelID", channelId); // 平台渠道号
		postData.put("extension", extension);
		postData.put("sdkVersionCode", sdkVersionCode);

		StringBuffer sign = new StringBuffer();
		// The signed string is keys and values run together with no separators, then appKey. For
		// example, appId "5", channelId "3", extension "x" and key "k" give
		// "appID=5channelID=3extension=xk". An empty extension is left out of the signature, but
		// its map entry is still sent.
		sign.append("appID=").append(appId).append("channelID=").append(channelId);
		if (!TextUtils.isEmpty(extension)) {
			sign.append("extension=").append(extension);
		}
		sign.append(appKey);

		// The hex digest is lowercased so the sent sign has one fixed case whatever case
		// YJEncryptUtils.md5 returns.
		String signString = YJEncryptUtils.md5(sign.toString()).toLowerCase();
		postData.put("sign", signString);

		return YJHttpUtils.httpGet(TOKEN_URL, postData);
	}

	/**
	 * 自动登录
	 * 
	 * @param gameId
	 * @param deviceId
	 */
	public String thirdPartyAutoLogin(int gameId, String appKey, int channelId, String deviceId) {
		// Uses the same scheme as requestToken but without extension: gameId 5, channelId 3 and
		// key "k" sign "appID=5channelID=3k". The imei entry is added after signing, so it is sent
		// but not covered by the signature.
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("appID", gameId);
		postData.put("channelID", channelId);
		String signStr = "appID=" + gameId + "channelID=" + channelId + appKey;
		String sign = YJEncryptUtils.md5(signStr).toLowerCase(Locale.getDefault());

		postData.put("sign", sign);
		Log.d("autoLogin sign==" + sign);
		postData.put("imei", deviceId);
		return YJHttpUtils.httpGet(AUTO_LOGIN_URL, postData);
	}

	/**
	 * 修改手机号发验证码
	 * 
	 * @param phone
	 * @param appId
	 * @param appKey
	 */
	public LoginBaseResultBean sendPhoneCode(String phone, int appId, String appKey) {
		// Uses a seconds timestamp and signs appKey plus seconds. The map is built from
		// getBaseParams with action "changeMobile" and handed unencoded to YJHttpUtils.httpPost.
		long currentTime = System.currentTimeMillis() / 1000;
		String sign = MD5.getMD5String(appKey + currentTime);

		Map<String, Object> postData = getBaseParams(sign, currentTime, "changeMobile");
		postData.put("phone", phone);
		postData.put("appid", appId);
		String result = YJHttpUtils.httpPost(BASE_URL, postData);
		LoginBaseResultBean response = Utils.fromJson(result, LoginBaseResultBean.class);
		// Because httpPost took the map itself, the map is form-encoded again here only to build
		// the report.
		uploadRequestException(BASE_URL, YJHttpUtils.toUrlEncodedFormParams(postData), response);
		return response;
	}

	/**
	 * 通过手机号查找绑定的账号
	 * 
	 * @param phone
	 */
	public HistoryLoginResultBean getBoundPhoneAccountList(String phone) {
		// Signs phone, seconds and SDK_KEY run together: phone "138" at time 12345 hashes
		// "13812345" followed by SDK_KEY. No base parameters are used; the map holds only phone,
		// time and sign.
		long currentTime = System.currentTimeMillis() / 1000;
		String sign = MD5.getMD5String(phone + currentTime + SDK_KEY);

		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("phone", phone);
		postData.put("time", currentTime);
		postData.put("sign", sign);
		String result = YJHttpUtils.httpPost(BOUND_PHONE_ACCOUNT_URL, postData);
		HistoryLoginResultBean response = Utils.fromJson(result, HistoryLoginResultBean.class);
		uploadRequestException(BOUND_PHONE_ACCOUNT_URL, YJHttpUtils.toUrlEncodedFormParams(postData), response);
		return response;
	}

	/**
	 * 查询实名认证状态
	 * 
	 * @param gameId
	 * @param username
	 */
	public RealNameVerifiedResultBean getRealNameVerifiedState(int gameId, String username) {
		// This time is in milliseconds but is signed in the same shape: gameId, time, then
		// SDK_KEY. For example, gameId 7 at 12345678 ms hashes "712345678" followed by SDK_KEY.
		// The same millisecond value is sent as time.
		long currentTime = System.currentTimeMillis();
		String sign = MD5.getMD5String(gameId + String.valueOf(currentTime) + SDK_KEY);

		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("game_id", gameId);
		postData.put("user_name", username);
		postData.put("time", currentTime);
		postData.put("sign", sign);

		String result = YJHttpUtils.httpPost(REALNAME_STATE_URL, postData);
		RealNameVerifiedResultBean obj = Utils.fromJson(result, RealNameVerifiedResultBean.class);
		uploadRequestException(REALNAME_STATE_URL, YJHttpUtils.toUrlEncodedFormParams(postData), obj);
		return obj;
	}
	
	/**
	 * @功能：用户登录申请验证码接口
	 * 
	 * @param appid
	 * @param appKey
	 * @param phone
	 * @param username
	 */
	public LoginBaseResultBean getApplyVerificationCode(int appid, String appKey, String phone, String username) throws Exception {
		// Requests a login code for phone and username together under action "get_code", with a
		// uuid from encryptUDID.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);
		
		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "get_code");
		parasMap.put("phone", phone);
		parasMap.put("appid", appid);
		parasMap.put("uuid", encryptUDID());
		parasMap.put("uname", username);
		
		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		LoginBaseResultBean baseResultBean = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);
		// Logs the server message from the parsed bean.
		Log.i(baseResultBean.msg);
		return baseResultBean;
	}
	
	/**
	 * 手机登录验证接口
	 * @param phone
	 * @param appid
	 * @param appKey
	 * @param phpsessid
	 * @param pwd
	 * @param code
	 * @param channelKey
	 * @param agentId
	 * @param siteId
	 * @throws Exception
	 */
	public RegisterResultBean registerALoginByPhone(String phone, int appid, String appKey, String phpsessid, String pwd,
			String code, String channelKey, String agentId, String siteId) throws Exception {
		// Sends the same fields and key names as registerByPhone, including placeid for siteId.
		// Only the action differs: "login_phone_code".
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);

		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "login_phone_code", channelKey);
		parasMap.put("uuid", encryptUDID());
		parasMap.put("pwd", pwd);
		parasMap.put("code", code);
		parasMap.put("phpsessid", phpsessid);
		parasMap.put("appid", appid);
		parasMap.put("phone", phone);
		parasMap.put("agent_id", agentId);
		parasMap.put("placeid", siteId);

		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);

		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		RegisterResultBean registerResultBean = Utils.fromJson(httpResult.result, RegisterResultBean.class);
		uploadRequestException(BASE_URL, postParams, registerResultBean);
		return registerResultBean;
	}
	
	/**
	 * @功能：用户登录申请验证码接口
	 * 
	 * @param appid
	 * @param appKey
	 * @param phone
	 */
	public LoginBaseResultBean getLoginPhoneCode(int appid, String appKey, String phone) throws Exception {
		// Requests a phone login code under action "get_phone_login_code". Unlike
		// getApplyVerificationCode, no uname is sent.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);
		
		Map<String, Object> parasMap = getBaseParamsWithOS(header_sign, requestTime, "get_phone_login_code");
		parasMap.put("phone", phone);
		parasMap.put("appid", appid);
		parasMap.put("uuid", encryptUDID());
		
		String postParams = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(BASE_URL, "utf8", postParams, HttpMethod.POST);
		transformsException(httpResult);
		LoginBaseResultBean baseResultBean = Utils.fromJson(httpResult.result, LoginBaseResultBean.class);
		Log.i(baseResultBean.msg);
		uploadRequestException(BASE_URL, postParams, baseResultBean);
		return baseResultBean;
	}
	
	/**
	 * @功能：查询用户状态
	 * 
	 * @param appid
	 * @param appKey
	 * @param userName
	 */
	public BaseResultBean<UserStatusData> getUserStatus(int appid, String appKey, String userName) {
		// Signs appKey plus milliseconds but uses no base parameters. Only user_name, game_id,
		// time and sign are posted, to USER_STATUS_URL.
		long requestTime = System.currentTimeMillis();
		String header_sign = MD5.getMD5String(appKey + requestTime);
		
		Map<String, Object> parasMap = new HashMap<String, Object>();
		parasMap.put("user_name", userName);
		parasMap.put("game_id", appid);
		parasMap.put("time", requestTime);
		parasMap.put("sign", header_sign);
		
		String getInitParameter = YJHttpUtils.toUrlEncodedFormParams(parasMap);
		HttpCallResult httpResult = callHttpRequestAndResponse(USER_STATUS_URL, "utf8", getInitParameter, HttpMethod.POST);
		// The anonymous TypeToken subclass keeps the full generic type
		// BaseResultBean<UserStatusData> for the parser, so the data part is built as
		// UserStatusData. Passing BaseResultBean.class alone would lose the type argument to
		// erasure.
		BaseResultBean<UserStatusData> baseResultBean = Utils.fromJson(httpResult.result, new TypeToken<BaseResultBean<UserStatusData>>(){}.getType());
		uploadRequestException(USER_STATUS_URL, getInitParameter, baseResultBean);
		
		return baseResultBean;
	}
}
