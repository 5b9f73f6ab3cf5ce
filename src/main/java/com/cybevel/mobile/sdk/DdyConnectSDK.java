/*
 * A single shared object that game code calls to run an SDK session: startup, login verification,
 * role data submission, payment ordering, logout, exit, and forwarding of activity lifecycle
 * events. initSDK has to run first. After permissions are granted it loads game metadata, applies
 * a domain from an asset properties file and fetches server domains. It then checks for updates,
 * and calls init, which sets isInit and fetches a private key, only when the check reports no
 * update. Results go through onResult to every registered DdySdkListener; the built-in
 * mSdkListener turns them into DdySDKCallBack calls for the game. The methods share state through
 * mUserToken, roleInfoParams, mPayParams and isOrdering, and through static fields of DdyBaseInfo
 * and BaseService.
 */
package com.cybevel.mobile.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cybevel.mobile.adreport.DDYReportSDk;
import com.cybevel.mobile.gamesdk.dialog.AuthenticationTipsDialog;
import com.cybevel.mobile.gamesdk.dialog.ExitGameDialog;
import com.cybevel.mobile.gamesdk.dialog.NoticeDialog;
import com.cybevel.mobile.gamesdk.dialog.PayDialog;
import com.cybevel.mobile.gamesdk.dialog.callback.DdyExitListern;
import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.gamesdk.floatview.FloatView;
import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.callback.DdySDKCallBack;
import com.cybevel.mobile.sdk.callback.DdySdkListener;
import com.cybevel.mobile.sdk.entity.DdyCode;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.entity.DdyRoleInfoParams;
import com.cybevel.mobile.sdk.entity.DdyToken;
import com.cybevel.mobile.sdk.net.context.ApplicationContext;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.httputil.json.JsonUtility;
import com.cybevel.mobile.sdk.net.httputil.reflection.ReflectionUtils;
import com.cybevel.mobile.sdk.net.model.CommenHttpResult;
import com.cybevel.mobile.sdk.net.model.FcmResult;
import com.cybevel.mobile.sdk.net.model.LoginReturn;
import com.cybevel.mobile.sdk.net.model.PrivateKeyResult;
import com.cybevel.mobile.sdk.net.model.ShowPopImgData;
import com.cybevel.mobile.sdk.net.service.BaseService;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.net.service.PayService;
import com.cybevel.mobile.sdk.net.service.SystemService;
import com.cybevel.mobile.sdk.status.DdyAppInfo;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.AntiAddicationSystem;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.sdk.util.SPUtils;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DdyConnectSDK {
    /**
     * Current user token. onAuthResult sets it after a successful verification, setmUserToken can
     * replace it, and logoutSuccess resets it to an empty DdyToken; getDdyUser returns it directly
     * whenever it is non-null.
     */
    private DdyToken mUserToken;
    private static DdyConnectSDK mInstance;
    /**
     * Static, so it is shared by every path through getInstance. sdkExit tests it for null to
     * choose between handing exit to the game and finishing the process itself.
     */
    private static DdySDKCallBack mSDKCallBack;
    private Activity mActivity;
    private DdyRoleInfoParams roleInfoParams;
    private DdyPayParams mPayParams;
    /**
     * Set true as soon as init begins, not when the key request succeeds, so sdkLogin is allowed
     * once init has started even if that request later fails.
     */
    private boolean isInit;//是否初始化
    /**
     * Guards against placing two orders at once. sdkPay sets it. It is cleared when the order
     * request returns either way, or when the tips dialog closes with ordering refused.
     */
    private boolean isOrdering;//正在下单

    /**
     * Lazily creates the instance on the first call; every later call returns that same object.
     */
    public static DdyConnectSDK getInstance() {
        if (null == mInstance) {
            mInstance = new DdyConnectSDK();
        }
        return mInstance;
    }

    public void setmUserToken(DdyToken userToken) {
        mUserToken = userToken;
    }


    /**
     * Translates onResult codes into game callbacks. Init success and failure go to onInitResult,
     * and failure also toasts the message. Login success only logs, because the token arrives
     * later through onAuthResult. Verify failure hands the game an empty DdyToken, and logout
     * success clears session state before onLogoutResult.
     */
    private DdySdkListener mSdkListener = new DdySdkListener() {
        @Override
        public void onResult(int state, String msg) {
            switch (state) {
                case DdyCode.DDY_SDK_INIT_SUCCESS:
                    mSDKCallBack.onInitResult(state);
                    break;
                case DdyCode.DDY_SDK_INIT_FAIL:
                    ToastUtils.toastShow(mActivity, msg + "");
                    mSDKCallBack.onInitResult(state);
                    break;
                case DdyCode.DDY_SDK_LOGIN_SUCCESS:
                    Log.i("sdk登陆成功，等待验证~");
                    break;
                case DdyCode.DDY_SDK_LOGIN_VERIFY_FAIL:
                    Log.i("sdk登陆失败，验证登陆失败。。。");
                    // An empty DdyToken is how failure reaches the game; onAuthResult's failing
                    // branch does the same.
                    mSDKCallBack.onLoginResult(new DdyToken());
                    break;
                case DdyCode.DDY_SDK_LOGOUT_SUCCESS:
                    // Runs before the callback so the game already sees cleared token, session and
                    // role data when onLogoutResult fires.
                    logoutSuccess();
                    mSDKCallBack.onLogoutResult(state);
                    break;
            }
        }

        @Override
        public void onAuthResult(DdyToken ddyToken) {
            // Called once per listener by onLoginResult's verification success path with the
            // parsed token; isSuc decides between storing the token and reporting an empty one.
            if (ddyToken.isSuc()) {
                mUserToken = ddyToken;
                mSDKCallBack.onLoginResult(ddyToken);
                // checkFcm only runs when the session's adult flag is anything other than 1; the
                // reporting calls below run either way on success.
                if (DdyBaseInfo.gSessionObj.getAdult() != 1) {
                    checkFcm(mActivity);//平台防沉迷校验
                }
                TwReportUtil.getInstantce().ods_uid_login_log(ddyToken.getUsername(),ddyToken.getUserID()+"");//uid登陆
                TwReportUtil.getInstantce().ods_sdk_heart_beat(true);
            } else {
                ToastUtils.toastShow(mActivity, "登陆验证失败");
                mSDKCallBack.onLoginResult(new DdyToken());
            }
        }
    };
    /**
     * Registration-ordered listener list. setSDKListener skips nulls and duplicates. onResult and
     * login verification each walk it in insertion order, so mSdkListener, added by initSDK, sees
     * results alongside any game listeners.
     */
    private List<DdySdkListener> listeners = new ArrayList<DdySdkListener>();

    /**
     * Asks the server for the login and pay flags and stores them in DdyBaseInfo.fcm_login and
     * fcm_pay. A parse failure or null result leaves the previous values in place, and the checks
     * below still run on them. A request error only logs.
     */
    private void checkFcm(final Activity activity) {
        LoginService.getInstance().checkIsNeedFcm(new HttpStringCallBack() {
            @Override
            public void onError(int ret, String msg) {
                Log.e("checkFcm errorcode:" + ret + ";msg:" + msg);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    FcmResult fcmResult = (FcmResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(FcmResult.class), result);
                    if (fcmResult != null) {
                        DdyBaseInfo.fcm_login = fcmResult.getFcm_login();
                        DdyBaseInfo.fcm_pay = fcmResult.getFcm_pay();
                    }
                } catch (Exception e) {
                    Log.e("checkFcm 解析失败");
                    e.printStackTrace();
                }

                // Only values above 1 act. With session fcm "1", timing starts at once. Otherwise
                // the tips dialog is shown, and only when fcm_login is 3 does closing it show the
                // tourist tips and start timing. Example: fcm_login 2 with session fcm "0" shows
                // the dialog, and closing it does nothing more; fcm_login 1 does nothing.
                if (DdyBaseInfo.fcm_login > 1) {
                    if (DdyBaseInfo.gSessionObj.getFcm().equals("1")) {
                        AntiAddicationSystem.getInstance(activity).startTiming();
                    } else {
                        AuthenticationTipsDialog authenticationTipsDialog = new AuthenticationTipsDialog();
                        authenticationTipsDialog.setListern(new OnPageListern() {//dialog 监听，关闭时调用
                            @Override
                            public void closePage() {
                                if (DdyBaseInfo.fcm_login == 3) {
                                    AntiAddicationSystem.getInstance(activity).showTouristTips();
                                    AntiAddicationSystem.getInstance(activity).startTiming();
                                }
                            }
                        });
                        authenticationTipsDialog.show(activity.getFragmentManager(), "AuthenticationTipsDialog");
                    }
                }

            }
        });
    }

    /**
     * 设置登陆回调接口
     */
    public void setSDKListener(DdySdkListener listener) {
        // contains is checked first, so calling initSDK twice does not register mSdkListener
        // twice; a null listener is ignored.
        if (listeners.contains(listener)) {
            return;
        } else if (null != listener) {
            listeners.add(listener);
        }
    }


    /**
     * 未登陆为null ，登陆后为 用户id
     *
     * @return
     */
    public String getSdkUid() {
        // Read from the static session object, which logoutSuccess sets to null; so this returns
        // null after logout.
        if (DdyBaseInfo.gSessionObj != null) {
            return DdyBaseInfo.gSessionObj.getUid();
        }
        return null;
    }

    /**
     * 初始化sdk
     */
    public void initSDK(final Activity activity, DdySDKCallBack ddySDKCallBack) {
        // Stores the callback and activity and registers mSdkListener before anything asynchronous
        // starts, so every later onResult has a listener to reach the game.
        DdyPlatform.getInstance().sdkVersion();
        mSDKCallBack = ddySDKCallBack;
        mActivity = activity;
        //设置登录回调
        this.setSDKListener(mSdkListener);
        DdyBaseInfo.DDYCONTEXT = mActivity;
        // All further startup happens inside this success callback, after the permission check
        // completes.
        DdyPermissionRequest.getInstance().checkPermission(activity, new DdyPermissionRequest.CheckPermissionListener() {
            @Override
            public void onSuccessPermission() {
                setGameInfo(activity);
                DDYReportSDk.getInstance().init(activity);//广告监测sdk
                //=============================域名===============================
                String domainurl = DdyUtil.getAssetPropConfig(activity,"ddy.properties").get("domainurl");

                // The properties-file domain, when non-empty, is written to
                // BaseService.DO_MAIN_URL before the server domain request is issued; otherwise
                // the existing value stays.
                if (domainurl != null&&!TextUtils.isEmpty(""+domainurl)) {
                    Log.i("properties-->url:"+domainurl);
                    BaseService.DO_MAIN_URL = domainurl;
                }
                // The reply must be a JSON object holding all five keys. getString throws when a
                // key is missing, which is reported as an init failure and stops setup, but any
                // fields assigned before that key keep their new values. Example: a reply with
                // domain and tjDomain but no mSdkDomain updates BASE_SERVICE_URL and
                // BASE_TONGJI_URL and then fails. An empty value keeps the previous URL.
                SystemService.getInstance().getDoMainUrlFormServer(new HttpStringCallBack() {
                    @Override
                    public void onError(int ret, String msg) {
                        android.util.Log.e("cybevel", "从服务器端获取域名失败：ret:" + ret + ";msg:" + msg);
                        // Goes through onResult, so mSdkListener toasts the message and calls
                        // onInitResult with the failure code.
                        DdyConnectSDK.this.onResult(DdyCode.DDY_SDK_INIT_FAIL, "初始化失败:" + msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i("服务器域名：result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String domain = "" + jsonObject.getString("domain");
                            if (domain != null && !TextUtils.isEmpty(domain)) {
                                BaseService.BASE_SERVICE_URL = domain;
                            }
                            String tjDomain = "" + jsonObject.getString("tjDomain");
                            if (tjDomain != null && !TextUtils.isEmpty(tjDomain)) {
                                BaseService.BASE_TONGJI_URL = tjDomain;
                            }
                            String mSdkDomain = "" + jsonObject.getString("mSdkDomain");
                            if (mSdkDomain != null && !TextUtils.isEmpty(mSdkDomain)) {
                                BaseService.BASE_ROLE_URL = mSdkDomain;
                            }
                            String h5Domain = "" + jsonObject.getString("h5Domain");
                            if (h5Domain != null && !TextUtils.isEmpty(h5Domain)) {
                                BaseService.BASE_REDBASE_URL = h5Domain;
                            }
                            String basedataDomain = "" + jsonObject.getString("basedataDomain");
                            if (basedataDomain != null && !TextUtils.isEmpty(basedataDomain)) {
                                BaseService.BASE_DATA_URL = basedataDomain;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DdyConnectSDK.this.onResult(DdyCode.DDY_SDK_INIT_FAIL, "初始化失败,域名解析失败");
                            return;
                        }

                        // init runs only from noUpdate. forceUpdate only logs, so in that case
                        // this path never calls onInitResult.
                        DdyUpdateUtils.getInstance().checkUpdate(mActivity, new DdyUpdateUtils.CheckUpdateListener() {
                            @Override
                            public void forceUpdate() {
                                Log.i("game need to fouse update");
                            }

                            @Override
                            public void noUpdate() {
                                init(activity);
                            }
                        });
                        // Started right after the update check is issued, without waiting for its
                        // answer.
                        SystemService.getInstance().activateGame(activity);
                    }
                });
            }
        });
    }

    /**
     * Builds app info from manifest metadata and hands it to DdyControlCenter. A channel id of 0,
     * including when the key is absent if the helper returns 0 for that, becomes 67. Example:
     * DDY_CHANNELID 12 gives "12", and 0 gives "67".
     */
    private void setGameInfo(Activity activity) {
        DdyAppInfo appInfo = new DdyAppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(DdyUtil.getIntFromMateData(activity, "DDY_GAME_ID") + "");
        appInfo.setAppKey(DdyUtil.getStringFromMateData(activity, "DDY_APP_KEY"));
        appInfo.setChannelId((DdyUtil.getIntFromMateData(activity, "DDY_CHANNELID") == 0 ? 67 : DdyUtil.getIntFromMateData(activity, "DDY_CHANNELID")) + "");
        Log.i("ddy", appInfo+"");
        DdyControlCenter.getInstance().init(appInfo, activity);
    }

    /**
     * Shows a loading dialog, then requests the customer config and the key. Success is reported
     * only after the private key is built from pri_k2 and UDID is set. Any exception there, or a
     * request error, is reported as INIT_FAIL. The reporting init on the last line is called
     * without waiting for either request.
     */
    private void init(Activity activity) {
        isInit = true;
        DdyLoadingDialog.showDialogForLoading(activity, "正在初始化", false);
        SystemService.getInstance().getCustomerFormServer();
        SystemService.getInstance().initSdk(activity, new HttpCallBack<PrivateKeyResult>(PrivateKeyResult.class) {
            @Override
            protected void onError(int ret, String msg) {
                Log.e("ddy", "网络初始化获取密钥失败！！");
                DdyConnectSDK.this.onResult(DdyCode.DDY_SDK_INIT_FAIL, "服务器获取配置失败");
            }

            @Override
            protected void onSuccess(PrivateKeyResult result) {
                Log.i("deviceId:" + PhoneHelper.getDeviceParams(activity));
                String pri_k2 = result.getPri_k2();
                try {
                    // If constructPrivateKey throws, UDID is not assigned and the catch reports
                    // failure instead of success.
                    ApplicationContext.shareContext().constructPrivateKey(pri_k2);
                    ApplicationContext.shareContext().UDID = PhoneHelper.getDeviceParams(activity);
                    Log.d("UDID:" + ApplicationContext.shareContext().UDID);

                    DdyConnectSDK.this.onResult(DdyCode.DDY_SDK_INIT_SUCCESS, "初始化成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ddy", "初始化获取密钥失败2！！");
                    DdyConnectSDK.this.onResult(DdyCode.DDY_SDK_INIT_FAIL, "服务器获取密钥失败！");
                }
            }
        });
        TwReportUtil.getInstantce().init(activity);//推广sdk初始化
    }

    /**
     * 登录
     */
    public void sdkLogin(Activity activity) {
        // Refuses to start login until init has begun; it only toasts and returns.
        if (!isInit) {
            Toast.makeText(activity, "用户未初始化sdk", Toast.LENGTH_SHORT).show();
            return;
        }
        DdyControlCenter.getInstance().login(activity);
    }

    /**
     * 设置玩家信息提交（创角、升级、关卡、自定义事件）
     */
    public void sdkSubmitExtendData(final Activity activity, final DdyRoleInfoParams roleInfoParams) {
        // Stored so isEnterGame and getRoleInfoParams can read the last submission; logoutSuccess
        // clears it.
        this.roleInfoParams = roleInfoParams;
        // For packageType 1 on an enter-game submission, the floating view is destroyed and then
        // started again, so each enter-game call restarts it. The data is uploaded and reported
        // for every data type.
        if (DdyBaseInfo.packageType == 1 && roleInfoParams.getDataType() == DdyRoleInfoParams.TYPE_ENTER_GAME) {
            FloatView.getInstance().onDestroyFloatView();
            FloatView.getInstance().startFloatView(activity);
        }
        SystemService.getInstance().upDataToServer(roleInfoParams);
        //=============推广============
        TwReportUtil.getInstantce().ods_game_behavior_log(roleInfoParams);
    }

    /**
     * 支付接口
     *
     * @param activity
     * @param payParams
     */
    public void sdkPay(final Activity activity, DdyPayParams payParams) {
        // mPayParams is overwritten even when the call is then rejected because an order is
        // already in progress.
        this.mPayParams = payParams;
        if (isOrdering) {
            ToastUtils.toastShow(activity, "正在下单，请勿重复操作！");
        } else {
            isOrdering = true;
            // The order starts directly when the session fcm is "1" or fcm_pay is 1. Otherwise the
            // tips dialog appears first. Example: fcm "0" with fcm_pay 2 shows the dialog and
            // orders when it closes; with fcm_pay 3 closing it cancels and clears isOrdering.
            if (DdyBaseInfo.gSessionObj.getFcm().equals("1") || DdyBaseInfo.fcm_pay == 1) {
                startToGetOrder(activity, mPayParams);
            } else {
                AuthenticationTipsDialog authenticationTipsDialog = new AuthenticationTipsDialog();
                authenticationTipsDialog.setListern(new OnPageListern() {
                    @Override
                    public void closePage() {
                        // Both values are re-read when the dialog closes, so a session fcm that
                        // changed to "1" meanwhile lets the order proceed even with fcm_pay 3.
                        if (!DdyBaseInfo.gSessionObj.getFcm().equals("1") && DdyBaseInfo.fcm_pay == 3) {
                            isOrdering = false;
                            return;
                        }
                        // Reads mPayParams at close time, so it uses whichever params the latest
                        // sdkPay call stored.
                        startToGetOrder(activity, mPayParams);
                    }
                });
                authenticationTipsDialog.show(activity.getFragmentManager(), "tipsDialog");
            }

        }
    }

    /**
     * Builds the order request body from the session and pay params. An exception from put is
     * swallowed, so a partially filled object may be returned. money and ext are stringified, so a
     * null extension is sent as the text "null".
     */
    private String getThirdPayParam(Activity activity, DdyPayParams payParams) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", DdyBaseInfo.gSessionObj.getUname());
            jsonObject.put("uuid", PhoneHelper.getDeviceParams(activity));
            jsonObject.put("userID", DdyBaseInfo.gSessionObj.getUid());
            jsonObject.put("roleName", payParams.getRoleName());
            jsonObject.put("serverID", payParams.getServerId());
            jsonObject.put("money", payParams.getPrice() + "");
            jsonObject.put("ext", payParams.getExtension() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 注销
     */
    public void sdkLogout(final Activity activity) {
        // The loading dialog is shown before the request. On success, onResult routes
        // LOGOUT_SUCCESS to mSdkListener, which runs logoutSuccess and onLogoutResult, and then
        // the countdown stops. An error only logs.
        DdyLoadingDialog.showDialogForLoading(activity, "正在注销...", false);
        LoginService.getInstance().logout(new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int ret, String msg) {
                Log.e("cybevel", "注销失败");
            }

            @Override
            protected void onSuccess(CommenHttpResult result) {
                DdyConnectSDK.getInstance().onResult(DdyCode.DDY_SDK_LOGOUT_SUCCESS, "" + result.getMsg());
                AntiAddicationSystem.getInstance(activity).stopCountDown();//防沉迷计时停止
            }
        });
    }

    /**
     * 注销成功
     */
    private void logoutSuccess() {
        // Order matters: the offline report reads the user through getDdyUser before mUserToken is
        // reset below. Clearing the autologin flag in "ddysdk.xml" comes first.
        SPUtils.put(mActivity, "ddysdk.xml", "isautologin", false);
        FloatView.getInstance().onDestroyFloatView();
        TwReportUtil.getInstantce().ods_uid_offline_log(getInstance().getDdyUser().getUsername(),getInstance().getDdyUser().getUserID()+"");
        TwReportUtil.getInstantce().ods_sdk_heart_beat(false);
        mUserToken = new DdyToken();
        DdyBaseInfo.gSessionObj = null;
        roleInfoParams = null;
        AntiAddicationSystem.getInstance(mActivity).stopCountDown();//防沉迷计时停止
    }

    /**
     * 退出游戏
     *
     * @param activity
     */
    public void sdkExit(Activity activity) {
        // Does nothing for a null activity. After the exit dialog is confirmed, the heartbeat
        // stops and the current token's fields are cleared in place. If the game set a callback,
        // it handles exit through onExit; otherwise the activity finishes and the process exits
        // with status 0.
        if (activity != null) {
            new ExitGameDialog(new DdyExitListern() {
                @Override
                public void exitSuccess() {
                    //====================
                    TwReportUtil.getInstantce().ods_sdk_heart_beat(false);
                    if (DdyConnectSDK.getInstance().getDdyUser() != null) {
                        DdyConnectSDK.getInstance().getDdyUser().setExtension(null);
                        DdyConnectSDK.getInstance().getDdyUser().setSdkUserID(null);
                        DdyConnectSDK.getInstance().getDdyUser().setSdkUsername(null);
                        DdyConnectSDK.getInstance().getDdyUser().setSuc(false);
                        DdyConnectSDK.getInstance().getDdyUser().setToken(null);
                        DdyConnectSDK.getInstance().getDdyUser().setUserID(0);
                        DdyConnectSDK.getInstance().getDdyUser().setUsername(null);
                    }
                    //====================
                    DDYReportSDk.getInstance().exit();//广告监测sdk
                    if (DdyConnectSDK.mSDKCallBack != null) {
                        DdyConnectSDK.mSDKCallBack.onExit();//退出回调
                    } else {
                        //退出游戏
                        activity.finish();
                        System.exit(0);
                    }
                }
            }).show(activity.getFragmentManager(), "退出确认");
        }
    }

    /**
     * 退出游戏，带退出回调
     *
     * @param activity
     * @param exitListern
     */
    public void sdkExit(Activity activity, DdyExitListern exitListern) {
        // Only shows the dialog with the caller's listener. None of the token clearing, heartbeat
        // stop or report exit of the other overload runs here.
        if (activity != null) {
            new ExitGameDialog(exitListern).show(activity.getFragmentManager(), "退出确认");
        }
    }

    /**
     * 登录失败
     */
    public void loginFail(int ret,String msg) {
        // Codes -101 and -301 show the server message in the AntiAddicationSystem tips dialog,
        // which its button hides again; any other code only toasts the message.
        if (ret == -101 || ret == -301) {
            AntiAddicationSystem.getInstance(mActivity).showAddicationTipsDialog(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AntiAddicationSystem.getInstance(mActivity).hideAddicationTipsDialog();
                }
            });
        } else {
            ToastUtils.toastShow(mActivity, msg);
        }
    }

    /**
     * 登录回调
     */
    public void onLoginResult(String baseData) {
        // First broadcasts LOGIN_SUCCESS, which mSdkListener only logs. The popup image request
        // and login verification are then started one after the other, without waiting for each
        // other. A verify error is broadcast as LOGIN_VERIFY_FAIL.
        getInstance().onResult(DdyCode.DDY_SDK_LOGIN_SUCCESS, "sdk登陆成功");
        //===============================启动页===========================
        SystemService.getInstance().getShowPopImgData(PhoneHelper.getDeviceParams(mActivity), new HttpCallBack<ShowPopImgData>(ShowPopImgData.class) {
            @Override
            protected void onError(int ret, String msg) {
                Log.i("getShowPopImgData--->ret:"+ret+";msg:"+msg);
            }

            @Override
            protected void onSuccess(ShowPopImgData result) {
                Log.i("getShowPopImgData--->result:"+result);
                // The notice is shown only when show is 0 and the image string is non-empty.
                if (result.getShow() == 0 && result.getImg() != null && !TextUtils.isEmpty(result.getImg())) {
                    NoticeDialog noticeDialog = new NoticeDialog(result.getImg());
                    noticeDialog.show(mActivity.getFragmentManager(), "noticedialog");
                }
            }
        });
        //====================================================
        LoginService.getInstance().loginVerify(mActivity, baseData, new HttpStringCallBack() {
            @Override
            public void onError(int ret, String msg) {
                Log.e("ret:" + ret + ";msg:" + msg);
                DdyConnectSDK.this.onResult(DdyCode.DDY_SDK_LOGIN_VERIFY_FAIL, "sdk验证失败");
            }

            @Override
            public void onSuccess(String result) {
                // Whatever parseAuthResult returns, including an empty token on a bad reply, is
                // passed to every listener, and each decides by isSuc.
                DdyToken ddyToken = DdyConnectSDK.parseAuthResult(result);
                Log.i("ddyToken userID:" + ddyToken.getUserID());
                Iterator<DdySdkListener> iterator = listeners.iterator();
                DdySdkListener listener;
                while (iterator.hasNext()) {
                    listener = iterator.next();
                    listener.onAuthResult(ddyToken);
                }
            }
        });
    }




    /**
     * 解析登陆返回数据
     *
     * @param result
     * @return
     */
    public static DdyToken parseAuthResult(String result) {
        // Returns an empty token for a null or empty string, for ret other than 1, and for any
        // missing key, since getInt and getString throw JSONException, which is caught below.
        // Example: {"ret":0} gives an empty token; ret 1 with all six data keys gives a populated
        // one. The log line reads five of the keys itself, so a missing key fails there first.
        if (result == null || TextUtils.isEmpty(result)) {

            return new DdyToken();
        }
        try {
            JSONObject objRes = new JSONObject(result);
            int ret = objRes.getInt("ret");
            if (ret != 1) {
                Log.d("ddy", "auth failed. the state is " + ret);
                return new DdyToken();
            }
            JSONObject data = objRes.getJSONObject("data");
            Log.d("ddy", "userID:" + data.getInt("userID") + ", sdkUserID:" + data.getString("sdkUserID") + ", username:"
                    + data.getString("username") + ", sdkUserName:" + data.getString("sdkUserName")
                    + ", extension" + data.getString("extension"));

            return new DdyToken(data.getInt("userID"), data.getString("sdkUserID"), data.getString("username"),
                    data.getString("sdkUserName"), data.getString("token"), data.getString("extension"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new DdyToken();
    }


    //==============================================================================//

    /**
     * 是否登陆
     * true：已登陆 false：未登陆
     *
     * @param context
     * @return
     */
    public boolean isLogin(Context context) {
        // Decided only by the stored token: logged in means getDdyUser returns a token whose
        // userID is non-zero.
        if (getDdyUser() == null || getDdyUser().getUserID() == 0) {
            //未登陆

            return false;
        } else {
            //已登陆

            return true;
        }
    }

    /**
     * 是否进入游戏
     * true：进入游戏 false：未进入游戏
     *
     * @return
     */
    public boolean isEnterGame() {
        // True only when the last submitted roleInfoParams has a non-empty roleID; it becomes
        // false after logout clears roleInfoParams.
        DdyRoleInfoParams mRoleInfoParams = getInstance().getRoleInfoParams();
        if (mRoleInfoParams != null && mRoleInfoParams.getRoleID() != null && !TextUtils.isEmpty(mRoleInfoParams.getRoleID())) {
            //已经进入游戏

            return true;
        }
        //未进入游戏

        return false;
    }

    /**
     * 返回用户信息
     * 未登陆返回空的DdyToken
     *
     * @return
     */
    public DdyToken getDdyUser() {
        // Returns the live field, so callers that mutate the result, as sdkExit does, change SDK
        // state. When the field is null, each call makes a new DdyToken, and changes to it are not
        // kept.
        if (mUserToken != null) {
            return mUserToken;
        }
        return new DdyToken();
    }

    /**
     * 用户登录返回信息
     * 未登陆返回null
     *
     * @return
     */
    public LoginReturn getDdyLoginInfo() {
        // Returns the static session object, which logoutSuccess nulls.
        if (DdyBaseInfo.gSessionObj != null) {
            return DdyBaseInfo.gSessionObj;
        }
        return null;
    }


    /**
     * 获取当前玩家所传递的参数
     *
     * @return 如果未登陆或者未进入游戏，则获取到的是空
     */
    public DdyRoleInfoParams getRoleInfoParams() {
        return roleInfoParams;
    }

    /**
     * 获取PayParams对象，包含服务端返回的OrderID
     *
     * @return
     */
    public DdyPayParams getPayParams() {
        // startToGetOrder fills in orderID, extension and needCallBack on this same object when
        // the order succeeds, because sdkPay passes mPayParams through.
        return mPayParams;
    }


    /**
     * 判断是否是红包包
     *
     * @return
     */
    public boolean isRedBagType() {
        // The same packageType 1 test gates the floating view restart in sdkSubmitExtendData.
        if (DdyBaseInfo.packageType == 1) {
            return true;
        }
        return false;
    }


//==============================================================================//

    /**
     * activity的生命周期
     */

    /**
     * activity的生命周期之onStart
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        Log.i("cybevel-->onStart()");
    }

    /**
     * activity的生命周期之onRestart
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
        Log.i("cybevel-->onRestart()");
    }

    /**
     * activity的生命周期之onCreate
     *
     * @param savedInstanceState
     * @param activity
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        Log.i("cybevel-->onCreate()");
    }

    /**
     * activity的生命周期之onPause
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        // Stops the countdown while the activity is paused; onResume starts timing again.
        DDYReportSDk.getInstance().onPauseReport(activity);
        //================
        Log.i("cybevel-->onPause()");
        AntiAddicationSystem.getInstance(activity).stopCountDown();//防沉迷计时停止
    }

    /**
     * activity的生命周期之onResume
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // startTiming is called on every resume, whether or not a user is logged in.
        DDYReportSDk.getInstance().onResumeReport(activity);
        //============
        AntiAddicationSystem.getInstance(activity).startTiming();//防沉迷计时继续
        Log.i("cybevel-->onResume()");

    }

    /**
     * activity的生命周期之onStop
     *
     * @param activity
     */
    public void onStop(Activity activity) {
        Log.i("cybevel-->onStop()");
    }

    /**
     * activity的生命周期之onDestroy
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        Log.i("cybevel-->onDestroy()");

    }

    /**
     * activity的生命周期之onNewIntent
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        Log.i("cybevel-->onNewIntent()");
    }

    /**
     * activity的生命周期之onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("cybevel-->onActivityResult()");
        //============
        DdyPermissionRequest.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * activity的生命周期之onRequestPermissionsResult
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code is forwarded to DdyPermissionRequest; the ad report SDK gets the
        // full permission and result arrays.
        Log.i("cybevel-->onRequestPermissionsResult()");
        //============
        DdyPermissionRequest.getInstance().onRequestPermissionsResult(requestCode);
        //===============广告监测sdk===============
        DDYReportSDk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //===============================================================================================//
    public void onResult(int state, String msg) {
        // Broadcasts to listeners in registration order. Before initSDK registers mSdkListener, a
        // result reaches only the listeners added through setSDKListener, if there are any.
        for (DdySdkListener listener : listeners) {
            listener.onResult(state, msg);
        }
    }

    /**
     * 开始充值逻辑
     */
    private void startToGetOrder(final Activity activity, DdyPayParams payParams) {
        //网络请求下单
        DdyLoadingDialog.showDialogForLoading(activity, "正在下单...", true);
        // The request body comes from getThirdPayParam. Both callbacks clear isOrdering first, so
        // a new sdkPay can start whatever the outcome. Codes -201, -202 and -203 show the server
        // message in the AntiAddicationSystem tips dialog; any other error toasts it.
        PayService.getInstance().getThirdOrderId(getThirdPayParam(activity, payParams), new HttpStringCallBack() {

            @Override
            public void onError(int ret, String msg) {
                isOrdering = false;
                switch (ret) {
                    case -203:
                        break;
                    case -202:
                        break;
                    case -201:
                        break;
                    default:
                        ToastUtils.toastShow(activity, msg + "");
                        break;
                }
                if (ret == -203 || ret == -202 || ret == -201) {
                    AntiAddicationSystem.getInstance(mActivity).showAddicationTipsDialog(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AntiAddicationSystem.getInstance(mActivity).hideAddicationTipsDialog();
                        }
                    });
                }

            }

            @Override
            public void onSuccess(String result) {
                isOrdering = false;
                int ret = 0;
                String msg = "";
                String data = "";
                // Only text starting with "{" is parsed. ret and msg are read with opt, and data
                // only when ret is 1. Malformed or non-object text leaves ret 0 and data empty,
                // which leads to the generic toast below.
                if (result != null && result.startsWith("{")) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(result);
                        ret = jo.optInt("ret");
                        msg = jo.optString("msg");
                        if (ret == 1) {
                            //===============================================
                            data = jo.optString("data");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // A non-empty data string is parsed for orderID, ext and callback; needCallBack
                // becomes true only when callback is 1. Example: {"ret":-202,"msg":"m"} shows m in
                // the tips dialog, while {"ret":0} toasts the order failure.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String orderid = jsonObject.optString("orderID");
                        String ext = jsonObject.optString("ext");
                        int callback = jsonObject.optInt("callback");
                        // These setters change the object passed in, which is mPayParams, so
                        // getPayParams then returns the order id.
                        payParams.setOrderID(orderid);
                        payParams.setExtension(ext);
                        payParams.setNeedCallBack(callback == 1);
                        Log.i("ddiandianyou-order", "orderid : " + orderid);
                        Log.i("ddiandianyou-order", "ext : " + ext);
                        //================
                        TwReportUtil.getInstantce().ods_pay_order_log(0,11,payParams);
                        // Runs after the order report, and before the ad report is sent for the
                        // same params.
                        doPay(activity);
                        DDYReportSDk.getInstance().getOrderReport(payParams);
                    } catch (JSONException e) {
                        ToastUtils.toastShow(activity, "解析订单失败！");
                        e.printStackTrace();
                    }
                } else {
                    switch (ret) {
                        case -203:
                            break;
                        case -202:
                            break;
                        case -201:
                            break;
                        default:
                            ToastUtils.toastShow(activity, "获取订单号失败！");
                            break;
                    }
                    if (ret == -203 || ret == -202 || ret == -201) {
                        AntiAddicationSystem.getInstance(mActivity).showAddicationTipsDialog(msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AntiAddicationSystem.getInstance(mActivity).hideAddicationTipsDialog();
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * 充值
     */
    private void doPay(Activity activity) {
        // Shows the pay dialog on the activity's fragment manager; no order details are passed to
        // it here.
        PayDialog payDialog = new PayDialog();
        payDialog.show(activity.getFragmentManager(), "payDialog");
    }

}
