/*
 * Adds wallet, red-packet and balance-payment behaviour to the SDK's extension lifecycle. Login,
 * pay and role-data hooks send requests through the PromotionHttp built in afterInit. Their
 * replies set the fields showRedpackage, showWalletTip, supportBalancePayment and balance, which
 * PromotionExtMenuView and the payment getters read later. Action codes 30000 to 30007 reach
 * handleExtensionAction and lead to wallet queries, the wallet web dialog, the update-info dialog,
 * or real-name and phone-binding requests. afterInit must run before any other hook, because every
 * request goes through http.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.BaseExtensionComponent;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IExtensionComponent;
import com.selvora.game.sdk.base.IExtensionMenuView;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.EnforceCallBack;
import com.selvora.game.sdk.net.model.ActivityIndexBean;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.sdk.activity.DyWebDialog;
import com.selvora.sdk.entity.RoleInfoTipBean;
import com.selvora.sdk.entity.SupportBalanceBean;
import com.selvora.sdk.fragment.HXUpdateInfoDialogFragment;

public class PromotionExtComponent extends BaseExtensionComponent {
    /**
     * Passed as doStr to submitRewardAdvance: "pay" after a successful balance payment, and
     * "level_up" whenever non-null role data is submitted.
     */
    private static final String SUBMIT_PAY_REWARD = "pay";
    private static final String SUBMIT_LEVEL_REWARD = "level_up";

    /**
     * Set by the getActivityIndex replies. It decides whether the menu view registers and shows
     * wallet item 1001.
     */
    private boolean showRedpackage;
    private PromotionHttp http;

    /**
     * Filled from the last supportBalance reply that had ret 1, and kept unchanged when a later
     * reply fails. It switches getPaymentType to 101.
     */
    private boolean supportBalancePayment;
    private String balance;
    /**
     * 是否显示钱包提示
     */
    private boolean showWalletTip;


    private PromotionExtMenuView<PromotionExtComponent> extMenuView;


    /**
     * Starts true and is cleared after the first ret 0 reply from submitRewardAdvance, so that
     * message is shown at most once per component; clear does not reset it.
     */
    private boolean isShowIneligible = true;

    @Override
    protected void afterInit() {
        super.afterInit();
        // The menu view is built here with the component itself, so it can read the component's
        // flags and send actions back through sendExtensionAction.
        http = new PromotionHttp(iPresenter, iConnector);
        extMenuView = new PromotionExtMenuView(this);
    }


    @Override
    public void onLoginFinished(final boolean success, final IExtensionComponent.OnExecuteCallback cb) {
        if (success) {
            // On success, the base login completion (and with it cb) runs from enforce, not
            // straight away. callback only records the wallet-tip flag, and only when ret is 1.
            http.hasActivityReward(iPresenter.getGameId(), iPresenter.getUserInfo().getUname(), new EnforceCallBack<BaseResultBean<Integer>>() {

                @Override
                public void enforce(BaseResultBean<Integer> resultBean) {
                    PromotionExtComponent.super.onLoginFinished(success, cb);
                }

                @Override
                public void callback(String httpUrl, boolean fromCache, BaseResultBean<Integer> resultBean) {
                    if (resultBean != null && resultBean.ret == 1) {
                        showWalletTip = resultBean.data == 1;
                    }
                }
            });

            // Runs alongside the reward check without waiting for it. At login userExtraData is
            // often still null, so the role id sent is "".
            requestWallet();
        } else {
            // A failed login goes straight to the base handling and sends no requests.
            super.onLoginFinished(success, cb);
        }

    }

    @Override
    public void beforePay(final Activity act, YJPayParams params, final IExtensionComponent.OnExecuteCallback cb) {
        // The base beforePay runs from enforce. The balance fields change only when the reply has
        // ret 1, so a failed reply keeps the earlier balance and support flag.
        http.supportBalance(new EnforceCallBack<SupportBalanceBean>() {

            @Override
            public void enforce(SupportBalanceBean supportBalanceBean) {
                PromotionExtComponent.super.beforePay(act, params, cb);
            }

            @Override
            public void callback(String httpUrl, boolean fromCache, SupportBalanceBean supportBalanceBean) {
                if (supportBalanceBean != null && supportBalanceBean.ret == 1) {

                    supportBalancePayment = supportBalanceBean.data.support;
                    balance = supportBalanceBean.data.balance;
                }
            }
        });
    }

    @Override
    public IExtensionMenuView getFloatWinMenuView() {
        // Rebuilt lazily if it is null, so the host always gets a menu view.
        if (extMenuView == null) {
            extMenuView = new PromotionExtMenuView<>(this);
        }
        return extMenuView;
    }

    private YJUserExtraData userExtraData;
    @Override
    public void submitUserData(Activity act, YJUserExtraData data) {
        super.submitUserData(act, data);
        // Non-null data is stored and triggers a level-up reward submission. Null data falls back
        // to the role data held in global state and submits nothing.
        if (null != data) {
            userExtraData = data;
            submitRewardAdvance(act, data, SUBMIT_LEVEL_REWARD);
        }else{
            userExtraData=YJState.get().getUserExtraData();
        }
    }

   private void submitRewardAdvance(final Activity activity, YJUserExtraData data, final String doStr) {
       if (null != data) {
           // Sends server, role, level and device id together with doStr. With ret 1, data == 1
           // turns the wallet tip on, item 1001 is notified, and the float tip is pushed only if
           // it is not already showing. With ret 0, the server message is shown once.
           http.submitRewardAdvance(data.getServerID(), data.getRoleID(), data.getRoleName(), data.getRoleLevel(), iPresenter.getDeviceId(), doStr,
                   new DefaultCallback<BaseResultBean<Integer>>() {

                       @Override
                       public boolean isShowErrorTip() {
                           return false;
                       }

                       @Override
                       public void onResult(String flag, BaseResultBean<Integer> dataResult) {
                           if (dataResult != null && dataResult.ret == 1) {
                               showWalletTip = dataResult.data == 1;
                               ui.notifyFloatViewMenuChanged(1001, true, showWalletTip);
                               if (showWalletTip && !ui.getFloatViewTipStatus()) {
                                   ui.updateFloatViewTip(showWalletTip);
                               }
                           } else if (dataResult != null && dataResult.ret == 0 && isShowIneligible){
                               ui.showToast(activity, dataResult.msg);
                               isShowIneligible = false;
                           }
                       }
                   });
       }
    }

    @Override
    public boolean onPayResult(IActionContainer container, int paymentType, boolean success, BaseResultBean data) {
        // 101 is the type getPaymentType returns when balance payment is supported. Success then
        // submits a "pay" reward with the last stored role data; if that is null,
        // submitRewardAdvance does nothing.
        if (paymentType == 101 && success) {
            submitRewardAdvance(getActivity(container), userExtraData, SUBMIT_PAY_REWARD);
        }
        return super.onPayResult(container, paymentType, success, data);
    }

    @Override
    public int getPaymentType() {
        return supportBalancePayment ? 101 : super.getPaymentType();
    }

    @Override
    public String getPaymentDesc() {
        // Formats whatever string the last successful supportBalance reply held.
        String desc = String.format("余额(%s元)", balance);
        return desc;
    }

    public boolean isShowRedpackage() {
        return showRedpackage;
    }

    @Override
    public String getPaymentIcon() {
        String iconName = "hx_icon_balance_pay";
        return iconName;
    }

    @Override
    public void clear() {
        super.clear();
        // Only the role data is dropped; the wallet, balance and red-packet flags keep their last
        // values.
        userExtraData = null;

    }

    @Override
    public void handleExtensionAction(int actionCode, IActionContainer container, Bundle args) {
        // The menu view sends 30000 when the wallet is clicked and 30007 when the menu opens.
        // 30001 sends action 100 with button -2. 30002 sets the status of item 1001. 30003 routes
        // update_type 1 to 202, 2 to 200, and any other value to the real-name and phone requests.
        // 30004 opens the update dialog.
        switch (actionCode) {
            case 30000:
                requestWallet(container.getActivity(), args);
                break;
            case 30001:
                Bundle backArgs = new Bundle();
                backArgs.putInt("ActionCode.Argument.button", -2);

                sendAction(100, container, backArgs);
                break;
            case 30002:
                boolean show = args.getBoolean("wallet_status");
                ui.updateFloatViewMenuStatus(1001, show);
                break;
            case 30003:
                int updateType = args.getInt("update_type");
                if (updateType == 1) {
                    sendExtensionAction(202, container, args);
                } else if (updateType == 2) {
                    sendExtensionAction(200, container, args);
                } else {
                    reqUpdateInfo(actionCode, container, args);
                }
                break;
            case 30004:
                Activity act = getActivity(container);
                showUpdateInfoDialog(act, args);
                break;

            case 30007:
            	requestWalletState();
            	// falls through to the base handler
            default:
                super.handleExtensionAction(actionCode, container, args);
                break;
        }
    }

    private void requestWallet(final Activity act, Bundle extras) {
        // Defaults to 0. Only 60001, sent by a wallet click, opens the wallet or shows a toast;
        // any other value only refreshes showRedpackage.
        final int type = extras.getInt("request_wallet_type", 0);
        ui.showProgress(act, "正在请求数据...");
        // The role id comes from the stored role data first, then from global state, and is
        // otherwise left as "".
        String roleId = "";
        if (userExtraData == null) {
            roleId = "";
        } else {
            roleId = userExtraData.getRoleID();
        }
        if (TextUtils.isEmpty(roleId)) {
            if (YJState.get().getUserExtraData() != null) {
                roleId = YJState.get().getUserExtraData().getRoleID();
            }
        }
        Log.e(roleId + "roleId");
        http.getActivityIndex(iPresenter.getGameId(), iPresenter.getUserInfo().getUname(), roleId, new DefaultCallback<ActivityIndexBean>() {
            @Override
            public void onResult(String httpUrl, ActivityIndexBean result) {
                ui.dismissProgress();
                // A null reply hides the wallet. ret 1 with isAllow 1 shows it and, for 60001,
                // opens data.index. ret 1 with any other isAllow hides it and, for 60001, shows
                // data.msg. Any other ret leaves showRedpackage unchanged.
                if (result == null) {
                    showRedpackage = false;
                } else if (result.ret == 1) {
                    if (result.data.isAllow == 1) {
                        showRedpackage = true;
                        if (type == 60001) {
                            gotoWallet(act, result.data.index);
                        }
                    } else {
                        showRedpackage = false;
                        if (type == 60001)
                            ui.showToast(act, result.data.msg);
                    }
                }

            }
        });

    }

    /**
     * Login-time variant: it shows no progress dialog and never navigates. ret 1 or 0 shows the
     * wallet, -11 hides it, and any other ret leaves it unchanged.
     */
    private void requestWallet() {
        String roleId = userExtraData == null ? "" : userExtraData.getRoleID();
        http.getActivityIndex(iPresenter.getGameId(), iPresenter.getUserInfo().getUname(), roleId, new DefaultCallback<ActivityIndexBean>() {
            @Override
            public void onResult(String httpUrl, ActivityIndexBean result) {
                ui.dismissProgress();
                if (result == null) {
                    showRedpackage = false;
                } else if (result.ret == 1 || result.ret == 0) {
                    showRedpackage = true;
                } else if (result.ret == -11) {
                    showRedpackage = false;
                }
            }

            // failures are ignored silently
            @Override
            protected void onFailed(ActivityIndexBean result) {
            }
        });

    }

    /**
     * Works in two steps. The index reply's tips_url is stored in global state, then fetched with
     * the domain scheme in front. isTips true flags item 1001 and shows the float tip; otherwise
     * item 1001 is notified with no tip. An empty url or a ret other than 1 stops after the first
     * step.
     */
    private void requestWalletState() {
        String roleId = userExtraData == null ? "" : userExtraData.getRoleID();
        http.getActivityIndex(iPresenter.getGameId(), iPresenter.getUserInfo().getUname(), roleId, new DefaultCallback<ActivityIndexBean>() {
            @Override
            public void onResult(String httpUrl, ActivityIndexBean result) {
                ui.dismissProgress();
            	if (result != null && (result.ret == 1 && result.data!=null)) {
                    String url = result.data.tips_url;
                    if (!TextUtils.isEmpty(url)) {
                        YJState.get().setExtensionData(url);
                        http.getRedPackageTipState(YJState.get().getDomainScheme()+url, new DefaultCallback<RoleInfoTipBean>(){
                            @Override
                            public void onResult(String httpUrl, RoleInfoTipBean result) {
                            	if (result != null && result.data!=null &&result.data.isIsTips()) {
                                	ui.notifyFloatViewMenuChanged(1001, true, true);
                                    ui.updateFloatViewTip(true);
                                } else {
                                    ui.notifyFloatViewMenuChanged(1001, true, false);
                                }
                            }

                            // failures are ignored silently
                            @Override
                            protected void onFailed(RoleInfoTipBean result) {
                            }
                        });
                    }
                }

            }

            // failures are ignored silently
            @Override
            protected void onFailed(ActivityIndexBean result) {
            }
        });

    }

    /**
     * 钱包
     */
    void gotoWallet(final Activity act, final String url) {
        // Collects the game id, the user info and, when known, the role and server ids, then hands
        // the index path to showWallet.
        Bundle extras = new Bundle();
        extras.putInt("game_id", iPresenter.getGameId());
        extras.putSerializable("user_name", iPresenter.getUserInfo());
        if (userExtraData != null) {
            extras.putString("roleId", userExtraData.getRoleID());
            extras.putString("server_id", userExtraData.getServerID());
        }
        showWallet(act, url, extras);
    }

    /**
     * 显示钱包
     */
    void showWalletV2(final Activity act, final String url, Bundle extras) {
        // An empty path shows an error toast. Otherwise the path is opened as a view intent under
        // the custom scheme, and a missing handler activity shows a failure toast.
        if (TextUtils.isEmpty(url)) {
            ui.showToast(act, "跳转路径有误");
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pelrovio://" + url));
                if (extras != null) {
                    intent.putExtras(extras);
                }
                act.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ui.showToast(act, "跳转失败");
            }

        }

    }

    /**
     * Sends the real-name verification and the phone-binding request at the same time, with no
     * order between them. Each reports its reply to the container even on failure: 30006 for real
     * name, 30005 for phone. The reply may be null.
     */
    private void reqUpdateInfo(final int actionCode, final IActionContainer container, Bundle args) {
        final String realName = args.getString("ActionCode.Argument.realName");
        final String idCard = args.getString("ActionCode.Argument.idCard");
        iConnector.realNameVerify(realName, idCard, new DefaultCallback<BaseResultBean>() {
            @Override
            public void onResult(String httpUrl, BaseResultBean result) {
                if (result != null && result.ret == 1) {
                    if (!TextUtils.isEmpty(idCard)) {
                        // Takes characters 6 to 9 of the id number as the birth year, so
                        // "110101199001011234" gives "1990".
                        String year=idCard.substring(6, 10);
                        iPresenter. getUserInfo().setYearOfBirth(year);
                    }

                }
                
                if(container!=null){
                	container.notifyDataChanged(30006,result);
                }
            }
        });

        final String code = args.getString("ActionCode.Argument.code");

      
           iConnector.requestBindPhone(code, new DefaultCallback<LoginBaseResultBean>() {
                @Override
                public void onResult(String httpUrl, LoginBaseResultBean result) {
                	
                    if (result != null && result.ret == 1) {
                    	 // Marks the phone as bound both on the user info and in global state.
                    	 iPresenter.getUserInfo().setBindPhone(1);
                    	 YJState.get().setBindPhone(1);
                        

                    }
                    if(container!=null){
                    	container.notifyDataChanged(30005,result);
                    }
                }
            });
        
    }

    
    void showUpdateInfoDialog(Activity act, Bundle extras) {
        // The incoming arguments are passed to the dialog unchanged, and its actions come back
        // through the base actionListener.
        HXUpdateInfoDialogFragment dialog = new HXUpdateInfoDialogFragment();
        dialog.setArguments(extras);
        dialog.setActionListener(actionListener);
        dialog.show(act);
    }

    /**
     * 显示钱包
     */
    void showWallet(final Activity act, final String url, Bundle extras) {
    	if (TextUtils.isEmpty(url)) {
            ui.showToast(act, "跳转路径有误");
        } else {
        	// Loads the domain scheme plus the path in an in-app web dialog. An empty path shows
        	// an error toast instead.
        	DyWebDialog dialog = new DyWebDialog();
        	dialog.setUrl(YJState.get().getDomainScheme()+url);
        	dialog.show(act);
        }
    }

    /**
     * Lets PromotionExtMenuView route action codes into sendAction, for example 30000 on a wallet
     * click and 30007 when the menu opens.
     */
    void sendExtensionAction(int actionCode, IActionContainer container, Bundle extras) {
        sendAction(actionCode, container, extras);
    }

    public boolean isShowWalletTip() {
        return showWalletTip;
    }

    @Override
    public void sendExtensionServiceAction() {
        super.sendExtensionServiceAction();
        // Each base service action also refreshes the wallet tip state.
        requestWalletState();
    }

}
