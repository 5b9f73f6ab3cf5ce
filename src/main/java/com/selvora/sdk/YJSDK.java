/*
 * Drives the login flow of a singleton SDK on top of BaseSDK. A login call passes the
 * anti-addiction and in-flight guards, asks the server whether to show a promotion, and then
 * either logs in with the saved account or opens the welcome or login dialog, prefilled from
 * history or from an auto-created guest account. requestLogin stores the user data and chooses
 * between real-name tips and a token request. Once a real-name status arrives, the code either
 * opens the float view with its menus and tips or starts an anti-addiction interrupt or logout.
 * Three flags tie these callbacks together: isLogging, isShowAccount and isAntiAddictionLimit.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.BaseSDK;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.game.sdk.net.model.ShowPopImgResultBean;
import com.selvora.game.sdk.net.model.YJLoginParamsBean;
import com.selvora.mobile.dialog.YJBaseRegisterDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.YJBaseFragment;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.sdk.impl.YJSDKUIImpl;

import java.util.List;

class YJSDK extends BaseSDK {
    /**
     * Preferences key that requestLogin sets to false on every accepted login.
     */
    static final String IS_FIRST_LOGIN = "YJSDK.yj_first_login";
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static YJSDK instance;
    /**
     * Set while a login, history or guest request is pending. Each response clears it again, and
     * login returns at once while it is true.
     */
    private boolean isLogging = false;
    /**
     * Set by dispatchRegisterEvent so that showFloatView shows the account dialog once.
     * showAccountDialog and reset clear it.
     */
    private boolean isShowAccount = false;
    /**
     * Set only when an anti-addiction interrupt fails; the next login call clears it and stops
     * before sending any request.
     */
    private boolean isAntiAddictionLimit = false; // 是否被防沉迷限制
    /**
     * Built once in onPostInit; getOwnerUI returns it.
     */
    private YJSDKUI ui;


    public static YJSDK getInstance(){
        if(instance==null){
            instance = new YJSDK();
        }
        return instance;
    }

    @Override
    protected boolean onPostInit(YJSDKParams params) {
        boolean created = false;
        // The UI and its action listener are created only on the first call. That call returns
        // true, and every later call returns false and keeps the same UI.
        if(ui==null){
            ui = new YJSDKUIImpl(iPresenter);
            created = true;
            ui.addActionListener("YJSDKActionListener",new YJSDKActionListener(this, iPresenter, iConnector, ui));
        }
        return created;
    }

    @Override
    public void getDebugLog() {
        super.getDebugLog();
    }

    @Override
    protected YJSDKUI getOwnerUI() {
        return ui;
    }

    @Override
    public void login(final Activity activity) {
        Log.d("YJSDK:login");
        // The limit flag is one-shot: it is cleared here, so a later call proceeds unless
        // isShowTimeLimitTips still returns true.
        if(isAntiAddictionLimit||isShowTimeLimitTips()){
            isAntiAddictionLimit = false;
            getOwnerUI().dismissProgress();
            return;
        }else if(isLogging){
            Log.w("YJSDK:logging");
            return;
        }else{
            isLogging = true;
        }
        getOwnerUI().showProgress(activity, "正在加载数据...");
        iConnector.getFlowViewIcon(new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                ShowPopImgResultBean result = (ShowPopImgResultBean) object;
                if (result != null && result.getShow() == 1) {

                }
            }
        });

        // The pop-image reply chooses the path. A show value of 1 opens the promotion activity and
        // clears isLogging, because no login request follows. Any other reply, including null,
        // goes on to doLogin.
        iConnector.getShowPopImage(new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                getOwnerUI().dismissProgress();
                ShowPopImgResultBean result = (ShowPopImgResultBean)object;
                if(result!=null&&result.getShow()==1){
                    // 显示推广
                    isLogging = false;
                    getOwnerUI().hideFloatView();
                    getOwnerUI().startGameNotifyActivity(activity,result.getImg());
                }else{
                    doLogin(activity);
                }
            }
        });
    }

    @Override
    protected void handleBaseAction(int code, IActionContainer container,Bundle data) {
        // Code 402 also opens the bind-phone tip; every code, 402 included, is still forwarded to
        // the base handler.
        switch (code){
            case 402:
                showBindPhoneTipsVT(getActivity(container));
                break;
        }
        super.handleBaseAction(code, container, data);
    }

    void doLogin(Activity activity){
        // A saved account logs in straight away with no extra callback; without one, the launcher
        // shows the welcome or login dialog.
        if (iPresenter.getAccount()!=null){
            requestLogin(activity,iPresenter.getAccount().getName(), iPresenter.getAccount().getPassword(), null);
        }else{
            startLauncher(activity, isShowWelcome());
        }
    }

    /**
     * 显示欢迎界面
     */
    protected final void startLauncher(Activity activity,boolean showWelcome){
        if (showWelcome) {// 显示欢迎界面
            showWelcomeDialog(activity);
        } else {// 直接弹出登录界面即可
            showLogin(activity,null);
        }
    }

    /**
     * 根据渠道号或者其他条件，显示欢迎界面
     */
    protected boolean isShowWelcome(){
        // Default is no welcome dialog. StartLauncherCallback and guestLogin ask this method again
        // each time they restart the launcher.
        return false;
    }

    private void showWelcomeDialog(final Activity activity) {
        // Cleared because the SDK now waits for a user choice, not for a request.
        isLogging = false;
        getOwnerUI().showWelcomeDialog(activity, new YJWelcomeDialog.OnLoginClickListener() {
            @Override
            public void onClickLogin(IActionContainer container) {
                showLogin(activity, container);
            }

            @Override
            public void onClickPhoneLogin(IActionContainer container) {

            }

            @Override
            public void onClickRegister(IActionContainer container) {
                getOwnerUI().showRegisterDialog(activity,
                        YJBaseRegisterDialog.REG_AND_LOGIN_PATTERN_BY_PHONE, container);
            }

            @Override
            public void onClickGuest(IActionContainer container) {
                // A null callback makes guestLogin register and log in with the generated account
                // by itself.
                guestLogin(activity, null);
            }
        });
    }

    private void showLogin(final Activity activity, final IActionContainer container) {
        // Sets isLogging again because the history request is pending; its reply clears the flag
        // before building the dialog.
        getOwnerUI().showProgress(activity, "正在加载数据...");
        isLogging = true;
        iConnector.getHistoryAccount(activity, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                isLogging = false;
                List<AccountInfo> list = (List<AccountInfo>) object;
                reqHistoryAccountResponse(activity,list,container);
            }
        });
    }

    protected void reqHistoryAccountResponse(final Activity activity,List<AccountInfo> list, final IActionContainer container){
        // Only the first history entry decides the path: when it is missing or has an empty name,
        // the history counts as empty.
        AccountInfo first = Utils.getElementByList(list, 0);
        String account = "";
        String pwd = "";
        if (first == null || TextUtils.isEmpty(first.getName())
                ) {
            // 自动创建游客
            if(isAutoCreateGuest()){
                // With auto guest creation, the generated name and password prefill the login
                // dialog and registration is reported. If generation returns nothing usable, the
                // dialog still opens, with empty fields.
                guestLogin(activity, new DefaultCallback<FastRegResultBean>() {
                    @Override
                    public void onResult(String flag, FastRegResultBean result) {
                        String account = "";
                        String pwd = "";
                        if (result != null && !TextUtils.isEmpty(result.getUname()) && !TextUtils.isEmpty(result.getPwd())) {
                            account = result.getUname();
                            pwd = result.getPwd();
                            register(getMainActivity());
                        }
                        showLoginDialog(activity, account, pwd,null, container);
                    }
                });
            }else{
                showLoginDialog(activity, account, pwd,null, container);
            }
        }else{
            // The first entry prefills the dialog, and the full list goes through
            // onGetHistoryAccountResult so subclasses can change how history is shown.
            account = first.getName();
            pwd = first.getPassword();
            onGetHistoryAccountResult(activity,list,account,pwd,container);
        }
    }
    protected void onGetHistoryAccountResult(final Activity activity,List<AccountInfo> list,String account,String pwd,final IActionContainer container) {
        showLoginDialog(activity, account, pwd,list, container);
    }
    /**
     * Default is to create a guest account when no history exists.
     */
    protected boolean isAutoCreateGuest(){
        return true;
    }

    /**
     * Two modes. With a callback, the generated account is handed back untouched. Without one,
     * valid credentials are registered with action code 0 and used to log in, and a failed
     * generation returns to the launcher. Both modes clear isLogging and dismiss the progress
     * first.
     */
    void guestLogin(final Activity activity, final DefaultCallback<FastRegResultBean> callback) {
        isLogging = true;
        getRandomAccount(activity, new DefaultCallback<FastRegResultBean>() {
            @Override
            public void onResult(String flag, FastRegResultBean result) {
                isLogging = false;
                getOwnerUI().dismissProgress();
                if (callback != null) {
                    callback.onResult(flag, result);
                } else {
                    if (result != null && !TextUtils.isEmpty(result.getUname()) && !TextUtils.isEmpty
                            (result.getPwd
                                    ())) {
                        String account = result.getUname();
                        String pwd = result.getPwd();
                        dispatchRegisterEvent(account,0);
                        requestLogin(activity, account, pwd, new RequestCallback() {
                            @Override
                            public void onRequestFinished(String flag, Object object) {
                                LoginResultBean result = (LoginResultBean) object;
                                if (result != null && result.ret != 1) {
                                }
                            }
                        });
                    } else {
                        startLauncher(activity,isShowWelcome());
                    }
                }
            }

            @Override
            public String getNullTips() {
                return "没有获得默认账号";
            }
        });
    }


    /**
     * Sends event 10001 carrying the account and action code, then registers and sets the
     * show-account flag, so the new account and password are shown after login.
     */
    void dispatchRegisterEvent(String account,int actionCode) {
        Bundle combine = new Bundle();
        combine.putString("ActionCode.Argument.account", account);
        combine.putInt("ActionCode.Argument.ActionBroadcastReceiver.actionCode", actionCode);
        iPresenter.dispatchEvent(10001, combine);
        register(getMainActivity());
        setShowAccountState(true);
    }



    /**
     * Written as true after registration and as false once the account dialog has been shown.
     */
    void setShowAccountState(boolean show){
        isShowAccount = show;
    }
    protected boolean isShowAccount() {
        return isShowAccount;
    }


    /**
     * The flag is cleared before the dialog opens so it shows only once. onDisplayed runs on
     * dismissal, which is why showFloatView returns early in this case.
     */
    private void showAccountDialog(final Activity activity, final String account, final String pwd) {
        setShowAccountState(false);
        getOwnerUI().showAccountDialog(activity, account, pwd, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showBindPhoneTips(activity, account);
                onDisplayed();
            }
        });
    }

    private void showTipDialog(final Activity activity, final LoginResultBean result,final int type) {
        // Runs only when YJState reports no verified real name; otherwise the method does nothing.
        if(!YJState.get().isRealNameVerified()){
            // A check_verified value of 2 shows an auto-closing tip and then the real-name dialog.
            // A value of 1 shows the health tip and requests the token one second later. Any other
            // value does nothing.
            if (result.getCheck_verified()==2) {
                // 需要实名认证
                ui.showAutoCloseTip(activity,
                        ResLoader.getString(activity, "hx_pay_limit_health_tip_title"),
                        ResLoader.getString(activity, "hx_login_limit_time_tip"),
                        null, new Runnable() {
                            @Override
                            public void run() {
                                showRealNameVerifyDialog(activity,result,type);
                            }
                        });
            } else if (result.getCheck_verified()==1) {
                // 需要屏蔽用户操作
                ui.showHealthTipDialog(activity, null);
                // The Handler binds to the calling thread's looper, so requestToken runs there
                // after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestToken(result);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Shows progress but leaves its dismissal to the callback, as guestLogin does.
     */
    void getRandomAccount(final Activity activity, final RequestCallback callback) {
        getOwnerUI().showProgress(activity, "正在加载数据...");
        iConnector.getRandomAccount(activity, callback);
    }

    void requestLogin(final Activity activity, final String account, final String pwd, final RequestCallback callback) {// 请求登录
        Log.d("YJRequestLogin ");
        isLogging = true;
        getOwnerUI().showProgress(activity, "正在登录...");
        iConnector.login(activity, account, pwd, new DefaultCallback<LoginResultBean>() {
            @Override
            public void onResult(String flag, LoginResultBean result) {
                isLogging = false;
                getOwnerUI().dismissProgress();
                getOwnerUI().hideFloatView();
                // A reply counts as a login when ret is 1 or error is -42. In both cases the user
                // info, the account and the first-login flag are saved before any tip or token
                // step.
                if (result != null && (result.ret == 1 || result.error == -42)) {
                    iPresenter.setUserInfo(result);
                    iPresenter.setAccount(account, pwd);
                    YJSharePreferences.save(activity, IS_FIRST_LOGIN, false);
                    if (result != null) {
                        // Error -42 leads to the real-name tip of type 3 and error -43 only to an
                        // auto-closing tip. Otherwise the token is requested, directly or once the
                        // real-name check passes; otherwise showTipDialog takes over with type 2.
                        if (result.error == -42) {
                            showTipDialog(activity,result,3);
                        } else if (result != null && result.error == -43) {
                            ui.showAutoCloseTip(activity,
                                    ResLoader.getString(activity, "hx_pay_limit_health_tip_title"),
                                    ResLoader.getString(activity, "hx_login_limit_teenager_tip"),
                                    null, null);
                        } else if (needRealNameVerified(result)) {// 已经登录成功了，需要重新检查用户实名信息
                            if(!iPresenter.userRealNameVerified()) {
                                showTipDialog(activity, result,2);
                            }else{
                                requestToken(result);
                            }
                        } else {
                            requestToken(result);
                        }
                    }
                } else {// 登录异常
                    // On failure the session is cleared and an empty YJToken is reported. The
                    // login dialog reopens only when sdkCallBack is set.
                    Log.d("requestLogin Error");
                    clearAll();
                    if(sdkCallBack!=null){
                        sdkCallBack.onLoginResult(new YJToken());
                        // 重新启动登录界面
                        showLogin(activity, null);
                    }
                }
                // The caller's callback runs last and receives the raw result, which may be null.
                if (callback != null) {
                    callback.onRequestFinished(flag, result);
                }
            }
        });
    }
    /**
     * check_verified values 1 and 2 both need the real-name handling; any other value skips it.
     */
    private boolean needRealNameVerified(LoginResultBean result){
        return result.getCheck_verified()==1||result.getCheck_verified()==2;
    }

    void requestToken(LoginResultBean result) {
        // The token request carries the user name and session id from the result plus the
        // presenter's device, agent, site and channel ids, with the channel id turned into a
        // string, all serialized to JSON.
        YJLoginParamsBean loginParam = new YJLoginParamsBean(result.getUname(), result.getSessionid(), iPresenter.getDeviceId(), iPresenter.getAgentId(),
                iPresenter.getSiteId(), iPresenter.getChannelId() + "");
        String resultJson = Utils.toJson(loginParam);
        Log.d("YJLoginParam");
        Log.d("request token");
        getOwnerUI().showProgress(getMainActivity(), "正在登录...");
        iConnector.requestToken(resultJson);
    }

    protected Activity getActivity(IActionContainer container){
        return getContainerActivity(container);
    }

    @Override
    protected boolean isReqUserStatus() {
        // Bundle.getBoolean returns false for a missing key, so user status is requested unless
        // hide_mail is set to true.
        return !iPresenter.getExtra().getBoolean("hide_mail");
    }

    /**
     * 处理登录结果
     */
    @Override
    protected void onLoginResult(boolean isSuccess) {
        // 登录成功
        if(isSuccess){
            // 进行防沉迷验证
            checkRealNameState();
        }
    }

    @Override
    protected void onMsgReadStateChanged() {
        // Only when mail is shown: menu item 32 stays visible and gets a red point when
        // getUnreadMessageCount is above zero.
        if(isReqUserStatus()) {
            int unread = getUnreadMessageCount();
            getOwnerUI().notifyFloatViewMenuChanged(32, true, unread > 0);
        }
    }

    @Override
    protected void onRealNameStateResult(boolean isSuccess, RealNameVerifiedResultBean result) {
        // When both isVerified and loginLimitTime are 1, an anti-addiction interrupt starts with
        // the user id and birthday as strings. Any other success opens the float view, and a
        // failed query logs out.
        if (isSuccess) {
            if(((RealNameVerifiedResultBean.VerifiedResult) result.data).isVerified==1
                    &&((RealNameVerifiedResultBean.VerifiedResult) result.data).loginLimitTime==1){
                // 强制弹出实名窗口
                antiAddictionInterrupt(String.valueOf(iPresenter.getToken().getUserID()),
                        String.valueOf(((RealNameVerifiedResultBean.VerifiedResult) result.data).brithday),
                        null);
            }else {
                showFloatView();
            }
        } else {
            logout(getMainActivity());
        }
    }

    @Override
    protected void onPostAntiAddictionInterrupt(boolean isSuccess, int action, String result) {
        // A successful interrupt continues to the float view. A failed one sets the limit flag
        // before logging out, so the next login call stops before any request.
        if (isSuccess) {
            showFloatView();
        } else {
            isAntiAddictionLimit = true;
            // 注销
            logout(getMainActivity(), new RequestCallback() {
                @Override
                public void onRequestFinished(String flag, Object object) {
                    showTimeLimitTips(getMainActivity());
                    //重新显示登录窗口
                    login(getMainActivity());
                }
            });
        }
    }

    private void showFloatView(){

        // The customer-service contact request is always sent first, even when the float window
        // stays hidden.
        iConnector.getCustomerServiceContact(getMainActivity(), iPresenter.getToken().getUsername(), "", "", "", null);
        if(isShowLoginWelcomeToast()) {
            getOwnerUI().showLoginWelcomeToast(getMainActivity(), iPresenter.getToken().getUsername());
        }
        // When hideWindow(true) is true, none of the float view, the account dialog or the bind
        // tip appears, and only onDisplayed runs.
        if(!iPresenter.hideWindow(true)){
            final Activity activity = getMainActivity();
            getOwnerUI().createFloatView(activity);
            // The red point shown on the float view is the combined result of the menu updates
            // below.
            boolean isShowFloatRedPoint = updateMenuItems();
            getOwnerUI().updateFloatViewTip(isShowFloatRedPoint);
            getOwnerUI().setFloatViewExtension(getFloatViewExtra());
            if (sdkExtension!=null && sdkExtension.getFloatWinMenuView() != null) {
                getOwnerUI().setFloatViewMenuOpenListener(sdkExtension.getFloatWinMenuView().getFloatViewMenuOpenListener());
            }
            if (isShowAccount()) {
                // onDisplayed is called when the account dialog is dismissed
                showAccountDialog(activity, iPresenter.getAccount().getName(), iPresenter.getAccount().getPassword());
                return;
            } else {
                // 检查是否绑定手机
                showBindPhoneTips(activity, iPresenter.getUserInfo().getUname());
            }
        }
        onDisplayed();
    }

    /**
     * 登录成功最后的回调，可以添加相关提示
     */
    protected void onDisplayed(){}
    protected void onUserStatusChange(){}
    /**
     * 获取登录成功之后需要传递的参数
     * 需要根据实际情况传递不同的参数
     */
    protected Bundle getFloatViewExtra(){
        // Starts from the presenter's extras; an extension with a float menu view may return a
        // replaced bundle.
        Bundle extra = iPresenter.getExtra();
        if (sdkExtension!=null && sdkExtension.getFloatWinMenuView() != null) {
            extra = sdkExtension.getFloatWinMenuView().putFloatViewExtra(extra);
        }
        return extra;
    }

    protected boolean updateMenuItems(){
        // The red point becomes true as soon as any one source needs it; each later ternary here
        // works as a logical OR.
        boolean isShowFloatRedPoint = false;
        // Menu item 80 is shown only when both the wx_gzh_qrcode and wx_gzh_name extras are
        // non-empty, and then its red point comes from a stored preference flag.
        if (iPresenter.getExtra() != null
                && !TextUtils.isEmpty(iPresenter.getExtra().getString("wx_gzh_qrcode"))
                && !TextUtils.isEmpty(iPresenter.getExtra().getString("wx_gzh_name"))
                ) {
            getOwnerUI().setFloatViewMenuVisible(80, true);
            isShowFloatRedPoint = YJSharePreferences.getLastShowMenuTime(getMainActivity(), iPresenter.getGameId());
            getOwnerUI().updateFloatViewMenuStatus(80, isShowFloatRedPoint);
        } else {
            getOwnerUI().setFloatViewMenuVisible(80, false);
        }
        boolean showMail = !iPresenter.getExtra().getBoolean("hide_mail");
        getOwnerUI().notifyFloatViewMenuChanged(32, showMail, showMail&&getUnreadMessageCount()>0);
        isShowFloatRedPoint = isShowFloatRedPoint?true:showMail&&getUnreadMessageCount()>0;
        getOwnerUI().setFloatViewMenuVisible(48, !iPresenter.getExtra().getBoolean("hide_gift"));
        // The bind tip needs both an unbound phone (any value other than 1) and a stored
        // preference that still asks for the red point.
        boolean needBindTip = iPresenter.getUserInfo().getBindPhone() != 1
                && YJSharePreferences.isShowMyAccountRedP(getMainActivity());
        getOwnerUI().updateFloatViewMenuStatus(16, needBindTip);
        isShowFloatRedPoint = isShowFloatRedPoint?true:needBindTip;
        // The extension may also raise the red point, but it can never clear one that is already
        // set.
        if(sdkExtension!=null&&sdkExtension.getFloatWinMenuView()!=null){
            boolean isChanged= sdkExtension.getFloatWinMenuView().changeFloatViewTip(getOwnerUI(),isShowFloatRedPoint);
            isShowFloatRedPoint = isShowFloatRedPoint?true:isChanged;
        }
        boolean showExGift = iPresenter.getExtra().getBoolean("hide_ex_gift");
        getOwnerUI().setFloatViewMenuVisible(96,showExGift);
        return isShowFloatRedPoint;
    }

    protected void showBindPhoneTips(final Activity activity, String account) {
        // Any exception from the check is printed and swallowed, so the post-login flow still
        // reaches onDisplayed.
        try {
            if (isShowBindPhone(activity, account)) {
                showBindPhoneTipsVT(activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showBindPhoneTipsVT(final Activity activity) {
        // The single click listener given here opens the bind-phone fragment, passing
        // BUTTON_NEGATIVE under KEY_BUTTON.
        ui.showDialog(activity, null,
                ResLoader.get(activity).getString("yj_bind_phone_tips_text"),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Bundle data = new Bundle();
                        data.putInt(YJBaseFragment.KEY_BUTTON, DialogInterface.BUTTON_NEGATIVE);
                        getOwnerUI().showBindPhoneFragment(activity, data);
                    }
                }, null, null, false,
                ResLoader.get(activity).getString("hx_ggh_binding_phone_tip"), null);
    }


    protected boolean isShowBindPhone(final Activity activity,String account){
        // A bound phone never triggers the tip, and then the login count and show time stay
        // unchanged.
        boolean isBindPhone = iPresenter.getUserInfo().getBindPhone() == 1;
        if(isBindPhone){
            return false;
        }

        boolean isHourShowBPDialog = iPresenter.getExtra().getBoolean("is_hour_show_bpdialog", false);
        boolean isShowBPDialog = iPresenter.getExtra().getBoolean("is_show_bpdialog", false);

        // Bundle.getInt returns 0 when the key is missing, so with no limit any earlier show time
        // counts as over time.
        int limitHours = iPresenter.getExtra().getInt("show_bpdialog_limit_time");

        // 获取上次的登录次数
        int loginCount = YJSharePreferences.getLoginCount(activity, account);
        // The count is read before setLoginCount saves this login, so loginCount is 0 only on the
        // first counted login for this account.
        long lastShowTime = YJSharePreferences.getLastShowBindPhoneTime(activity, account);
        long currentTime = System.currentTimeMillis();
        //判断两次弹出间隔的时长
        boolean isOverTime = currentTime - lastShowTime > limitHours * 60 * 60 * 1000;
        boolean isShowBindTip = false;
        // Logins are counted only when at least one of the two extras is enabled.
        if (isHourShowBPDialog || isShowBPDialog) {
            // 保存这次登录次数
            YJSharePreferences.setLoginCount(activity, account);
            // The && operators bind tighter than ||, so the tip shows on the first login in count
            // mode, or whenever the interval has passed in hourly mode.
            if (isShowBPDialog && loginCount == 0 || isHourShowBPDialog && isOverTime) {
                isShowBindTip = true;
                long showTime = currentTime;
                // In hourly-only mode the first login stores time 0 instead of showing. For
                // example, with a 24-hour limit, the second login then finds 0 older than
                // 86,400,000 ms and shows the tip.
                if (!isShowBPDialog && loginCount == 0 && isHourShowBPDialog && isOverTime) {
                    isShowBindTip = false;
                    showTime = 0;
                }
                YJSharePreferences.updateLastShowBindPhoneTime(activity, account, showTime);
            }
        }
        return isShowBindTip;
    }

    protected boolean isShowLoginWelcomeToast() {
        // Default shows a welcome toast with the user name after each login.
        return true;
    }

    private void showLoginDialog(final Activity activity, final String account, final String pwd, List<AccountInfo> list, final IActionContainer container) {
        getOwnerUI().dismissProgress();
        // The dialog starts from the saved auto-login choice; the checkbox value is saved again on
        // each click.
        boolean isAuto = YJSharePreferences.isAutoLogin(activity);
        getOwnerUI().showLoginDialog(activity, account, pwd, isAuto,list, new YJLoginDialog.OnClickLoginListener() {
            @Override
            public void onClick(final String name, final String password, boolean isCheckAuto, final YJLoginDialog
                    dialog) {
                YJSharePreferences.setAutoLogin(activity, isCheckAuto);
                requestLogin(activity,name, password, new RequestCallback() {

                    @Override
                    public void onRequestFinished(String flag, Object object) {
                        dialog.hideProgress();
                        LoginResultBean result = (LoginResultBean) object;
                        // The dialog closes on the same codes that requestLogin accepts; the tips
                        // and token step happen in requestLogin itself.
                        if (result != null && (result.ret == 1 || result.error == -42)) {
                            dialog.close();
                            // 自己处理逻辑，详见requestLogin方法
                        } else {
                            String msg = "登录异常，请重试！";
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                msg = result.msg;
                            }
                            // Errors -42, -43 and -44 get no toast, while a null result always
                            // shows the fixed fallback text.
                            if (result == null || (result.error != -42 && result.error != -43 && result.error != -44)) {
                                getOwnerUI().showToast(activity, msg);
                            }
                        }
                    }
                });
            }
        }, container);
    }

    private void showRealNameVerifyDialog(final Activity activity,final LoginResultBean result,final int type){
        // A one-element array serves as a flag the anonymous listeners can change, so each
        // listener acts on the first non-positive dismissal only.
        Boolean[] iniLinstener = {false};

        IDismissListener listener = null;
        // 强制验证
        if (result.getCheck_verified() == 1) {
            // With check_verified 1, closing the dialog any way other than BUTTON_POSITIVE saves
            // the user info and requests the token.
            listener = new IDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface, int button) {
                    if (!iniLinstener[0] && button != DialogInterface.BUTTON_POSITIVE) {
                        iPresenter.setUserInfo(result);
                        iniLinstener[0] = true;
                        requestToken(result);
                    }
                }
            };
        }
        // 切换账号
        if(type==3){
            // Assigned after the check above, so type 3 always wins: a non-positive dismissal
            // switches the user with action 0.
            listener = new IDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface, int button) {
                    if (!iniLinstener[0] && button != DialogInterface.BUTTON_POSITIVE) {
                        iniLinstener[0] = true;
                        switchUser(activity,0);
                    }
                }
            };
        }

        // The listener stays null when neither condition holds, so dismissal then triggers nothing
        // here.
        getOwnerUI().showRealNameFragment(activity,DialogInterface.BUTTON_NEGATIVE,false,listener);
    }

    @Override
    protected void switchUser(final Activity activity, final int action) {
        logout(activity, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                // Only action -43 shows the teenager tip and reopens the login dialog once it
                // closes. Other actions, such as 0 from the real-name dialog, just log out.
                if (action == -43) {
                    ui.showAutoCloseTip(activity,
                            ResLoader.getString(activity, "hx_pay_limit_health_tip_title"),
                            ResLoader.getString(activity, "hx_login_limit_teenager_tip"),
                            null, new Runnable() {
                                @Override
                                public void run() {
                                    showLogin(activity, null);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        logout(activity, null);
    }

    void logout(final Activity activity,final RequestCallback callback) {
        // When no user is logged in, the session is cleared right away. The callback is not called
        // and logoutResultCallback does not run.
        if(!iPresenter.isLogged()) {
            clearAll();
            return;
        }
        getOwnerUI().showProgress(activity, "正在注销");
        iConnector.logout(activity, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                getOwnerUI().dismissProgress();
                clearAll();
                Log.d("YJSDK logout");
                // The caller's callback runs after clearAll and before logoutResultCallback, so it
                // sees a cleared session.
                if (callback != null) {
                    callback.onRequestFinished(flag, object);
                }

                logoutResultCallback();
            }
        });
    }

    @Override
    public void submitExtraData(Activity activity, YJUserExtraData extraData) {
        super.submitExtraData(activity, extraData);
        // The guide is flagged at most once per user name: only for data type 3, only when
        // hide_guide is not set, and the flag is saved right after.
        if (!iPresenter.getExtra().getBoolean("hide_guide") &&
                extraData.getDataType() == 3
                && !YJSharePreferences.getIsShowGuideTip(activity, iPresenter.getUserInfo().getUname())) {
            getOwnerUI().updateFloatViewGuide(true);
            YJSharePreferences.updateShowGuideTip(activity, iPresenter.getUserInfo().getUname(), true);
        }
    }

    @Override
    public void register(Activity activity) {
        super.register(activity);
    }

    @Override
    public void reset() {
        super.reset();
        // Clears isShowAccount and isLogging after the base reset; isAntiAddictionLimit keeps its
        // value.
        isShowAccount = false;
        isLogging = false;
    }

    @Override
    public void onCreate(Activity activity) {
        // The lifecycle overrides only log a line and then delegate to the base class.
        Log.d("YJSDK onCreate");
        super.onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("YJSDK onPause");
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("YJSDK onResume");
        super.onResume(activity);
    }

}
