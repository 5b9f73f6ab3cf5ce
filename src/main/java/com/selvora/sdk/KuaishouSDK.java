/*
 * A singleton YJSDK subclass that hooks base SDK events into KsReportDataHelper. onPostInit
 * creates the helper and initializes TurboAgent. After that, submitExtraData, pay, register and
 * payResultCallback each call the base class and report an event. The params of the latest pay
 * call are kept so that a later success callback can report that order's price.
 */
package com.selvora.sdk;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJUserExtraData;

public class KuaishouSDK extends YJSDK {

    /**
     * Created on the first getInstance call and shared by KuaishouPay and KuaishouUser.
     */
    private static KuaishouSDK instance;
    /**
     * Set by each pay call and read by payResultCallback. It stays null if pay was never called,
     * and onPurchase then only logs.
     */
    private YJPayParams payParams;
    private KsReportDataHelper ksReportDataHelper;

    public static KuaishouSDK getInstance() {
        if (instance == null) {
            instance = new KuaishouSDK();
        }
        return instance;
    }

    @Override
    protected boolean onPostInit(YJSDKParams initParams) {
        ksReportDataHelper = new KsReportDataHelper(iPresenter, iConnector, initParams);
        ksReportDataHelper.initKuaishouSDK(getMainActivity());
        return super.onPostInit(initParams);
    }

    @Override
    public void submitExtraData(Activity activity, YJUserExtraData data) {
        super.submitExtraData(activity, data);

        if(ksReportDataHelper != null) {
            ksReportDataHelper.reportData(KsReportDataHelper.EVENT_START,data);
        }
    }

    @Override
    public void pay(Activity activity, YJPayParams payParams) {
        this.payParams = payParams;
        // Reported before the base pay call. EVENT_PURCHASE has no handler in the helper, so no
        // TurboAgent call follows.
        if (ksReportDataHelper != null) {
            ksReportDataHelper.reportData(KsReportDataHelper.EVENT_PURCHASE, payParams);
        }
        super.pay(activity, payParams);
    }

    @Override
    public void register(Activity activity) {
        super.register(activity);
        ksReportDataHelper.reportData(KsReportDataHelper.EVENT_REGISTER);
    }

    @Override
    protected void payResultCallback(int resultCode) {
        super.payResultCallback(resultCode);
        // -153: 支付成功
        if(resultCode == -153){
            // The price comes from the most recent pay call, not from the result code.
            if(ksReportDataHelper != null){
                ksReportDataHelper.reportData(KsReportDataHelper.EVENT_PAY_SUCCESS, payParams);
            }
        }
    }

    @Override
    protected void onLoginResult(boolean isSuccess) {
        super.onLoginResult(isSuccess);
    }
}
