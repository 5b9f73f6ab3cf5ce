/*
 * Base for network services: endpoint URLs built from YJState domains, helpers that build signed
 * request parameter maps, RSA setup of a shared key and device id, and reporting of failed
 * responses. initPrivateKey must run before encryptUDID, because it fetches the key from the
 * server and stores it, with the device id, in the shared RSAContext singleton. Any response whose
 * ret is not 1 is sent to the presenter's exception hook with a user tag, or to a new YJApm when
 * no presenter exists.
 */
package com.selvora.game.sdk.net.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selvora.common.CommonUtils;
import com.selvora.common.Log;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.HttpCallResult;
import com.selvora.game.sdk.net.HttpUtility;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.PrivateKeyResult;
import com.selvora.game.sdk.net.utils.Base64;
import com.selvora.game.sdk.net.utils.MD5;
import com.selvora.game.sdk.plugin.YJApm;
import com.selvora.game.sdk.utils.YJHttpUtils;
import com.selvora.mobile.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class BaseService extends HttpUtility {
	/**
	 * These static finals are built once, when the class is loaded. Each prefix is whatever
	 * YJState returns at that moment, so domains set later do not change them.
	 */
	protected static final String BASE_URL = YJState.get().getDomain() + "/member/passport.php";
	protected static final String UPDATE_URL = YJState.get().getDomain() + "/member/version_update.php";
	protected static final String BASE_PAY_URL = YJState.get().getPayDomain() + "/api/sdk/confirm";
	protected static final String BASE_PAY_CALLBACK_URL = YJState.get().getDomain() + "/api/get_order_state.php";
	protected static final String HIDE_FLOAT_URL = YJState.get().getDomain() + "/api/get_hidewindow.php";
	protected static final String BOUND_PHONE_ACCOUNT_URL = YJState.get().getDomain() + "/api/new_sdk/identity_map.php";
	protected static final String BASE_DATAUP_URL = YJState.get().getMsdkDomain() + "/getUserInfo.php";
	protected static final String REALNAME_STATE_URL = YJState.get().getDomain() + "/api/checkVerified.php";
	protected static final String USER_STATUS_URL = YJState.get().getDomain() + "/api/user/status.php";
	protected static final String BASE_PLATFORMSTATE = YJState.get().getDomain() + "/member/state.php";
	protected static final String PAY_WFT_WAY = YJState.get().getDomain() + "/member/p_change.php";
	protected static final String GETORDER_URL = YJState.get().getPayDomain() + "/api/sdk/createOrder";
	protected static final String KF_ADDRESS_URL = YJState.get().getDomain() + "/api/kf.php";
	protected static final String TOKEN_URL = YJState.get().getDomain() + "/member/token/";
	protected static final String AUTO_LOGIN_URL = YJState.get().getDomain() + "/member/token/autologin.php";
	protected static final String TJ_URL = YJState.get().getTjDomain() + "/tongji.php";
	protected static final String REPORT_LEVEL_INFO_URL = YJState.get().getDomain() + "/api/sbszkddm.php";
	protected static final String REPORT_PAY_INFO_URL = YJState.get().getMsdkDomain() + "/getreport_n.php";
	protected static final String GET_ANNOUNCEMENT_URL = YJState.get().getDomain() + "/api/new_sdk/elastic_frame.php";
	protected static final String EXPAND_PAY_URL = YJState.get().getPayDomain() + "/api/expand/pay";
	protected static final String EXPAND_PAY_SUBMIT_URL = YJState.get().getPayDomain() + "/api/expand/uploadPayData";
	protected static final String EXPAND_PAY_SUPPORT_URL = YJState.get().getPayDomain() + "/api/expand/supportPaymentMethod";

	private static final String DEFAULT_SDK_KEY = "YOUR_DEFAULT_SDK_KEY";
	protected static final String SDK_KEY = YJState.get().getSdkKey(DEFAULT_SDK_KEY);
	protected static final String EXCLUSIVE_GIFT_URL = YJState.get().getDomain() + "/api/get_exclusive_gift.php";

	/**
	 * uploadRequestException replaces this field on each report, and setUserTag and
	 * uploadException then read it.
	 */
	protected IPresenter mPresenter;
	/**
	 * The key is fetched only while either the UDID or the key in RSAContext is null. After both
	 * are set, later calls do nothing and ignore a different deviceId.
	 */
	public void initPrivateKey(int gameId, String appKey, String deviceId) throws Exception {
		if (RSAContext.shareContext().UDID == null || RSAContext.shareContext().privateKey == null) {
			String privateKey = getPrivateKey(gameId, appKey);
			RSAContext.shareContext().createPrivateKey(privateKey);
			RSAContext.shareContext().UDID = deviceId;
		}
	}

	/**
	 * Both checks throw IllegalArgumentException before any cipher work. The result is the Base64
	 * text of the RSA-encrypted UDID.
	 */
	protected String encryptUDID() throws Exception {
		if (RSAContext.shareContext().privateKey == null)
			throw new IllegalArgumentException("私钥不能为空");

		if (TextUtils.isEmpty(RSAContext.shareContext().UDID)) {
			throw new IllegalArgumentException("UDID不能为空");
		}

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, RSAContext.shareContext().privateKey);
		// getBytes uses the platform default charset. PKCS1 padding caps the input at the key size
		// in bytes minus 11, so a longer UDID makes doFinal throw.
		byte[] enBytes = cipher.doFinal(RSAContext.shareContext().UDID.getBytes());
		return Base64.encode(enBytes);
		
	}

	protected Map<String, Object> getBaseParams(String sign, long time, String doStr) {
		return getBaseParams(sign, time, doStr, null);
	}

	/**
	 * Every request gets sign, time and do. channelkey is added only when channelKey is neither
	 * null nor empty.
	 */
	protected Map<String, Object> getBaseParams(String sign, long time, String doStr, String channelKey) {
		Map<String, Object> params = new HashMap<>();
		params.put("sign", sign);
		params.put("time", time);
		params.put("do", doStr);
		if (!TextUtils.isEmpty(channelKey))
			params.put("channelkey", channelKey);

		return params;
	}

	/**
	 * This is the same map as getBaseParams with os=android added, and it overwrites any earlier
	 * os entry.
	 */
	protected Map<String, Object> getBaseParamsWithOS(String sign, long time, String doStr, String channelKey) {
		Map<String, Object> params = getBaseParams(sign, time, doStr, channelKey);
		params.put("os", "android");
		return params;
	}

	protected Map<String, Object> getBaseParamsWithOS(String sign, long time, String doStr) {
		return getBaseParamsWithOS(sign, time, doStr, null);
	}

	protected String getPrivateKey(int gameId, String appKey) throws Exception {
		long time = System.currentTimeMillis();
		// The sign is the MD5 of appKey followed by the decimal millisecond time. For example,
		// appKey "k" at time 1000 is signed as MD5("k1000").
		String sign = MD5.getMD5String(appKey + time);
		Map<String, Object> params = getBaseParamsWithOS(sign, time, "getprivkey");
		// The request body then holds sign, time, do=getprivkey, os=android and appid,
		// form-encoded and sent by POST to BASE_URL.
		params.put("appid", gameId);

		String parameter = YJHttpUtils.toUrlEncodedFormParams(params);
		HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
				parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);

		PrivateKeyResult keyResult = Utils.fromJson(result.result, PrivateKeyResult.class);
		// A failed response is reported here, but the method still returns whatever key field it
		// holds.
		uploadRequestException(BASE_URL, parameter, keyResult);
		return keyResult.getPri_k2();

	}

	/**
	 * Nothing happens for a null bean or for ret 1. Any exception inside is caught and printed, so
	 * reporting never breaks the caller's request flow.
	 */
	protected void uploadRequestException(String url, String params, BaseResultBean resultBean) {
		try {
			if (null != resultBean && resultBean.ret != 1 ) {
				Gson gson = new Gson();
				mPresenter = YJState.get().getPresenter();
				if (null != mPresenter ) {
					// The tag is rebuilt from the presenter's current ids on every report.
					setUserTag();
					uploadException(url, params, gson.toJson(resultBean));
				} else {
					Log.e(">>>>>>>>>>>>presenter is null");
					YJApm iApm = new YJApm();
					iApm.uploadException(url, params, gson.toJson(resultBean));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private StringBuffer userTag;

	/**
	 * The fields are joined with no separators, for example "gameid:5agent:7channel:...". If a
	 * getter throws, "NetWorkError" is added after any parts already written.
	 */
	private void setUserTag () {
		userTag = new StringBuffer();
		try {
			userTag.append("gameid:"+mPresenter.getGameId());
			userTag.append("agent:"+mPresenter.getAgentId());
			userTag.append("channel:"+mPresenter.getChannelId());
			userTag.append("deviceId:"+mPresenter.getDeviceId());
			userTag.append("ip:"+ CommonUtils.getIPAddressStr(YJState.get().getMainActivity()));
		} catch (Exception e) {
			e.printStackTrace();
			userTag.append("NetWorkError");
		}

	}
	/**
	 * Each argument goes to onGetException as its own call with the same tag. A report from
	 * uploadRequestException therefore makes three calls: URL, parameters and response JSON.
	 */
	private void uploadException(final String... info){
		final long time = new Date().getTime();
		// userTag is null only if setUserTag has never run on this instance. The millisecond time
		// is appended straight after the tag text.
		final String tag = userTag == null ? "netWorkError"+time: userTag.toString()+time ;
		for (String s : info) {
			mPresenter.onGetException(tag,s);
		}
	}
}
