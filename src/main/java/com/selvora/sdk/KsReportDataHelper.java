/*
 * Forwards game lifecycle events to the TurboAgent reporting library. KuaishouSDK builds one
 * helper from its init params and calls initKuaishouSDK in onPostInit, before it sends any report.
 * After that, reportData takes an event code and an optional payload, and doReport keeps only the
 * first payload item. request2KS then picks the TurboAgent call by code: app activation, role
 * creation, role upgrade, registration or payment amount. Every exception raised while reporting
 * is caught and printed, so callers never see a reporting failure.
 */
package com.selvora.sdk;

import android.content.Context;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.selvora.common.Log;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;

import org.json.JSONException;

public class KsReportDataHelper {

    /**
     * Event codes passed to reportData. EVENT_PURCHASE has no case in request2KS, so it falls to
     * the default branch and triggers no TurboAgent call.
     */
    public static final int EVENT_START = 1000;
    public static final int EVENT_REGISTER = 1001;
    public static final int EVENT_PURCHASE = 1002;
    public static final int EVENT_PAY_SUCCESS = 1003;
    private OnPostResultListener postResultListener;   //这个接口用来调用提交激活接口后，被回调执行一些额外需要执行的东西
    private String ksAppid;
    private String ksAppname;
    /**
     * A boxed flag read from the init params. It is passed to TurboConfig as the debug switch and
     * also gates every ksLog message.
     */
    private Boolean debugMode;



    private final IPresenter mPresenter;
    private final IConnector mConnector;
    /**
     * Passed as the app channel when TurboAgent is configured.
     */
    private String CHANNEL_NAME = "91duoyu";



    /**
     * Only stores configuration here. TurboAgent is not touched until initKuaishouSDK runs.
     */
    public KsReportDataHelper(IPresenter presenter, IConnector connector, YJSDKParams initParams) {
        mPresenter = presenter;
        mConnector = connector;
        this.ksAppid = initParams.getString("KUAISHOU_APPID");
        this.ksAppname = initParams.getString("KUAISHOU_APPNAME");
        this.debugMode = initParams.getBoolean("KUAISHOU_DEBUG_MODE");
        if (postResultListener != null) {
            postResultListener.onResult();
            postResultListener = null;
        }
    }

    /**
     * Reports synchronously first. It then installs a new listener that, when invoked, logs the
     * agent id obtained from the presenter.
     */
    public final void reportData(int eventCode, Object... data) {
        doReport(eventCode, data);
        postResultListener = null;
        postResultListener = new OnPostResultListener() {
            @Override
            public void onResult() {
                String agentId = mPresenter.getAgentId();
                ksLog("onResult postResultListener" + agentId);
            }
        };
    }

    public final void initKuaishouSDK(Context context) {
        // Builds the TurboAgent config from the app id and name read in the constructor, the fixed
        // channel and the debug flag.
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                .setAppId(ksAppid)
                .setAppName(ksAppname)
                .setAppChannel(CHANNEL_NAME)
                .setEnableDebug(debugMode)
                .build());
        ksLog("ksAppid: " + ksAppid);
        ksLog("ksAppname: " + ksAppname);
    }

    /**
     *
     * @param eventType 事件类型
     * @param data  数据，只取第一个
     */
    // 所有的上报 走这里
    private void doReport(int eventType, Object... data) {
        // Catches anything thrown while picking the payload, so reportData never throws.
        try {
            Object dataObject = null;
            ksLog("【doReport】");
            // Null or empty varargs leave dataObject null. For example, reportData(EVENT_REGISTER)
            // reaches request2KS with data null.
            if (data != null && data.length > 0) {
                dataObject = data[0];
            }
            ksLog("【doReport】——");
            request2KS(eventType,dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void request2KS(int eventType, Object data)  {
        try {
            ksLog("【doReport】" + eventType);
            switch (eventType) {
                case EVENT_START: //开始激活
                    onStartApp(data);
                    break;
                case EVENT_REGISTER: //注册
                    TurboAgent.onRegister();
                    break;
                case EVENT_PAY_SUCCESS: //付费成功
                    onPurchase(data);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onStartApp(Object data) throws JSONException {
        // Null start data means plain app activation. Non-null data is cast to YJUserExtraData,
        // and a wrong type throws ClassCastException, which request2KS catches.
        if (data == null) {
            ksLog("【doReport】null");
            TurboAgent.onAppActive();
        } else {
            YJUserExtraData extraData = (YJUserExtraData) data;
            ksLog("【doReport】" + extraData.getDataType());
            // Only data types 2 and 4 produce a report. Any other type is logged and dropped.
            switch (extraData.getDataType()) {
                case 2: // 创建角色
                    TurboAgent.onGameCreateRole(extraData.getRoleName());
                    break;
                case 4: // 角色升级
                    TurboAgent.onGameUpgradeRole(extraData.getRoleLevel());
                    break;
                default:

                    break;
            }
        }
    }

    private void onPurchase(Object data) throws JSONException {
        // Casting null is legal in Java, so null data passes the cast and reaches the else branch.
        YJPayParams yjPayParams = (YJPayParams) data;
        if (data != null) {
            TurboAgent.onPay(yjPayParams.getPrice());
        } else {
            ksLog("onPurchase，data is null, no more action");
        }
    }

    private void onPurchaseSuccess(Object data) throws JSONException {
        YJPayParams yjPayParams = (YJPayParams) data;
        if (data != null) {
            TurboAgent.onOrderPayed(yjPayParams.getPrice());
        } else {
            ksLog("onPurchaseSuccess，data is null, no more action");
        }
    }

    private void ksLog(String msg) {
        // Unboxes debugMode on every call.
        if (debugMode) {
            Log.e(msg);
        }
    }

    interface OnPostResultListener {
        void onResult();
    }
}
