/*
 * Acts as the SDK's central presenter. It copies host names and manifest metadata into the shared
 * YJState singleton, keeps the cached login account and user data, and forwards the game
 * activity's lifecycle callbacks to two places: the request callback's activity listener and the
 * plugin event from PluginEventHandler. init runs a chain of steps: it reads device ids (after a
 * phone-state and storage permission request when no IMEI is readable), checks announcements, then
 * fetches the float-window config and the login channel type through the connector. login and pay
 * use flags in YJState to block repeated calls, and SDKRequestCallback reports responses back
 * through the OnResponseListener methods at the end.
 */
package com.selvora.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.selvora.common.DataContainer;
import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.HideFloatWinResultBean;
import com.selvora.game.sdk.net.model.HxExclusiveGiftBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.MessageInfo;
import com.selvora.game.sdk.net.service.HeartBeatService;
import com.selvora.game.sdk.net.service.YJBatteryReceiver;
import com.selvora.game.sdk.plugin.IPluginEvent;
import com.selvora.game.sdk.plugin.PluginEventHandler;
import com.selvora.mobile.AnnouncementManager;
import com.selvora.mobile.YJVersionUpdateService;
import com.selvora.mobile.utils.MiitHelper;
import com.selvora.mobile.utils.PermissionHelper;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.theme.YJThemeFactory;

import java.util.ArrayList;
import java.util.List;

class SDKPresentImpl implements IPresenter, SDKRequestCallback.OnResponseListener {
	private IConnector mConnector;
	private Context mContext;
	private String mAgentId = null;// 代理渠道id
	private String mSiteId = null;
	private String mDeviceId = null;// 设备id
	private String mCorpsId = null;
	/**
	 * 0 means not yet read. getChannelId and getGameId load these from metadata on first use.
	 */
	private int channelId = 0;
	private int gameId = 0;
	private String gameVersion = null;
	private String appKey = null;
	private String channelKey = null;
	/**
	 * Stays null until the float-window config request returns ret 1. login treats null as a sign
	 * that the init chain has to run again.
	 */
	private Boolean hideWindow = null;
	/**
	 * Null until requestLoginState runs. It is then rebuilt from the float-window config, and the
	 * exclusive-gift and unread-message requests add keys to it.
	 */
	private Bundle extra;
	private AccountInfo currentAccount;
	/**
	 * Set by init and cleared only once device ids arrive in initSDK, so a second init before that
	 * returns early.
	 */
	private boolean isIniting = false;
	private YJAPI.SDKCallBack mCallBack;
	private SDKRequestCallback mRequest;
	private SDKManager sdkManager;
	private YJPassportData userData;
	private DataContainer customData;
	private PermissionHelper permissionHelper;
	/**
	 * The latest permission result is kept here so onLoginTypeResponse can replay it to the
	 * plugin. hadCommitPermissionResult makes sure the plugin receives a result only once.
	 */
	private Activity activity;
	private int requestCode;
	private String[] permissions;
	private int[] grantResults;
	private boolean hadCommitPermissionResult = false;

	/**
	 * The theme factory must exist before initData, which reads its theme name. mConnector is
	 * built after mRequest because it wraps it, and the instance then registers itself in YJState.
	 */
	SDKPresentImpl() {
		sdkManager = SDKManager.getManager();
		mRequest = new SDKRequestCallback(this);
		userData = YJPassportData.getData();
		customData = new DataContainer();
		permissionHelper = PermissionHelper.getInstance(sdkManager.getContext());
		YJThemeFactory.create(this, sdkManager.getContext().getApplicationContext());
		initData();
		mConnector = new SDKConnectorImpl(this, mRequest);
		YJState.get().setPresent(this);
	}

	/**
	 * Copies every host entry from SDKManager and the SDK key from metadata into YJState, then
	 * loads the account saved in preferences.
	 */
	private void initData() {
		YJState.get().domain = sdkManager.getHost("DOMAIN");
		YJState.get().domains = sdkManager.getHost("DOMAINS");
		YJState.get().msdkDomain = sdkManager.getHost("DOMAIN_MSDK");
		YJState.get().tjDomain = sdkManager.getHost("DOMAIN_TJ");
		YJState.get().payDomain = sdkManager.getHost("DOMAIN_PAY");
		YJState.get().h5Domain = sdkManager.getHost("DOMAIN_H5");
		YJState.get().callbackDomain = sdkManager.getHost("DOMAIN_CALLBACK");
		YJState.get().appContext = sdkManager.getContext().getApplicationContext();
		YJState.get().themeName = YJThemeFactory.get().getThemeName();
		YJState.get().sdkKey = getMetaData().getString(YJConstants.METADATA_NAME_SDK_KEY);
		currentAccount = YJSharePreferences.getAccount(sdkManager.getContext());
	}

	@Override
	public void init(final Activity activity, final YJAPI.SDKCallBack callBack) {
		if (isIniting) {
			Log.w("initing...");
			return;
		}
		isIniting = true;
		mCallBack = callBack;
		mRequest.setSDKCallback(mCallBack);
		mRequest.setActivity(activity);
		mRequest.setOnResponseListener(this);
		YJState.get().mainActivity = activity;
		activity.registerReceiver(new YJBatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		Log.e("application is already");
		initGameInfo(activity);
		Log.d("channelId--->" + channelId);
		mAgentId = Utils.getAgentId(activity);// 得到代理渠道id号
		mSiteId = Utils.getSiteId(activity);
		mCorpsId = Utils.getCorpsId(activity);

		String srcImei = Utils.getIMEI(activity);
		if (!TextUtils.isEmpty(srcImei)) {
			initSDK(activity, true, mRequest);
		} else {
			requestInitSDKPermission(activity, true, mRequest);
		}
		mContext = activity;
	}

	/**
	 * On connection, keeps the binder so startHeartBeatService can tell that a service is already
	 * bound, and starts the heartbeat task with mContext and the connector. Disconnection leaves
	 * mBinder set.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			mBinder = (HeartBeatService.HeartBeatBinder) service;
			mBinder.doTask(mContext, mConnector);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	private HeartBeatService.HeartBeatBinder mBinder;

	private void startHeartBeatService(final Activity activity) {
		Intent startIntent = new Intent(activity, HeartBeatService.class);
		// A service bound by an earlier start, whose heartbeat a kick may have stopped, is unbound
		// and stopped first, so the heartbeat starts again in a new one. The binding is held by the
		// application, so a later activity can undo it.
		if (mBinder != null) {
			activity.getApplicationContext().unbindService(mConnection);
			activity.stopService(startIntent);
			mBinder = null;
		}
		// The service is both started and bound, so unbinding alone does not stop it. That is why
		// stopService is called before a restart.
		activity.startService(startIntent);
		activity.getApplicationContext().bindService(startIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public YJAPI.SDKCallBack getSDKCallBack() {
		return mCallBack;
	}

	@Override
	public IConnector openConnection() {
		return mConnector;
	}

	/**
	 * Requests the permissions under the key getDevice. initSDK is reached only from the granted
	 * callback.
	 */
	private void requestInitSDKPermission(final Activity activity, final boolean reqLoginType, final RequestCallback callback) {
		Log.e("requestInitSDKPermission");
		requestPermission(activity, "getDevice", new PermissionHelper.PermissionGrantedCallback() {

			@Override
			public void onPermissionGranted(String key, String... permission) {
				initSDK(activity, reqLoginType, callback);
			}
		}, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Device ids are delivered asynchronously. Base info is uploaded only when the yj_is_upload
	 * preference is true. Announcement check type 1 returning code 1 ends the chain with a logged
	 * login restriction; any other code continues to requestLoginState.
	 */
	private void initSDK(final Activity activity, final boolean reqLoginType, final RequestCallback callback) {
		Utils.getDeviceParams(activity, new MiitHelper.AppIdsUpdater() {
			@Override
			public void OnIdsAvalid(String ids) {
				isIniting = false;
				mDeviceId = ids;
				if (YJSharePreferences.getBoolean(activity, "yj_is_upload")) {
					mConnector.uploadBaseInfo(activity);
				}
				checkAnnouncement(activity, 1, new AnnouncementManager.OnCallbackListener() {

					@Override
					public void callback(int code) {
						if (code == 1) {
							Log.w("登录限制");
						} else {
							requestLoginState(reqLoginType, callback);
						}
					}
				});
			}
		});
	}

	private void checkAnnouncement(final Activity activity, final int type, final AnnouncementManager.OnCallbackListener callback) {
		AnnouncementManager.getAnnouncementManager().init(activity, mConnector, callback).checkAnnouncement(type);
	}

	/**
	 * The exclusive-gift request is started from inside the float-window config callback. Its
	 * result adds hide_ex_gift, plus exclusive_gift_url when the state is 1.
	 */
	private void requestLoginState(final boolean reqLoginType, final RequestCallback callback) {
		extra = new Bundle();
		mConnector.getHideFloatView(new RequestCallback() {

			@Override
			public void onRequestFinished(String flag, Object object) {
				mConnector.getExclusiveGift(new RequestCallback() {

					@Override
					public void onRequestFinished(String flag, Object object) {
						HxExclusiveGiftBean result = (HxExclusiveGiftBean) object;
						if (result != null) {
							extra.putBoolean("hide_ex_gift", result.getState() == 1);
							if (result.getState() == 1) {
								extra.putString("exclusive_gift_url", result.getContent());
							}
						}
					}
				});
				// With ret 1, each int flag becomes a boolean by comparison with 1. For example,
				// hidewindow 1 gives hideWindow true, and h5Version 0 leaves useH5SDK false.
				HideFloatWinResultBean result = (HideFloatWinResultBean) object;
				boolean useH5SDK = false;
				if (result != null && result.ret == 1) {
					useH5SDK = result.h5Version == 1;
					hideWindow = result.hidewindow == 1;
					extra = new Bundle();
					extra.putBoolean("hide_guide", result.guide);
					extra.putBoolean("hide_mail", result.hideMail == 1);
					extra.putBoolean("hide_gift", result.hideGift == 1);
					extra.putBoolean("is_show_bpdialog", result.isShowBPDialog);
					extra.putBoolean("is_hour_show_bpdialog", result.isHourShowBPDialog);
					extra.putInt("show_bpdialog_limit_time", result.showBPDialogLimitTime);
					extra.putString("pelrovio_floatview_icon", result.floatViewIcon);
					// Any exception while adding the official-account entries is swallowed. The
					// keys already put stay in the bundle.
					try {
						if (!TextUtils.isEmpty(result.gzhQrcode) && !TextUtils.isEmpty(result.gzhName)) {
							extra.putString("wx_gzh_qrcode", result.gzhQrcode);
							extra.putString("wx_gzh_name", result.gzhName);
							extra.putString("wxgzh_title_info", result.title);
							extra.putString("wxgzh_quit_img", result.quitImg);
						}
					} catch (Exception e) {
					}
				} else {

					// A failed or missing config resets hideWindow, so hideWindow(def) returns the
					// caller's default.
					hideWindow = null;
				}
				mRequest.useH5SDK(useH5SDK);
				// If reqLoginType is false, the caller's callback receives the float-window
				// response itself in place of a login-type response.
				if (reqLoginType) {
					mConnector.getLoginChannelType(callback);
				} else {
					callback.onRequestFinished(flag, object);
				}
			}
		});
	}

	/**
	 * Does nothing without an app key or game id. Only the default and release channel ids fetch
	 * the customer-service contact and coin info.
	 */
	private void initGameInfo(Activity activity) {
		if (getAppKey() == null || getGameId() == 0) {
			return;
		}
		if (getChannelId() == YJConstants.CHANNEL_ID_DEFAULT || getChannelId() == YJConstants.CHANNEL_ID_RELEASE) {
			mConnector.getCustomerServiceContact(activity, "", "", "", "", null);
			mConnector.getCoinInfo(activity);
		}
	}

	/**
	 * Returns null when no plugin handler has started, so every caller checks for null before use.
	 */
	private IPluginEvent startEvent() {
		PluginEventHandler eventHandler = PluginEventHandler.start();
		return eventHandler != null ? eventHandler.event() : null;
	}

	@Override
	public int getGameId() {
		// A metadata value of 0 is not cached, so in that case the metadata is read again on every
		// call.
		if (gameId == 0) {
			gameId = getMetaData().getInt(YJConstants.METADATA_NAME_GAME_ID);
		}
		return gameId;
	}

	@Override
	public String getAppKey() {
		if (TextUtils.isEmpty(appKey)) {
			appKey = getMetaData().getString(YJConstants.METADATA_NAME_APP_KEY);
		}
		return appKey;
	}

	@Override
	public String getGameVersion() {
		// Falls back to 1.0.0 when the metadata has no version, and caches the result.
		if (TextUtils.isEmpty(gameVersion)) {
			String version = getMetaData().getString(YJConstants.METADATA_NAME_GAME_VERSION);
			if (TextUtils.isEmpty(version)) {
				version = "1.0.0";
			}
			gameVersion = version;
		}
		return gameVersion;
	}

	@Override
	public String getChannelKey() {
		if (TextUtils.isEmpty(channelKey)) {
			channelKey = getMetaData().getString(YJConstants.METADATA_NAME_CHANNEL_KEY);
		}
		return channelKey;
	}

	@Override
	public int getChannelId() {
		// A missing or zero metadata value is replaced by CHANNEL_ID_DEFAULT.
		if (channelId == 0) {
			channelId = getMetaData().getInt(YJConstants.METADATA_NAME_CHANNELID);
			channelId = (channelId == 0) ? YJConstants.CHANNEL_ID_DEFAULT : channelId;
		}
		return channelId;
	}

	@Override
	public String getAgentId() {
		return mAgentId;
	}

	@Override
	public String getSiteId() {
		return mSiteId;
	}

	@Override
	public String getDeviceId() {
		return mDeviceId;
	}

	@Override
	public String getCorpsId() {
		return mCorpsId;
	}

	@Override
	public int getLoginType() {
		return mRequest.getLoginType();
	}

	@Override
	public boolean hideWindow(boolean def) {
		// Example: before any config has loaded, hideWindow(true) returns true. After a config
		// with hidewindow 0 it returns false, whatever the default.
		return hideWindow != null ? hideWindow : def;
	}

	@Override
	public Bundle getMetaData() {
		return sdkManager.getMetaData();
	}

	@Override
	public YJSDKParams getSDKConfig() {
		return sdkManager.getSDKConfig();
	}

	@Override
	public YJToken getToken() {
		return userData.getToken();
	}

	@Override
	public void setToken(YJToken token) {
		userData.setToken(token);
	}

	@Override
	public String getSessionId() {
		return userData.getSessionId();
	}

	@Override
	public void setSessionId(String sessionId) {
		userData.setSessionId(sessionId);
	}

	@Override
	public void setUserInfo(LoginResultBean info) {
		userData.setInfo(info);
	}

	@Override
	public LoginResultBean getUserInfo() {
		return userData.getInfo();
	}

	@Override
	public boolean userRealNameVerified() {
		return userData.isRealNameVerified();
	}

	@Override
	public AccountInfo getAccount() {
		return currentAccount;
	}

	@Override
	public String getRegTime() {
		// Returns "0" when no user info is set.
		return getUserInfo() == null ? String.valueOf(0) : getUserInfo().getReg_time();
	}

	@Override
	public void setAccount(String name, String pwd) {
		if (currentAccount == null) {
			currentAccount = new AccountInfo();
		}
		currentAccount.setName(name);
		currentAccount.setPassword(pwd);
		YJSharePreferences.saveAccount(YJState.get().appContext, currentAccount);
	}

	@Override
	public void clearCacheAccount() {
		currentAccount = null;
		YJSharePreferences.saveAccount(YJState.get().appContext, null);
	}

	@Override
	public void clear(boolean removeAccount) {
		String uid = userData.getUid();
		userData.clear();
		mRequest.setCurrentPayParams(null);
		currentAccount = null;
		customData.clear();
		if (startEvent() != null) {
			startEvent().onLogoutFinished(true, uid);
		}
		YJState.get().reset();
		if (removeAccount) {
			clearCacheAccount();
		}
	}

	@Override
	public void login(final Activity activity) {
		Log.i("login now and time is");
		if (mAgentId == null || mSiteId == null) {
			Log.e("must be init");
			YJState.get().isDoLogin = false;
			return;
		}

		if (YJState.get().isDoLogin) {
			ToastUtils.toastShow(activity, "正在登录中，请稍等");
			Log.d("logging");
		} else {
			YJState.get().isDoLogin = true;
			if (isLogged()) {
				YJState.get().isDoLogin = false;
				ToastUtils.toastShow(activity, "当前已登录");
				if (mCallBack != null) {
					mCallBack.onLoginResult(getToken());
				}
				return;
			}
			// The fast path needs both a known login type and a loaded float-window config.
			// Otherwise the permission and init chain runs again before the update check.
			if (!mRequest.isUnknownLoginType() && hideWindow != null) {
				checkUpdate(activity);
			} else {
				mRequest.showProgress(activity, "正在连接...");
				final boolean reqLoginType = mRequest.isUnknownLoginType();
				requestInitSDKPermission(activity, reqLoginType, new RequestCallback() {
					@Override
					public void onRequestFinished(String flag, Object object) {
						if (reqLoginType) {
							// The result is fed to mRequest as a getLoginType response so it can
							// record the login type. If the type is still unknown, the login guard
							// is released and the login stops.
							mRequest.onRequestFinished("getLoginType", object);
							if (!mRequest.isUnknownLoginType()) {
								checkUpdate(activity);
							} else {
								YJState.get().isDoLogin = false;
							}
						} else {
							checkUpdate(activity);
						}
					}
				});

			}
		}
	}

	@Override
	public void switchAccount(Activity activity) {
		if (startEvent() != null) {
			startEvent().switchAccount(activity);
		}
	}

	@Override
	public void switchAccount(Activity activity, int code) {
		if (startEvent() != null) {
			startEvent().switchAccount(activity, code);
		}
	}

	/**
	 * isDoLogin is cleared for every update result code. Plugin login starts for every code except
	 * CODE_UPDATING.
	 */
	private void checkUpdate(final Activity activity) {
		mRequest.showProgress(activity, "正在连接...");
		YJVersionUpdateService.getInstance().init(activity, mConnector, new YJVersionUpdateService.OnCallbackListener() {
			@Override
			public void callback(int code) {
				YJState.get().isDoLogin = false;
				Log.d("checkUpdate code=" + code);
				// -204: an update is being handled, so login does not start
				if (code != YJVersionUpdateService.CODE_UPDATING) {
					Log.d("start login");
					if (startEvent() != null) {
						startEvent().login(activity);
					}
				} else {
					mRequest.dismissProgress();
				}
			}
		}).checkUpdate();
	}

	/**
	 * Counts entries whose read flag is 0 and stores the count in extra. For example, read flags
	 * 0, 1 and 0 store 2 under message_no_read_num. A response with ret other than 1 leaves extra
	 * unchanged.
	 */
	private void checkMsgNum() {
		mConnector.getMessageInfo(new RequestCallback() {

			@Override
			public void onRequestFinished(String flag, Object object) {
				BaseResultBean<List<MessageInfo>> result = (BaseResultBean<List<MessageInfo>>) object;
				if (result != null && result.ret == 1) {
					List<MessageInfo> unread = new ArrayList<MessageInfo>();
					for (MessageInfo data : result.data) {
						if (data.getRead() == 0) {
							unread.add(data);
						}
					}
					extra.putInt("message_no_read_num", unread.size());
				}
			}
		});
	}

	@Override
	public void logout(final Activity activity) {
		Log.i("sdk logout");
		if (startEvent() != null) {
			startEvent().logout(activity);
		}
	}

	@Override
	public void submitExtendData(final Activity activity, YJUserExtraData extraData) {
		Log.d("submitExtendData:" + extraData);
		if ("0".equals(extraData.getRoleID())) {
			extraData.setRoleID("");
		}
		YJState.get().userExtraData = extraData;
		YJState.get().setUserExtraData(extraData);
		String userId = getToken() == null ? "nologin" : "" + getToken().getUserID();
		if (extraData.getDataType() == 2) {
			YJSharePreferences.updateShowGuideTip(activity, extraData.getRoleID(), true);
		}
		mConnector.submitData2Server(extraData.getDataType(), extraData.getServerID(), extraData.getServerName(), userId, extraData.getRoleID(),
				extraData.getRoleName(), extraData.getRoleLevel(), extraData.getMoneyNum());
		if (extraData.getDataType() == 3) {
			startHeartBeatService(activity);
		}
		if (startEvent() != null) {
			startEvent().onPlayerStatusChange(activity, extraData);
		}
	}

	@Override
	public void exit(Activity activity) {
		Log.d("exit");
		if (startEvent() != null) {
			startEvent().exit(activity);
		}
	}

	@Override
	public void pay(Activity activity, YJPayParams params) {
		if (!isLogged()) {
			ToastUtils.toastShow(activity, "未登录");
			if (mCallBack != null) {
				mCallBack.onPayResult(-181);
			}
			return;
		}
		// isCreateOrder blocks repeated pay calls. It is cleared in onCreateOrderResponse, or in
		// onPayTypeResponse when the pay type request failed.
		if (YJState.get().isCreateOrder) {
			return;
		}
		YJState.get().isCreateOrder = true;

		mRequest.showProgress(activity, "正在打开支付");
		mRequest.setCurrentPayParams(params);
		mConnector.getPayType(getLoginType(), mRequest);
	}

	@Override
	public <T> void addCustomData(String name, T data) {
		customData.putData(name, data);
	}

	@Override
	public <T> T getCustomData(String name, T def) {
		return customData.getData(name, def);
	}

	@Override
	public void setScreenOrientation(int orientation) {
		// maps the SDK orientation code to an ActivityInfo screen orientation
		int realOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		switch (orientation) {
		case YJAPI.SCREEN_ORIENTATION_PORTRAIT:
			break;
		case YJAPI.SCREEN_ORIENTATION_LANDSCAPE:
			realOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case YJAPI.SCREEN_ORIENTATION_AUTO:
			realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		// Codes that are not recognised get the sensor orientation, the same as auto.
		default:
			realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}
		YJState.get().screenOrientation = realOrientation;
	}

	@Override
	public boolean isLogged() {
		return getToken() != null && getToken().getUserID() != 0;

	}

	@Override
	public void dispatchEvent(int event, Bundle args) {
		if (startEvent() != null) {
			startEvent().dispatch(event, args);
		}
	}

	@Override
	public void onCreate(Activity activity) {
		Log.w("onCreate");
		if (activity != null) {
			mRequest.setActivity(activity);
		}
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onCreate(activity);
		}
		if (startEvent() != null) {
			startEvent().onActivityCreated(activity);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onActivityResult(activity, requestCode, resultCode, data);
		}
		if (startEvent() != null) {
			startEvent().onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void onStart(Activity activity) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onStart(activity);
		}
		if (startEvent() != null) {
			startEvent().onActivityStarted(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onPause(activity);
		}
		if (startEvent() != null) {
			startEvent().onActivityPaused(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		// The permission helper sees each resume before the listeners do.
		permissionHelper.onResume(activity);
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onResume(activity);
		}
		if (startEvent() != null) {
			startEvent().onActivityResumed(activity);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent newIntent) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onNewIntent(activity, newIntent);
		}
		if (startEvent() != null) {
			startEvent().onActivityNewIntent(activity, newIntent);
		}
	}

	@Override
	public void onStop(Activity activity) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onStop(activity);
		}
		if (startEvent() != null) {
			startEvent().onActivityStopped(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onDestroy(activity);
		}
		if (startEvent() != null) {
			startEvent().onActivityDestroyed(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onRestart(activity);
		}
	}

	@Override
	public void handleIntent(Activity activity) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().handleIntent(activity);
		}
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onConfigurationChanged(activity, newConfig);
		}
		if (startEvent() != null) {
			startEvent().onActivityConfigurationChanged(activity, newConfig);
		}
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onSaveInstanceState(activity, outState);
		}
		if (startEvent() != null) {
			startEvent().onActivitySaveInstanceState(activity, outState);
		}
	}

	@Override
	public void onBackPressed(Activity activity) {
		if (mRequest.getActivityListener() != null) {
			mRequest.getActivityListener().onBackPressed(activity);
		}
	}

	@Override
	public boolean hasPermission(String permissionName) {
		return permissionHelper.hasPermission(YJState.get().appContext, permissionName);
	}

	@Override
	public void requestPermission(Activity activity, String key, PermissionHelper.PermissionGrantedCallback callback, String... permissions) {
		permissionHelper.requestPermission(activity, key, callback, permissions);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		Log.e("-----SDKPresentImpl 1-------onRequestPermissionsResult------------------" + requestCode);
		this.activity = activity;
		this.requestCode = requestCode;
		this.permissions = permissions;
		this.grantResults = grantResults;

		permissionHelper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		if (startEvent() != null) {
			if (!hadCommitPermissionResult) {
				Log.e("-----SDKPresentImpl 2-------onRequestPermissionsResult------------------" + requestCode);
				startEvent().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
				hadCommitPermissionResult = true;
			}
		}
	}

	@Override
	public Object call(String method, Object... args) {
		return startEvent() != null ? startEvent().invokeMethod(method, args) : null;
	}

	@Override
	public Bundle getExtra() {
		return extra;
	}

	@Override
	public void getExtraMetaData() {
		checkMsgNum();
	}

	@Override
	public void onGetException(String tag, String info) {
		if (startEvent() != null) {
			Log.e("onGetException SDK>>>>>>:", tag, info);
			startEvent().onGetException(tag, info);
		} else {
			Log.e("startEvent null");
		}
	}

	@Override
	public PluginEventHandler onGameActivated() {
		mConnector.activateGame(sdkManager.getContext());
		return PluginEventHandler.create(this);
	}

	@Override
	public void onLoginTypeResponse(int loginType) {
		IPluginEvent event = startEvent();
		if (event != null) {
			YJState.get().pluginName = event.getPluginName();
			YJState.get().customVersion = event.getCustomVersion();

			// Replays the permission result stored by onRequestPermissionsResult, at most once
			// across both methods. If no result has arrived yet, nothing is replayed, and the
			// first result to arrive is forwarded there.
			if (!hadCommitPermissionResult && permissions != null) {
				hadCommitPermissionResult = true;
				event.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onTokenResponse(YJToken token) {
		checkAnnouncement(YJState.get().mainActivity, 2, null);
	}

	@Override
	public void onPayTypeResponse(boolean success, YJPayParams payParams) {
		if (success) {
			mRequest.showProgress("发起订单");
			String openKey = PluginEventHandler.start().getPayOpenKey();
			mConnector.createOrder(payParams, openKey, mRequest);
		} else {
			// No order follows, so the pay guard set in pay() is released here.
			YJState.get().isCreateOrder = false;
		}
	}

	@Override
	public void onCreateOrderResponse(String orderId) {
		YJState.get().isCreateOrder = false;
	}
}
