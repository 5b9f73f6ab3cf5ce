/*
 * Shared core of a channel SDK that routes login, pay, exit and user-centre traffic between the
 * game, presenter, connector, UI and extension components. init must run first: it stores the
 * presenter, connector and game callback, runs the subclass's config hook, fetches the extension
 * queue, wires it to context, UI and the shared listener, and registers baseActionListener with
 * the UI. View actions arrive through that listener and reach handleBaseAction, which starts
 * connector requests and returns the replies to the asking container. Login and pay results pass
 * through the extension components before reaching the game callbacks.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.mobile.dialog.YJPayDialog;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.YJExitDialogFragment;

import java.util.Calendar;

/**
 * Base of a channel SDK. It owns the SDK-wide parts around login and pay: the extension
 * components, the pay dialog and the pay-state check, the user-centre actions every view may send
 * (home, mail, gifts, customer service, ...), the real-name and anti-addiction checks after login,
 * and the exit dialog. Subclasses supply the login UI.
 */
public abstract class BaseSDK implements ISDK, IActivityListener {

    /**
     * Pay results reported to the game: paid, and not paid (the order state check failed).
     */
    private static final int PAY_RESULT_SUCCESS = -153;
    private static final int PAY_RESULT_FAILED = -154;

    protected IPresenter iPresenter;
    protected IConnector iConnector;
    /**
     * This is null when the config names no extension component, so every use below checks for
     * null first.
     */
    protected IExtensionComponent sdkExtension;
    /**
     * Taken from the presenter in init. The result methods below test it for null, so a report
     * made before init or without a callback is dropped.
     */
    protected YJAPI.SDKCallBack sdkCallBack;

    /**
     * Holds the params of the last pay call. The upload-pay-info and 401 actions reuse them, and
     * reset clears them, so those actions read whatever the latest pay call stored, or null after
     * reset.
     */
    private YJPayParams payParams;
    /**
     * Set while the play-time dialog is showing and cleared by that dialog's dismiss listener;
     * isShowTimeLimitTips reads it.
     */
    private boolean showingTimeLimitTips = false;

    private final IActionListener baseActionListener = new IActionListener() {
        @Override
        public void handleAction(int action, IActionContainer container, Bundle args) {
            // Codes of 30000 and above belong to the extension components and are dropped when
            // there are none. Smaller codes go to handleBaseAction, which subclasses extend.
            if (action >= 30000) {
                if (sdkExtension != null) {
                    sdkExtension.handleExtensionAction(action, container, args);
                }
            } else {
                handleBaseAction(action, container, args);
            }
        }
    };

    /**
     * Called each time a user plugin is set up on this SDK. The extension components are joined to
     * the SDK, its UI and the shared action listener.
     */
    @Override
    public void init(IPresenter presenter, IConnector connector) {
        iPresenter = presenter;
        iConnector = connector;
        sdkCallBack = presenter.getSDKCallBack();
        // onPostInit runs before the extension components are fetched, so at that point
        // sdkExtension still holds its value from any earlier init, or null the first time.
        onPostInit(presenter.getSDKConfig());
        // Once a queue has been built, repeated init calls get that same queue and initialise its
        // components again.
        sdkExtension = ExtensionComponentQueue.get();
        // Also published on YJState, so code outside this class can reach the same components.
        YJState.get().sdkExtension = sdkExtension;
        if (sdkExtension != null) {
            sdkExtension.setContext(YJState.get().getApplicationContext());
            sdkExtension.init(presenter, this);
            sdkExtension.setSDKUI(getOwnerUI());
            // Components send their actions through the shared set, so those actions reach this
            // SDK's baseActionListener as well as any other listeners.
            sdkExtension.setActionListener(ActionListenerSet.get());
        }
        // Registered under the class's simple name, so a later init replaces the earlier listener
        // in place rather than adding a second one.
        getOwnerUI().addActionListener(BaseSDK.class.getSimpleName(), baseActionListener);
    }

    /**
     * Set-up of the subclass, with the settings of grConfig.ini.
     */
    protected boolean onPostInit(YJSDKParams params) {
        return true;
    }

    protected abstract IUI getOwnerUI();

    protected Activity getMainActivity() {
        return YJState.get().getMainActivity();
    }

    /**
     * The container's Activity, or the game's main Activity when there is none.
     */
    public Activity getContainerActivity(IActionContainer container) {
        if (container != null && container.getActivity() != null) {
            return container.getActivity();
        }
        return getMainActivity();
    }

    /**
     * Reached through BaseUser.onPostLogin after each token reply. The extension components run
     * their login work first, then onLoginResult continues.
     */
    void onLoginFinished(final boolean isSuccess) {
        if (isSuccess) {
            // Extra metadata is fetched only after a successful login, and before the components
            // run.
            iPresenter.getExtraMetaData();
        }
        // Without components the result goes straight on. With them, onLoginResult runs only when
        // the last component calls its continuation, so a component that never calls it holds the
        // flow.
        if (sdkExtension == null) {
            onLoginResult(isSuccess);
            return;
        }
        sdkExtension.onLoginFinished(isSuccess, new IExtensionComponent.OnExecuteCallback() {
            @Override
            public Object onCallback() {
                onLoginResult(isSuccess);
                return null;
            }
        });
    }

    protected void onLoginResult(boolean isSuccess) {
    }

    /**
     * Hook after the registration of a new account.
     */
    @Override
    public void register(Activity activity) {
        Log.d("register");
    }

    /**
     * Asks whether to leave the game; leaving reports onExit to the game.
     */
    @Override
    public void exit(Activity activity) {
        ((BaseUI) getOwnerUI()).showDefaultExitDialog(activity, null, new YJExitDialogFragment.OnExitListener() {
            @Override
            public void onExit() {
                if (sdkCallBack != null) {
                    sdkCallBack.onExit();
                }
            }

            // Cancelling leaves the game running and reports nothing.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The extension components check the purchase first (e.g. a balance), then the pay dialog
     * offers the pay channels.
     */
    @Override
    public void pay(final Activity activity, final YJPayParams params) {
        // Stored before the chain starts so that the pay dialog's upload and expand-pay actions
        // later use these params.
        payParams = params;
        IExtensionComponent.OnExecuteCallback showPayDialog = new IExtensionComponent.OnExecuteCallback() {
            @Override
            public Object onCallback() {
                // The dialog receives sdkExtension, which is null when no component is configured.
                YJPayDialog dialog = new YJPayDialog(activity, params, sdkExtension);
                dialog.setActionListener(ActionListenerSet.get());
                dialog.show();
                return null;
            }
        };
        // With components, the dialog opens only after every beforePay has passed the continuation
        // on; without them it opens at once.
        if (sdkExtension != null) {
            sdkExtension.beforePay(activity, params, showPayDialog);
        } else {
            showPayDialog.onCallback();
        }
    }

    @Override
    public void switchAccount(Activity activity) {
        // The one-argument form passes logout type 0.
        switchUser(activity, 0);
    }

    @Override
    public void switchAccount(Activity activity, int logoutType) {
        switchUser(activity, logoutType);
    }

    /**
     * The base logs the user out; subclasses add what follows.
     */
    protected void switchUser(Activity activity, int action) {
        logout(activity);
    }

    @Override
    public void submitExtraData(Activity activity, YJUserExtraData extraData) {
        // Role data only reaches the extension components; with none configured the call does
        // nothing.
        if (sdkExtension != null) {
            sdkExtension.submitUserData(activity, extraData);
        }
    }

    /**
     * Turns on the SDK's debug output.
     */
    @Override
    public void getDebugLog() {
        Log.setLevel(android.util.Log.VERBOSE);
    }

    @Override
    public void reset() {
        // Forgets the pending pay params and lets every component drop its own state; the
        // listeners and the extension reference stay in place.
        payParams = null;
        if (sdkExtension != null) {
            sdkExtension.clear();
        }
    }

    /**
     * Drops the user's session and data and hides the float view; the saved account stays for the
     * next login dialog.
     */
    protected void clearAll() {
        iPresenter.clear(false);
        getOwnerUI().hideFloatView();
    }

    protected void logoutResultCallback() {
        if (sdkCallBack != null) {
            // Always reports 0 to the game as the logout result.
            sdkCallBack.onLogoutResult(0);
        }
    }

    protected void payResultCallback(int resultCode) {
        if (sdkCallBack != null) {
            sdkCallBack.onPayResult(resultCode);
        }
    }

    /**
     * The unread mail count the presenter keeps in its extras.
     */
    protected int getUnreadMessageCount() {
        Bundle extra = iPresenter.getExtra();
        // Gives 0 when the presenter has no extras or no count is stored.
        return extra == null ? 0 : extra.getInt("message_no_read_num", 0);
    }

    protected boolean isReqUserStatus() {
        return false;
    }

    protected void onMsgReadStateChanged() {
    }

    /**
     * Asks the server for the user's real-name and anti-addiction state; the answer goes to
     * onRealNameStateResult, successful when ret is 1 and data is present.
     */
    protected void checkRealNameState() {
        iConnector.getRealNameVerifiedState(new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                RealNameVerifiedResultBean result = (RealNameVerifiedResultBean) object;
                // A null reply, a ret other than 1 or missing data all count as failure. The reply
                // is passed on in every case, so an override must handle null.
                onRealNameStateResult(result != null && result.ret == 1 && result.data != null, result);
            }
        });
    }

    protected void onRealNameStateResult(boolean isSuccess, RealNameVerifiedResultBean result) {
    }

    /**
     * Called when the server limits the play time of the account. An adult (18 or over by the
     * birthday's year) may go on; a minor is stopped with -43, the teenager code. The outcome goes
     * to onPostAntiAddictionInterrupt and to callback when one is given.
     */
    protected void antiAddictionInterrupt(String uid, String birthday, RequestCallback callback) {
        boolean adult = false;
        // Only calendar years are compared: a birth year Y counts as adult for the whole of year
        // Y+18, whatever the month and day. A missing birthday, one shorter than four characters,
        // or one whose first four characters are not digits leaves adult false and is treated as a
        // minor.
        if (birthday != null && birthday.length() >= 4 && TextUtils.isDigitsOnly(birthday.substring(0, 4))) {
            int year = Integer.parseInt(birthday.substring(0, 4));
            adult = Calendar.getInstance().get(Calendar.YEAR) - year >= 18;
        }
        Log.d("antiAddictionInterrupt uid=" + uid + " adult=" + adult);
        // Action 0 means adult and -43 means minor; the uid goes in as the third argument, which
        // the hook names result.
        onPostAntiAddictionInterrupt(adult, adult ? 0 : -43, uid);
        if (callback != null) {
            // The flag is "antiAddiction" and the object is the adult result as a Boolean.
            callback.onRequestFinished("antiAddiction", adult);
        }
    }

    protected void onPostAntiAddictionInterrupt(boolean isSuccess, int action, String result) {
    }

    /**
     * true while the play-time tip is on screen.
     */
    protected boolean isShowTimeLimitTips() {
        return showingTimeLimitTips;
    }

    protected void showTimeLimitTips(Activity activity) {
        // Set before the dialog shows, so callers checking isShowTimeLimitTips see true at once
        // and can avoid opening a second tip.
        showingTimeLimitTips = true;
        getOwnerUI().showDialog(activity,
                ResLoader.getString(activity, "hx_pay_limit_health_tip_title"),
                ResLoader.getString(activity, "hx_login_limit_time_tip"),
                ResLoader.getString(activity, "yj_show_ensure"), null, null, null,
                new IDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog, int button) {
                        // Any dismissal, whichever button, clears the flag.
                        showingTimeLimitTips = false;
                    }
                });
    }

    /**
     * The actions of the user centre and the pay screens, for every code the SDK's own listener
     * leaves alone. Subclasses add codes and call through.
     */
    protected void handleBaseAction(final int code, final IActionContainer container, Bundle data) {
        final Activity activity = getContainerActivity(container);
        switch (code) {
            case ActionCode.ACTION_SWITCH_ACCOUNT:
                switchAccount(activity);
                break;
            case ActionCode.ACTION_SHOW_HOME_DIALOG:
                getOwnerUI().showHomeDialog(activity);
                break;
            case ActionCode.ACTION_SHOW_MAIL_DIALOG:
                getOwnerUI().showMailDialog(activity);
                break;
            case ActionCode.ACTION_SHOW_GIFT_DIALOG:
                getOwnerUI().showGiftDialog(activity);
                break;
            case ActionCode.ACTION_SHOW_CUSTOMER_DIALOG:
                getOwnerUI().showCustomerServiceDialog(activity);
                break;
            case ActionCode.ACTION_GOTO_ONLINE_CUSTOMER_SERVICE:
                // With no argument bundle, code 0 is passed.
                getOwnerUI().gotoOnlineCustomerService(activity, data == null ? 0 : data.getInt(ActionCode.Argument.ARGUMENT_KEY_CODE));
                break;
            case ActionCode.ACTION_REQUEST_MESSAGE_INFO:
                iConnector.getMessageInfo(notifier(code, container));
                break;
            case ActionCode.ACTION_REQUEST_UPDATE_MESSAGE_STATE:
                // Requires a non-null bundle that carries the message id.
                iConnector.updateMsgReadState(data.getString(ActionCode.Argument.ARGUMENT_KEY_MSG_ID), new RequestCallback() {
                    @Override
                    public void onRequestFinished(String flag, Object object) {
                        BaseResultBean result = (BaseResultBean) object;
                        Bundle extra = iPresenter.getExtra();
                        // The local unread count drops by one only when ret is 1 and the count is
                        // above zero, so it never goes negative: 3 becomes 2, and 0 stays 0.
                        if (result != null && result.ret == 1 && extra != null && getUnreadMessageCount() > 0) {
                            extra.putInt("message_no_read_num", getUnreadMessageCount() - 1);
                            onMsgReadStateChanged();
                        }
                        // The container is told in every case, and gets the raw reply even on
                        // failure.
                        if (container != null) {
                            container.notifyDataChanged(code, result);
                        }
                    }
                });
                break;
            case ActionCode.ACTION_REQUEST_GIFT_INFO:
                iConnector.getGiftInfo(notifier(code, container));
                break;
            case ActionCode.ACTION_REQUEST_GIFT_CODE:
                // Like the message-state action, this needs a bundle that carries the gift code.
                iConnector.getGiftCodeData(data.getString(ActionCode.Argument.ARGUMENT_KEY_GIFT_CODE), notifier(code, container));
                break;
            case ActionCode.ACTION_REQUEST_CUSTOMER: {
                // Without reported role data, the role id, role name and server id go out as empty
                // strings.
                YJUserExtraData role = YJState.get().getUserExtraData();
                iConnector.getCustomerServiceContact(activity, YJState.get().getUname(),
                        role == null ? "" : role.getRoleID(), role == null ? "" : role.getRoleName(),
                        role == null ? "" : role.getServerID(), notifier(code, container));
                break;
            }
            case ActionCode.ACTION_UPLOAD_WXPAY_INFO:
            case ActionCode.ACTION_UPLOAD_ALIPAY_INFO:
            case ActionCode.ACTION_UPLOAD_UPMPPAY_INFO:
                // All three channels share one request, told apart by the action code, and use the
                // params of the latest pay call.
                iConnector.uploadPayInfo(code, payParams, notifier(code, container));
                break;
            case 303:
                iConnector.getOrderPayState(data.getString("ActionCode.Argument.order"), new RequestCallback() {
                    @Override
                    public void onRequestFinished(String flag, Object object) {
                        BaseResultBean result = (BaseResultBean) object;
                        // Only ret 1 counts as paid. The components hear the outcome first, with
                        // payment type 0, and then the game gets success or failure.
                        boolean paid = result != null && result.ret == 1;
                        if (sdkExtension != null) {
                            sdkExtension.onPayResult(container, 0, paid, result);
                        }
                        payResultCallback(paid ? PAY_RESULT_SUCCESS : PAY_RESULT_FAILED);
                    }
                });
                break;
            case ActionCode.ACTION_SHOW_WXGZH_DIALOG: {
                Bundle extra = iPresenter.getExtra();
                // Requires the presenter's extras, which supply the public-account name and QR
                // code.
                getOwnerUI().showWxGzhDialog(activity, extra.getString("wx_gzh_name"), extra.getString("wx_gzh_qrcode"));
                break;
            }
            case 401: {
                // The payment type arrives as a decimal string; a missing or non-numeric value
                // throws NumberFormatException.
                final int paymentType = Integer.parseInt(data.getString("ActionCode.Argument.payType"));
                iConnector.expandPay(payParams, paymentType, new DefaultCallback<BaseResultBean>() {
                    @Override
                    public void onResult(String flag, BaseResultBean result) {
                        boolean paid = result != null && result.ret == 1;
                        if (sdkExtension != null) {
                            sdkExtension.onPayResult(container, paymentType, paid, result);
                        }
                        // Unlike the order-state check, a failed payment here tells the game
                        // nothing; only success closes the container and reports
                        // PAY_RESULT_SUCCESS.
                        if (paid) {
                            if (container != null) {
                                container.close();
                            }
                            payResultCallback(PAY_RESULT_SUCCESS);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hands a reply to the container that asked for it, under the same action code.
     */
    private RequestCallback notifier(final int code, final IActionContainer container) {
        // Replies are passed on untouched with no success check, and dropped when no container
        // asked.
        return new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                if (container != null) {
                    container.notifyDataChanged(code, object);
                }
            }
        };
    }

    @Override
    public void onCreate(Activity activity) {
        // Each lifecycle callback below only forwards to the extension components when there are
        // any; the remaining callbacks do nothing in this base.
        if (sdkExtension != null) {
            sdkExtension.onActivityCreated(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (sdkExtension != null) {
            sdkExtension.onActivityStarted(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (sdkExtension != null) {
            sdkExtension.onActivityResumed(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkExtension != null) {
            sdkExtension.onActivityPaused(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (sdkExtension != null) {
            sdkExtension.onActivityStopped(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkExtension != null) {
            sdkExtension.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (sdkExtension != null) {
            sdkExtension.onActivityNewIntent(activity, intent);
        }
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void handleIntent(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
