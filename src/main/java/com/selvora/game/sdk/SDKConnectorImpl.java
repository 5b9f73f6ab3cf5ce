/*
 * Implements IConnector by wrapping each server operation in an IRequest and queueing it through
 * doRequest. Every request reads the game, agent, site, channel and session ids from the presenter
 * inside execute, so the values current when it runs on the worker are the ones sent. Results
 * reach a caller's callback, the presenter's own callback (token), an internal callback (coin
 * info), or nothing at all for fire-and-forget reports. Account flows chain calls: a code request
 * stores the session id its reply carries, and the follow-up verify, register or reset call sends
 * it back.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selvora.common.CommonUtils;
import com.selvora.common.Log;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.CoinInfoResultBean;
import com.selvora.game.sdk.net.model.HistoryLoginResultBean;
import com.selvora.game.sdk.net.model.KfAddressResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.OrderIdResultBean;
import com.selvora.game.sdk.net.model.RechargeWebJavaBean;
import com.selvora.game.sdk.net.service.LoginService;
import com.selvora.game.sdk.net.service.PayService;
import com.selvora.game.sdk.net.service.SystemService;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server calls of the SDK. Each call runs on one worker thread, in the order made, and its
 * result (null when it failed) is handed to the callback on the main thread. Calls that send the
 * encrypted device id first fetch the RSA key once (BaseService.initPrivateKey). Session ids the
 * server hands out are kept in the presenter and sent back as phpsessid.
 */
class SDKConnectorImpl implements IConnector {

    /**
     * The fallback argument given to YJState's getSdkKey on every sdkKey() call.
     */
    private static final String DEFAULT_SDK_KEY = "YOUR_DEFAULT_SDK_KEY";

    /**
     * Source of every id and of the session state; it is read and written from the worker thread,
     * while getCoinInfo's callback writes to it on the main thread.
     */
    private final IPresenter presenter;
    /**
     * Receives only the token reply; every other call takes its callback as an argument.
     */
    private final RequestCallback mRequest;
    /**
     * With one thread, requests never overlap: a session id stored by one task is in place before
     * the next queued task reads it, and a slow call holds back everything queued after it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Posts callbacks to the main thread so that UI code can use the result directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once per connector and reused by every request.
     */
    private final LoginService loginService = new LoginService();
    private final SystemService systemService = new SystemService();
    private final PayService payService = new PayService();

    SDKConnectorImpl(IPresenter presenter, RequestCallback mRequest) {
        this.presenter = presenter;
        this.mRequest = mRequest;
    }

    /**
     * Queues the request and returns at once. On the worker, execute's result, or null when it
     * threw, is handed to the callback through mainHandler under the given flag. Callers tell
     * results apart by that flag and cast the Object themselves, since T is not checked.
     */
    @Override
    public <T> void doRequest(final String flag, final IRequest<T> request, final RequestCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = request.execute();
                } catch (Exception e) {
                    Log.e("request " + flag + " failed: " + e);
                }
                // Copied to a final local so that the anonymous Runnable can capture it.
                final Object finalResult = result;
                // A null callback, as the fire-and-forget reports pass, drops the result after the
                // call has still run.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRequestFinished(flag, finalResult);
                        }
                    });
                }
            }
        });
    }

    private void ensurePrivateKey() throws Exception {
        // Called first inside execute by the requests that need the key; an exception from it
        // propagates, so the server call is skipped and the callback gets null.
        loginService.initPrivateKey(presenter.getGameId(), presenter.getAppKey(), presenter.getDeviceId());
    }

    private String sdkKey() {
        // Looked up on each call rather than kept in a field.
        return YJState.get().getSdkKey(DEFAULT_SDK_KEY);
    }

    private String platform() {
        // The channel id as text; every service call here receives it as its platform argument.
        return String.valueOf(presenter.getChannelId());
    }

    /**
     * The logged-in user, else the saved account.
     */
    private String userName() {
        // Gives null when the presenter has neither user info nor an account.
        if (presenter.getUserInfo() != null) {
            return presenter.getUserInfo().getUname();
        }
        return presenter.getAccount() == null ? null : presenter.getAccount().getName();
    }

    private String uid() {
        // "" before a token exists; a token with userID 123 gives "123".
        return presenter.getToken() == null ? "" : String.valueOf(presenter.getToken().getUserID());
    }

    /**
     * Keeps a session id the reply carries, for the next call of the same flow.
     */
    private <T extends LoginBaseResultBean> T keepSession(T result) {
        // A null reply or an empty session id leaves the current session as it was; the reply is
        // returned as is, so the call can wrap a return.
        if (result != null && !TextUtils.isEmpty(result.sessionid)) {
            presenter.setSessionId(result.sessionid);
        }
        return result;
    }

    @Override
    public void activateGame(final Context context) {
        // Fire-and-forget: nothing is returned and no callback is given, so a failure only shows
        // in the log.
        doRequest("activateGame", new IRequest<Object>() {
            @Override
            public Object execute() {
                systemService.activateGame(context, presenter.getAgentId(), presenter.getSiteId(), presenter.getGameId(),
                        presenter.getGameVersion(), presenter.getDeviceId(), presenter.getChannelKey());
                return null;
            }
        }, null);
    }

    @Override
    public void uploadBaseInfo(Activity activity) {
        // The activity is not read, and with a null callback the Integer reply is dropped; the
        // imei key carries the presenter's device id.
        doRequest("uploadBaseInfo", new IRequest<Integer>() {
            @Override
            public Integer execute() throws Exception {
                ensurePrivateKey();
                HashMap<String, String> info = new HashMap<String, String>();
                info.put("imei", presenter.getDeviceId());
                info.put("appid", String.valueOf(presenter.getGameId()));
                info.put("agent_id", presenter.getAgentId());
                info.put("site_id", presenter.getSiteId());
                info.put("model", Build.MODEL);
                info.put("android_version", Build.VERSION.RELEASE);
                return systemService.uploadBaseInfo(info, presenter.getSessionId());
            }
        }, null);
    }

    @Override
    public void uploadHeartBeat(final Context context, RequestCallback callback) {
        doRequest("uploadHeartBeat", new IRequest<BaseResultBean>() {
            @Override
            public BaseResultBean execute() throws Exception {
                ensurePrivateKey();
                // The device's first IPv4 address goes with each beat, or "" when there is none.
                return systemService.uploadHeartBeat(presenter.getGameId(), sdkKey(), presenter.getSessionId(),
                        CommonUtils.getIPAddressStr(context));
            }
        }, callback);
    }

    @Override
    public void getHideFloatView(RequestCallback callback) {
        doRequest("getHideFloatView", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Sent without a key fetch or a session id; only the game id and version identify
                // the request.
                return systemService.getHideWin(presenter.getGameId(), presenter.getGameVersion());
            }
        }, callback);
    }

    @Override
    public void getExclusiveGift(RequestCallback callback) {
        doRequest("getExclusiveGift", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Only the game id is sent, and the reply goes to the callback without being
                // parsed by this class.
                return systemService.getExclusiveGift(presenter.getGameId());
            }
        }, callback);
    }

    @Override
    public void getLoginChannelType(RequestCallback callback) {
        // The flag is getLoginType, not the method name; callbacks that switch on the flag must
        // use this string.
        doRequest("getLoginType", new IRequest<String>() {
            @Override
            public String execute() {
                return loginService.getLoginPlatformFlag(presenter.getGameId(), platform(), presenter.getAgentId(),
                        presenter.getSiteId(), presenter.getChannelKey(), presenter.getGameVersion(), presenter.getDeviceId());
            }
        }, callback);
    }

    /**
     * Also keeps the contacts in the yj_customer_* prefs the customer-service dialog reads.
     */
    @Override
    public void getCustomerServiceContact(final Activity activity, final String userName, final String roleId,
                                          final String roleName, final String serverId, RequestCallback callback) {
        doRequest("getCustomerServiceContact", new IRequest<KfAddressResultBean>() {
            @Override
            public KfAddressResultBean execute() throws Exception {
                // The app's label, sent as the game name.
                String gameName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
                KfAddressResultBean result = systemService.getKfAddress(presenter.getGameId(), gameName, userName,
                        roleId, roleName, serverId);
                // The five contacts are saved on the worker before the callback is posted, so they
                // can be read back by the time it runs; a null data keeps the old values.
                if (result != null && result.data != null) {
                    YJSharePreferences.save(activity, "yj_customer_url", result.data.contactUrl);
                    YJSharePreferences.save(activity, "yj_customer_wechat", result.data.wechatId);
                    YJSharePreferences.save(activity, "yj_customer_qq", result.data.qqUrl);
                    YJSharePreferences.save(activity, "yj_customer_qq_group", result.data.qqGroup);
                    YJSharePreferences.save(activity, "yj_customer_phonenum", result.data.phonenum);
                }
                return result;
            }
        }, callback);
    }

    /**
     * The game's coin settings are kept in the presenter's custom data under "game_info".
     */
    @Override
    public void getCoinInfo(Activity activity) {
        // The reply goes to the internal callback below, not to the caller, and activity is not
        // read.
        doRequest("getCoinInfo", new IRequest<CoinInfoResultBean>() {
            @Override
            public CoinInfoResultBean execute() throws Exception {
                return systemService.getGameCoinInfo(presenter.getGameId(), sdkKey());
            }
        }, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                // Runs on the main thread; any reply other than ret 1 with data, including a
                // failed call's null, leaves the stored game_info unchanged.
                CoinInfoResultBean result = (CoinInfoResultBean) object;
                if (result != null && result.ret == 1 && result.data != null) {
                    presenter.addCustomData("game_info", result.data);
                }
            }
        });
    }

    @Override
    public void getMessageInfo(RequestCallback callback) {
        doRequest("getMessageInfo", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Before login, userName may be null and uid "", and both are sent as they are.
                return systemService.getMsgInfo(presenter.getGameId(), sdkKey(), presenter.getDeviceId(),
                        presenter.getSessionId(), userName(), uid());
            }
        }, callback);
    }

    @Override
    public void updateMsgReadState(final String noticeId, RequestCallback callback) {
        doRequest("updateMsgReadState", new IRequest<Object>() {
            @Override
            public Object execute() {
                // noticeId names the message to mark; the same user and session fields as in
                // getMessageInfo go with it.
                return systemService.updateMsgReadState(presenter.getGameId(), sdkKey(), presenter.getDeviceId(),
                        presenter.getSessionId(), noticeId, userName(), uid());
            }
        }, callback);
    }

    @Override
    public void getGiftInfo(RequestCallback callback) {
        doRequest("getGiftInfo", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Sends the same identity fields as getMessageInfo, so a gift list asked for
                // before login carries a null user name.
                return systemService.getGiftInfo(presenter.getGameId(), sdkKey(), presenter.getDeviceId(),
                        presenter.getSessionId(), userName(), uid());
            }
        }, callback);
    }

    @Override
    public void getGiftCodeData(final String hd, RequestCallback callback) {
        doRequest("getGiftCodeData", new IRequest<Object>() {
            @Override
            public Object execute() {
                // hd is passed through untouched, between the device id and the session id.
                return systemService.getGiftCodeData(presenter.getGameId(), sdkKey(), presenter.getDeviceId(), hd,
                        presenter.getSessionId(), userName(), uid());
            }
        }, callback);
    }

    @Override
    public void getPayType(final int loginType, RequestCallback callback) {
        // The flag is pay, and loginType goes to the server as its decimal text.
        doRequest("pay", new IRequest<String>() {
            @Override
            public String execute() {
                return payService.getChargePlatformFlag(presenter.getGameId(), platform(), userName(),
                        presenter.getAgentId(), presenter.getSiteId(), presenter.getChannelKey(),
                        presenter.getGameVersion(), String.valueOf(loginType), presenter.getDeviceId());
            }
        }, callback);
    }

    /**
     * The order's extension is a JSON object of the purchase, the user and the channel.
     */
    @Override
    public void createOrder(final YJPayParams params, final String openKey, RequestCallback callback) {
        doRequest("order", new IRequest<BaseResultBean<OrderIdResultBean>>() {
            @Override
            public BaseResultBean<OrderIdResultBean> execute() {
                // The keys are the server's field names; money and the counts go in with the types
                // YJPayParams returns, and Utils.toJson serialises the whole map once it is
                // filled.
                Map<String, Object> extension = new HashMap<String, Object>();
                extension.put("userID", uid());
                extension.put("username", userName());
                extension.put("productID", params.getProductId());
                extension.put("productName", params.getProductName());
                extension.put("productDesc", params.getProductDesc());
                extension.put("money", params.getPrice());
                extension.put("buyNum", params.getBuyNum());
                extension.put("coinNum", params.getCoinNum());
                extension.put("serverID", params.getServerId());
                extension.put("serverName", params.getServerName());
                extension.put("roleID", params.getRoleId());
                extension.put("roleName", params.getRoleName());
                extension.put("roleLevel", params.getRoleLevel());
                extension.put("extension", params.getExtension());
                extension.put("agentID", presenter.getAgentId());
                extension.put("siteID", presenter.getSiteId());
                extension.put("deviceID", presenter.getDeviceId());
                extension.put("openKey", openKey);
                LoginResultBean info = presenter.getUserInfo();
                // A birth year such as "1990" is sent as 1990, and an empty or missing one as 0; a
                // non-numeric year makes parseInt throw, which doRequest turns into a null result.
                String year = info == null ? null : info.getYearOfBirth();
                String result = payService.getThirdOrderId(presenter.getGameId(), presenter.getAppKey(), platform(),
                        Utils.toJson(extension), presenter.getGameVersion(),
                        TextUtils.isEmpty(year) ? 0 : Integer.parseInt(year), presenter.userRealNameVerified() ? 1 : 0);
                // The anonymous TypeToken keeps the generic type, so data is parsed as
                // OrderIdResultBean instead of a plain map.
                return Utils.fromJson(result, new TypeToken<BaseResultBean<OrderIdResultBean>>() {
                }.getType());
            }
        }, callback);
    }

    @Override
    public void uploadPayInfo(final int payAction, final YJPayParams params, RequestCallback callback) {
        doRequest("uploadPayInfo", new IRequest<RechargeWebJavaBean>() {
            @Override
            public RechargeWebJavaBean execute() throws Exception {
                // The game id and the price are converted to text once, for whichever upload runs.
                String appId = String.valueOf(presenter.getGameId());
                String money = String.valueOf(params.getPrice());
                // The ALIPAY and WXPAY codes pick their own uploads, and every other code falls
                // through to UpmpUpload; alipayUpload takes siteId before orderID, while the other
                // two take orderID first.
                if (payAction == ActionCode.ACTION_UPLOAD_ALIPAY_INFO) {
                    return payService.alipayUpload(appId, presenter.getAppKey(), params.getServerId(), money, userName(),
                            presenter.getAgentId(), presenter.getSiteId(), params.getOrderID(), platform());
                } else if (payAction == ActionCode.ACTION_UPLOAD_WXPAY_INFO) {
                    return payService.wechatUpload(appId, presenter.getAppKey(), params.getServerId(), money, userName(),
                            presenter.getAgentId(), params.getOrderID(), presenter.getSiteId(), platform());
                }
                return payService.UpmpUpload(appId, presenter.getAppKey(), params.getServerId(), money, userName(),
                        presenter.getAgentId(), params.getOrderID(), presenter.getSiteId(), platform());
            }
        }, callback);
    }

    @Override
    public void getOrderPayState(final String orderId, RequestCallback callback) {
        doRequest("getOrderPayState", new IRequest<BaseResultBean>() {
            @Override
            public BaseResultBean execute() {
                String result = payService.getOrderPayState(orderId, String.valueOf(presenter.getGameId()));
                // Parsed as the raw BaseResultBean class, so any data field is left to Gson's
                // default untyped mapping.
                return Utils.fromJson(result, BaseResultBean.class);
            }
        }, callback);
    }

    @Override
    public void expandPay(final YJPayParams params, final int paymentMethod, RequestCallback callback) {
        doRequest("expandPay", new IRequest<BaseResultBean>() {
            @Override
            public BaseResultBean execute() {
                // The price goes as text and paymentMethod as an int, passed straight through.
                return payService.expandPay(presenter.getGameId(), presenter.getAgentId(), presenter.getSiteId(), userName(),
                        params.getServerId(), String.valueOf(params.getPrice()), params.getOrderID(), params.getExtension(),
                        params.getRoleId(), presenter.getDeviceId(), paymentMethod);
            }
        }, callback);
    }

    @Override
    public void submitData2Server(final int dataType, final String serverId, final String serverName, final String userId,
                                  final String roleId, final String roleName, final int roleLevel, final String moneyNum) {
        doRequest("submitData2Server", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Fire-and-forget like activateGame; dataType is passed through as given.
                systemService.upDataToServer(dataType, presenter.getGameId(), platform(), serverId, serverName, userId,
                        roleId, roleName, roleLevel, moneyNum);
                return null;
            }
        }, null);
    }

    @Override
    public void getFlowViewIcon(RequestCallback callback) {
        doRequest("getFlowViewIcon", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Keyed on the game id and the sdk key only.
                return systemService.getFlowViewIcon(presenter.getGameId(), sdkKey());
            }
        }, callback);
    }

    @Override
    public void getShowPopImage(RequestCallback callback) {
        doRequest("getShowPopImage", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // Includes the device id, unlike getFlowViewIcon.
                return systemService.getShowPopImgData(presenter.getGameId(), sdkKey(), presenter.getDeviceId());
            }
        }, callback);
    }

    @Override
    public void checkAppUpdate(RequestCallback callback) {
        doRequest("checkAppUpdate", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // Sends the game version and the device id; no key fetch comes before it.
                return systemService.checkAppUpdate(presenter.getGameId(), presenter.getGameVersion(), presenter.getDeviceId());
            }
        }, callback);
    }

    @Override
    public void getAnnouncement(final int type, RequestCallback callback) {
        doRequest("getAnnouncement", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Type 1 identifies by device id and any other type by user name, e.g. type 2
                // before login sends a null name.
                return systemService.getAnnouncement(presenter.getGameId(), type, type == 1 ? presenter.getDeviceId() : userName());
            }
        }, callback);
    }

    @Override
    public void getRealNameVerifiedState(RequestCallback callback) {
        doRequest("getRealNameVerifiedState", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Asks by user name, which is null when nobody is logged in and no account is
                // saved.
                return loginService.getRealNameVerifiedState(presenter.getGameId(), userName());
            }
        }, callback);
    }

    /**
     * The device's past accounts; an empty list when there are none or the call failed.
     */
    @Override
    public void getHistoryAccount(Activity activity, RequestCallback callback) {
        doRequest("getHistoryAccount", new IRequest<List<AccountInfo>>() {
            @Override
            public List<AccountInfo> execute() throws Exception {
                // Only a reply with ret 1 and data adds accounts; a throw from ensurePrivateKey or
                // from the service reaches doRequest and delivers null instead of the list.
                List<AccountInfo> accounts = new ArrayList<AccountInfo>();
                ensurePrivateKey();
                HistoryLoginResultBean result = loginService.getHistoryAccount(presenter.getGameId(), presenter.getAppKey(),
                        presenter.getChannelKey(), platform(), presenter.getAgentId(), presenter.getSiteId());
                if (result != null && result.ret == 1 && result.data != null) {
                    accounts.addAll(result.data);
                }
                return accounts;
            }
        }, callback);
    }

    @Override
    public void getRandomAccount(Activity activity, RequestCallback callback) {
        doRequest("getRandomAccount", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                ensurePrivateKey();
                // Only the ids and the game version go in the map; the sdk key and the channel key
                // are separate arguments.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("appid", String.valueOf(presenter.getGameId()));
                params.put("agentid", presenter.getAgentId());
                params.put("siteid", presenter.getSiteId());
                params.put("gameVersion", presenter.getGameVersion());
                return systemService.getRandomAccount(sdkKey(), params, presenter.getChannelKey());
            }
        }, callback);
    }

    /**
     * A successful login (ret 1, or error -42) keeps the reply's session id.
     */
    @Override
    public void login(Activity activity, final String userName, final String password, RequestCallback callback) {
        doRequest("login", new IRequest<LoginResultBean>() {
            @Override
            public LoginResultBean execute() throws Exception {
                ensurePrivateKey();
                LoginResultBean result = loginService.login(userName, password, presenter.getGameId(), presenter.getAppKey(),
                        presenter.getAgentId(), presenter.getSiteId(), presenter.getGameVersion());
                // Unlike keepSession, this stores the session through getSessionid() without an
                // emptiness check.
                if (result != null && (result.ret == 1 || result.error == -42)) {
                    presenter.setSessionId(result.getSessionid());
                }
                return result;
            }
        }, callback);
    }

    @Override
    public void logout(Activity activity, RequestCallback callback) {
        doRequest("logout", new IRequest<Integer>() {
            @Override
            public Integer execute() throws Exception {
                // The presenter's session id is not cleared here.
                return loginService.logout(presenter.getGameId(), presenter.getAppKey());
            }
        }, callback);
    }

    /**
     * The reply goes to the presenter's request callback under the flag "token".
     */
    @Override
    public void requestToken(final String extension) {
        doRequest("token", new IRequest<BaseResultBean<YJToken>>() {
            @Override
            public BaseResultBean<YJToken> execute() {
                // The SDK version code from the presenter's meta-data is sent as its decimal text.
                String result = loginService.requestToken(String.valueOf(presenter.getGameId()), platform(), extension,
                        String.valueOf(presenter.getMetaData().getInt(YJConstants.METADATA_NAME_SDK_VERSION_CODE)),
                        presenter.getAppKey());
                return Utils.fromJson(result, new TypeToken<BaseResultBean<YJToken>>() {
                }.getType());
            }
        }, mRequest);
    }

    @Override
    public void registerByAccount(Activity activity, final String account, final String password, RequestCallback callback) {
        doRequest("registerByAccount", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                ensurePrivateKey();
                // Only appid goes in the map; the other ids are separate arguments.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("appid", String.valueOf(presenter.getGameId()));
                return loginService.register(account, password, params, presenter.getAppKey(), presenter.getGameVersion(),
                        presenter.getAgentId(), presenter.getSiteId(), presenter.getChannelKey());
            }
        }, callback);
    }

    @Override
    public void registerByPhone(final String phone, final String code, final String password, RequestCallback callback) {
        doRequest("registerByPhone", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                ensurePrivateKey();
                // Sends the session id kept by getRegisterVerificationCode, so the code request
                // must come first.
                return loginService.registerByPhone(phone, presenter.getGameId(), presenter.getAppKey(), presenter.getSessionId(),
                        password, code, presenter.getChannelKey(), presenter.getAgentId(), presenter.getSiteId());
            }
        }, callback);
    }

    @Override
    public void getRegisterVerificationCode(final String phone, RequestCallback callback) {
        doRequest("getRegisterVerificationCode", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                ensurePrivateKey();
                // Fetches the key first, then stores the reply's session for registerByPhone.
                return keepSession(loginService.getRegisterVerificationCode(presenter.getGameId(), presenter.getAppKey(), phone));
            }
        }, callback);
    }

    @Override
    public void getBindPhoneVerificationCode(final String phone, RequestCallback callback) {
        doRequest("getBindPhoneVerificationCode", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // There is no keepSession here: the current session is sent, and requestBindPhone
                // later sends the same one with the code.
                return loginService.bindPhoneCode(userName(), presenter.getGameId(), presenter.getAppKey(), phone,
                        presenter.getSessionId());
            }
        }, callback);
    }

    @Override
    public void requestBindPhone(final String code, RequestCallback callback) {
        doRequest("requestBindPhone", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // Sends the code with the session used for bindPhoneCode; nothing is stored from
                // the reply.
                return loginService.bindPhone(presenter.getGameId(), presenter.getAppKey(), code, presenter.getSessionId());
            }
        }, callback);
    }

    @Override
    public void modifyPassword(final String oldPassword, final String newPassword, RequestCallback callback) {
        doRequest("modifyPassword", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // userName() identifies the account, so the change applies to the logged-in user,
                // or else to the saved account.
                return loginService.changePassword(userName(), oldPassword, newPassword, presenter.getGameId(),
                        presenter.getAppKey(), presenter.getSessionId());
            }
        }, callback);
    }

    @Override
    public void getFindPasswordVerificationCode(final String account, final String phone, RequestCallback callback) {
        doRequest("getFindPasswordVerificationCode", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // First step of the reset flow: the session this reply carries is stored for the
                // verify and reset calls.
                return keepSession(loginService.findPasswordCode(account, phone, presenter.getGameId(), presenter.getAppKey()));
            }
        }, callback);
    }

    @Override
    public void verifyFindPasswordVerificationCode(final String account, final String phone, final String code,
                                                   RequestCallback callback) {
        doRequest("verifyFindPasswordVerificationCode", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // Sends the session from the code request and stores any new one the check
                // returns, which findPassword then sends.
                return keepSession(loginService.findPasswordCodeCheck(account, phone, code, presenter.getGameId(),
                        presenter.getAppKey(), presenter.getSessionId()));
            }
        }, callback);
    }

    @Override
    public void findPassword(final String account, final String password, RequestCallback callback) {
        doRequest("findPassword", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // Final reset step, sending the session kept by the two earlier calls.
                return loginService.findPassword(account, password, presenter.getGameId(), presenter.getAppKey(),
                        presenter.getSessionId());
            }
        }, callback);
    }

    @Override
    public void sendCode2Phone(final String phone, RequestCallback callback) {
        doRequest("sendCode2Phone", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Stores the reply's session for the phone call that follows, without a key fetch.
                return keepSession(loginService.sendPhoneCode(phone, presenter.getGameId(), presenter.getAppKey()));
            }
        }, callback);
    }

    @Override
    public void getBoundPhoneAccountList(final String phone, RequestCallback callback) {
        doRequest("getBoundPhoneAccountList", new IRequest<Object>() {
            @Override
            public Object execute() {
                // Only the phone number is sent, with no game or session ids.
                return loginService.getBoundPhoneAccountList(phone);
            }
        }, callback);
    }

    @Override
    public void loginAndRegWithPhone(final String phone, final String code, RequestCallback callback) {
        doRequest("loginAndRegWithPhone", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                ensurePrivateKey();
                // Sends the session kept by requestLoginPhoneCode, and an empty string in the slot
                // registerByPhone uses for the password.
                return loginService.registerALoginByPhone(phone, presenter.getGameId(), presenter.getAppKey(),
                        presenter.getSessionId(), "", code, presenter.getChannelKey(), presenter.getAgentId(), presenter.getSiteId());
            }
        }, callback);
    }

    @Override
    public void requestLoginPhoneCode(final String phone, RequestCallback callback) {
        doRequest("requestLoginPhoneCode", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                ensurePrivateKey();
                // Stores the reply's session for loginAndRegWithPhone, which sends it back with
                // the code.
                return keepSession(loginService.getLoginPhoneCode(presenter.getGameId(), presenter.getAppKey(), phone));
            }
        }, callback);
    }

    @Override
    public void realNameVerify(final String realName, final String idCard, RequestCallback callback) {
        doRequest("realNameVerify", new IRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // Runs without ensurePrivateKey and sends the current session id with the name and
                // the id number.
                return systemService.fcm(presenter.getGameId(), sdkKey(), realName, idCard, presenter.getSessionId());
            }
        }, callback);
    }
}
