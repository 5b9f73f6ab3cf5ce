/*
 * Turns the replies of finished network requests into SDK state and callbacks. onRequestFinished
 * picks a handler by the request flag ("getLoginType", "token", "pay" or "order"), hides the
 * progress dialog, then passes the parsed result to the OnResponseListener. The login-type reply
 * has to be handled first, because it sets pluginEventHandler, ui and mActivityListener, and the
 * token and order handlers use them. currentPayParams has to be set before a "pay" or "order"
 * reply arrives, since both handlers write into it. Failures reach the game through
 * YJAPI.SDKCallBack codes: -6 for init and -150 for pay.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.common.StringUtils;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.OrderIdResultBean;
import com.selvora.game.sdk.net.model.PayStateResultBean;
import com.selvora.game.sdk.plugin.PluginEventHandler;
import com.selvora.mobile.utils.Utils;

class SDKRequestCallback implements RequestCallback {

    private YJAPI.SDKCallBack mCallBack;
    private YJPayParams currentPayParams;
    private boolean useH5SDK = false;
    private Activity mActivity;
    /**
     * Values written to currentPayParams.type. Only PAY_TYPE_DEFAULT makes the delayed pay event
     * pass true as its last argument.
     */
    private static final int PAY_TYPE_THIRD = 0, PAY_TYPE_DEFAULT = 1;
    private final int TYPE_UNKNOWN = -1;
    /**
     * Holds TYPE_UNKNOWN (-1) until a login-type reply parses to another value, and
     * isUnknownLoginType reports that state.
     */
    private int loginType = TYPE_UNKNOWN;
    private IPresenter mPresenter;
    private IUI ui;
    /**
     * Comes from onGameActivated while a login-type reply is handled. ui and mActivityListener are
     * read from it just after.
     */
    private PluginEventHandler pluginEventHandler;
    private IActivityListener mActivityListener;
    private OnResponseListener onResponseListener;

    /**
     * The presenter keeps the token after a good login and is cleared with true after a failed
     * one.
     */
    public SDKRequestCallback(@NonNull IPresenter presenter) {
        this.mPresenter = presenter;
    }

    public boolean isUnknownLoginType() {
        return loginType == TYPE_UNKNOWN;
    }

    public void setSDKCallback(YJAPI.SDKCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void useH5SDK(boolean enable) {
        this.useH5SDK = enable;
    }

    public IActivityListener getActivityListener() {
        return mActivityListener;
    }

    public void setCurrentPayParams(YJPayParams payParams) {
        this.currentPayParams = payParams;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }



    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }



    @Override
    public void onRequestFinished(String flag, Object object) {
        Log.d("onRequestFinished: flag==" + flag);
        dismissProgress();
        if (flag.equals("getLoginType")) {
            int loginType = onLoginTypeResponse(object);
            if (onResponseListener != null) {
                onResponseListener.onLoginTypeResponse(loginType);
            }
        } else if (flag.equals("token")) {
            YJToken token = onGetTokenResponse(object);
            if (onResponseListener != null) {
                onResponseListener.onTokenResponse(token);
            }
        } else if (flag.equals("pay")) {
            boolean res = onPayTypeResponse(object);
            if (onResponseListener != null) {
                onResponseListener.onPayTypeResponse(res, currentPayParams);
            }
        } else if (flag.equals("order")) {
            String res = onGetOrderResponse(object);
            if (onResponseListener != null) {
                onResponseListener.onCreateOrderResponse(res);
            }
        }
    }

    /**
     * The reply is a decimal string. An empty reply, or one that Integer.valueOf rejects, reports
     * onInitResult(-6) and returns -1. For example, "1" reloads the user plugin with false and
     * reports 0, and "7" becomes LOGIN_TYPE_THIRD (0) with no reload. When useH5SDK is on, any
     * valid value is replaced by LOGIN_TYPE_H5 and the plugin reloads with true.
     */
    private int onLoginTypeResponse(Object object) {
        dismissProgress();
        String res = (String) object;
        // Reset first, so a reply that fails to parse leaves the unknown state and not the last
        // login type.
        loginType = TYPE_UNKNOWN;
        Log.d("onLoginTypeResponse: " + res);
        if (TextUtils.isEmpty(res)) {
            if (mCallBack != null) {
                mCallBack.onInitResult(-6);
            }
        } else {
            try {
                loginType = Integer.valueOf(res);
                // A reply of "-1" parses fine but skips all setup and reports no init result at
                // all.
                if (loginType != TYPE_UNKNOWN) {
                    if (onResponseListener != null) {
                        pluginEventHandler = onResponseListener.onGameActivated();
                    }
                    if (useH5SDK) {
                        loginType = YJConstants.LOGIN_TYPE_H5;
                    }

                    switch (loginType) {

                        case YJConstants.LOGIN_TYPE_DEFAULT:
                            pluginEventHandler.reloadUserPlugin(false);
                            break;
                        case YJConstants.LOGIN_TYPE_H5:
                            pluginEventHandler.reloadUserPlugin(true);
                            break;
                        default:
                            loginType = YJConstants.LOGIN_TYPE_THIRD;
                            break;
                    }
                    // Read after the reload so that the UI and activity listener belong to the
                    // plugin that was just loaded.
                    ui = pluginEventHandler.getPluginUI();
                    mActivityListener = pluginEventHandler.getActivityListener();
                    if (mCallBack != null) {
                        mCallBack.onInitResult(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallBack != null) {
                    mCallBack.onInitResult(-6);
                }
            }
        }
        return loginType;
    }

    /**
     * A login counts as good only when ret == 1 and data is non-null. The token is then marked
     * successful, stored in the presenter, and the presenter's logged flag is copied into YJState.
     * Otherwise the presenter is cleared, a new empty YJToken is returned and any server message
     * is shown as a toast. The game callback receives the token in both cases, but the plugin
     * hears of it only if the plugin has finished init.
     */
    private YJToken onGetTokenResponse(Object object) {
        Log.i("user is logining now");
        BaseResultBean<YJToken> bean = (BaseResultBean<YJToken>) object;
        YJToken token = null;
        if (bean != null && bean.ret == 1 && bean.data != null) {
            token = bean.data;
            token.setSuc(true);
            mPresenter.setToken(token);
            YJState.get().isLogged = mPresenter.isLogged();
        } else {
            mPresenter.clear(true);
            token = new YJToken();
            if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                ui.showToast(getActivity(), bean.msg);
            }
        }
        if (pluginEventHandler.isInitOK()) {
            // The user ID turned into text, for example 12345 becomes "12345".
            String uid = String.valueOf(token.getUserID());
            pluginEventHandler.event().onLoginFinished(token.isSuc(), uid, mPresenter.getUserInfo());
        }
        if (mCallBack != null) {
            mCallBack.onLoginResult(token);
        }
        return token;
    }

    /**
     * A numeric reply picks the type: "1" gives PAY_TYPE_DEFAULT and any other number, such as "0"
     * or "2", gives PAY_TYPE_THIRD. Any other text is parsed as a PayStateResultBean JSON. If that
     * gives null, pay code -150 is reported and false is returned. An empty reply returns false
     * and reports nothing.
     */
    private boolean onPayTypeResponse(Object object) {
        String payType = (String) object;
        boolean result = false;
        if (!TextUtils.isEmpty(payType)) {
            if(StringUtils.isNumeric(payType)){
                if(payType.equals("1")){
                    currentPayParams.type=PAY_TYPE_DEFAULT;
                }else{
                    currentPayParams.type = PAY_TYPE_THIRD;
                }
                result = true;
            }else{
                PayStateResultBean dataBean = Utils.fromJson(payType, PayStateResultBean.class);
                if(dataBean==null){
                    if (mCallBack != null) {
                        mCallBack.onPayResult(-150);
                    }
                }else{
                    // The ratio is always copied. The hide flags change only when payInfo is
                    // present, so without it they keep their earlier values.
                    currentPayParams.setRatio(dataBean.ratio);
                    if(dataBean.payInfo!=null){
                        currentPayParams.setHideAlipay(dataBean.payInfo.hideAlipay);
                        currentPayParams.setHideWx(dataBean.payInfo.hideWx);
                        currentPayParams.setHideUpmp(dataBean.payInfo.hideUnionPay);
                    }
                    // The JSON result is stored as it is, not mapped onto the two PAY_TYPE
                    // constants.
                    currentPayParams.type = dataBean.result;
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Success needs ret == 1 and non-null data. The order fields are then copied into
     * currentPayParams and the payment is scheduled. ret == -1 means payment is limited for this
     * user: the limit dialog, or for an unverified user the real-name tip, is shown and null is
     * returned. Any other reply reports pay code -150 and returns null.
     */
    private String onGetOrderResponse(Object object) {
        BaseResultBean<OrderIdResultBean> json = (BaseResultBean<OrderIdResultBean>) object;
        String orderID=null;
        // This passes when ret == 1 with data, or when ret == -1 with or without data. ret == 1
        // with null data, or ret == 0, falls to the -150 branch.
        if (json != null && (json.ret == 1 && json.data != null || json.ret == -1)) {
            if (json != null && json.ret == 1) {//成功
                // This tip is shown only for a user who needs a check and is not real-name
                // verified. The order fields are still copied and the payment is still scheduled.
                if (mPresenter.getUserInfo().getCheck_verified() > 0&&!YJState.get().isRealNameVerified()) {
                    ui.showAutoCloseTip(getActivity(), ResLoader.getString(getActivity(), "hx_pay_limit_health_tip_title"), ResLoader.getString(getActivity(), "hx_pay_limit_not_vertify_name"), null, new Runnable() {
                        @Override
                        public void run() {
                            ui.showRealNameFragment(getActivity(), -1, true, null);
                        }
                    });
                }
                OrderIdResultBean orderIdResultBean = json.data;
                orderID = orderIdResultBean.orderID;
                currentPayParams.setOrderID(orderIdResultBean.orderID);
                currentPayParams.setExtension(orderIdResultBean.ext);
                currentPayParams.setDiscount(orderIdResultBean.discount);
                currentPayParams.setPaidAmount(orderIdResultBean.paidAmount);
                currentPayParams.setProductId(orderIdResultBean.productid);
                currentPayParams.setPayNotifyUrl(orderIdResultBean.notifyUrl);

                // new Handler() ties itself to the calling thread's Looper, so this reply must
                // arrive on a thread that has one. The pay event runs 1000 ms later, and only if
                // the plugin finished init. If it did not, nothing is paid and nothing is
                // reported.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pluginEventHandler.isInitOK()) {
                            Log.d("pay type==="+currentPayParams.type);
                            // currentPayParams is read when the runnable runs, so changes made
                            // during the delay are used.
                            pluginEventHandler.event().pay(getActivity(),currentPayParams,currentPayParams.type==PAY_TYPE_DEFAULT);
                        }
                    }
                }, 1000);
            } else if (json != null && json.ret == -1) {
                // Verified users get the limit dialog. Unverified users get the tip, whose
                // runnable opens the real-name screen.
                if (YJState.get().isRealNameVerified()) {
                    ui.showDefaultDialog(getActivity(), ResLoader.getString(getActivity(), "yj_pay_limit_title_text"), ResLoader.getString(getActivity(), "yj_pay_limit_content_text"), null);
                } else {
                    ui.showAutoCloseTip(getActivity(), ResLoader.getString(getActivity(), "hx_pay_limit_health_tip_title"), ResLoader.getString(getActivity(), "hx_pay_limit_not_vertify_name"), null, new Runnable() {
                        @Override
                        public void run() {
                            ui.showRealNameFragment(getActivity(), -1, true, null);
                        }
                    });
                }
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onPayResult(-150);
            }
        }
        return orderID;
    }

    public void showProgress(String msg) {
        showProgress(getActivity(), msg);
    }

    /**
     * When no activity has been set, this falls back to the main activity kept in YJState.
     */
    private Activity getActivity() {
        return mActivity == null ? YJState.get().getMainActivity() : mActivity;
    }

    /**
     * Remembers the activity for later dialogs. Nothing is shown until a login-type reply has set
     * ui.
     */
    public void showProgress(Activity activity, String msg){
        setActivity(activity);
        if (ui != null) {
            ui.showProgress(activity, msg);
        }
    }

    public void dismissProgress() {
        if (ui != null) {
            ui.dismissProgress();
        }
    }

    /**
     * onGameActivated must return the plugin handler that the login-type handler uses next. The
     * other methods receive each parsed reply.
     */
    public interface OnResponseListener{
        PluginEventHandler onGameActivated();
        void onLoginTypeResponse(int loginType);
        void onTokenResponse(YJToken token);
        void onPayTypeResponse(boolean res, YJPayParams currentPayParams);
        void onCreateOrderResponse(String orderId);
    }
}
