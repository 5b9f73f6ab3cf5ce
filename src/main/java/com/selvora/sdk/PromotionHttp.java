/*
 * Wraps the promotion and activity calls as requests run through the shared IConnector. Each
 * public method builds an IRequest whose execute() creates a fresh PromotionHttpHelper, reads the
 * game id and user name from the presenter where needed, and returns a parsed bean. The connector
 * then hands that bean to the caller's RequestCallback along with the method's flag string. The
 * presenter and connector are kept for the object's lifetime and are read when execute() runs, not
 * when the request is queued.
 */
package com.selvora.sdk;

import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.ActivityIndexBean;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.mobile.utils.Utils;
import com.selvora.sdk.entity.RoleInfoTipBean;
import com.selvora.sdk.entity.SupportBalanceBean;

/**
 *  推广相关网络请求
 */
public class PromotionHttp {

	/**
	 * These flags go to doRequest so that a shared RequestCallback can tell which call produced a
	 * result.
	 */
	public static final String REQUEST_FLAG_GET_ACTIVITY_INDEX = "getActivityIndex";
	public static final String REQUEST_FLAG_GET_ACTIVITY_APPLY = "getActivityApply";
	public static final String REQUEST_FLAG_SUBMIT_ACTIVITY_PARAM = "submitActivityParam";
	public static final String REQUEST_FLAG_SUPPORT_BALANCE = "supportBalance";

	private IPresenter mPresenter;
	private IConnector mConnector;

	public PromotionHttp(IPresenter presenter, IConnector connector) {
		mPresenter = presenter;
		mConnector = connector;
	}

	/**
	 * 获取活动首页
	 */
	public void getActivityIndex(final int gameId, final String userName, final String roleId,
			RequestCallback requestCallback) {
		mConnector.doRequest(REQUEST_FLAG_GET_ACTIVITY_INDEX,
				new IConnector.IRequest<ActivityIndexBean>() {

					@Override
					public ActivityIndexBean execute() throws Exception {
						// The helper returns raw JSON for this call, so it is parsed into
						// ActivityIndexBean here in the wrapper rather than in the helper.
						String json = new PromotionHttpHelper().getActivityIndex(
								mPresenter.getGameId(),
								userName,
								mPresenter.getDeviceId(),
								roleId);
						return Utils.fromJson(json, ActivityIndexBean.class);
					}
				},
				requestCallback);
	}

	public void hasActivityReward(final int gameId, final String userName, RequestCallback requestCallback) {
		mConnector.doRequest(REQUEST_FLAG_GET_ACTIVITY_APPLY,
				new IConnector.IRequest<BaseResultBean<Integer>>() {

					@Override
					public BaseResultBean<Integer> execute() throws Exception {
						return new PromotionHttpHelper().getActivityReward(
										mPresenter.getGameId(),
										userName);
					}
				},
				requestCallback);
	}

	public void submitRewardAdvance(final String serverId, final String roleId,
			final String roleName, final int roleLevel, final String imei,
			final String doStr, RequestCallback requestCallback) {
		mConnector.doRequest(REQUEST_FLAG_SUBMIT_ACTIVITY_PARAM,
				new IConnector.IRequest<BaseResultBean<Integer>>() {

					@Override
					public BaseResultBean<Integer> execute() throws Exception {
						// The user name is read from the presenter's current user info when
						// execute() runs rather than being passed in by the caller; the role
						// fields, imei and doStr come from the caller unchanged.
						return new PromotionHttpHelper().submitRewardAdvance(
										mPresenter.getGameId(),
										mPresenter.getUserInfo().getUname(),
										serverId,
										roleId,
										roleName,
										roleLevel,
										imei,
										doStr
								);
					}
				},
				requestCallback);
	}

	public void supportBalance(RequestCallback requestCallback) {
		mConnector.doRequest(REQUEST_FLAG_SUPPORT_BALANCE,
				new IConnector.IRequest<SupportBalanceBean>() {

					@Override
					public SupportBalanceBean execute() throws Exception {
						return new PromotionHttpHelper().supportBalance(
										mPresenter.getGameId(),
										mPresenter.getUserInfo().getUname()
								);
					}
				},
				requestCallback);
	}

	public void getRedPackageTipState(final String url, RequestCallback requestCallback) {
		// This call is issued under the same flag as supportBalance. The URL is used exactly as
		// given and fetched without any signed parameters.
		mConnector.doRequest(REQUEST_FLAG_SUPPORT_BALANCE,
				new IConnector.IRequest<RoleInfoTipBean>() {

					@Override
					public RoleInfoTipBean execute() throws Exception {
						return new PromotionHttpHelper().getRedPackageTipState(url);
					}
				},
				requestCallback);
	}
}
