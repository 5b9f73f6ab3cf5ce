/*
 * Forwards game lifecycle events (launch, registration, role creation and level-up, payment, exit,
 * custom actions) to GismSDK through a lazily created singleton. init must run first: it reads the
 * app id and name from manifest metadata, configures GismSDK and sets isUCInit, which every report
 * method except customEvent checks before sending. A second init call only signals an app launch
 * and does not reconfigure. The OAID that GismSDK delivers asynchronously is stored in
 * DdyBaseInfo.OAID for other code to read.
 */
package com.cybevel.mobile.adreport;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.CustomGismEvent;

public class UCReportSdk {
    private static final String TAG = "GISM-LOGGER";
    private static UCReportSdk instance;
    /**
     * Filled by init from the DDY_UC_NAME and DDY_UC_ID metadata keys. An id of 0 or an empty name
     * means the package carries no UC configuration.
     */
    private static String UC_NAME;
    private static int UC_ID;
    private Context mContext;
    public static UCReportSdk getInstance() {
        if(instance == null) {
            instance = new UCReportSdk();
        }
        return instance;
    }
    /**
     * Becomes true only after GismSDK.init returns. It gates exitApp, payReport, registReport and
     * submitRoleReport, which all return silently while it is false.
     */
    private boolean isUCInit;

    /**
     * 自定义事件
     */
    public void customEvent(String actionName, String paramValue) {
        // The empty-string concatenation turns a null actionName or paramValue into the text
        // "null" instead of passing null on.
        CustomGismEvent event = GismEventBuilder.onCustomEvent()
                .action("" + actionName)
                .putKeyValue("param", "" + paramValue).build();
        GismSDK.onEvent(event);
    }

    /**
     * 4、退出游戏
     */
    public void exitApp() {
        if(!isUCInit) {
            return;
        }
        GismSDK.onExitApp();
        Log.i(TAG, "uc sdk exit  success!!");
    }

    /**
     * 1、初始化
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        //sdk已经初始化情况，直接调用uc启动
        if(isUCInit) {
            GismSDK.onLaunchApp();
            return;
        }
        UC_ID = DdyUtil.getIntFromMateData(mContext,"DDY_UC_ID");
        UC_NAME = DdyUtil.getStringFromMateData(mContext,"DDY_UC_NAME");
        Log.i(TAG,"UC_ID:"+UC_ID + ";UC_NAME:"+UC_NAME);
        // If either key is missing the flag stays false, so every later gated report does nothing.
        if(UC_ID == 0 || UC_NAME == null || TextUtils.isEmpty(UC_NAME)) {
            isUCInit = false;
            Log.i( "The apk " +
                    "does not contain UC sdk!");
            return;
        }
        // The cast requires the passed context to be the Application object. Any other Context
        // throws ClassCastException here, before isUCInit is set.
        GismConfig config =
                GismConfig.newBuilder((Application) context)
                .appID(""+UC_ID)
                .appName(UC_NAME)
                .appChannel("pelrovio_uc")
                .build();
        GismSDK.init(config);
        // The callback can arrive after init returns, so DdyBaseInfo.OAID may still be unset
        // immediately after this call.
        GismSDK.getOaid(new onOaidGetCallback() {
            @Override
            public void onOaidGet(String oaid) {
                DdyBaseInfo.OAID = oaid;
            }
        });
        isUCInit = true;
        Log.i(TAG, "uc sdk init success!!");

    }

    /**
     * 5、支付上报
     * @param username
     * @param pay
     */
    public void payReport(String username, DdyPayParams pay) {
        if(!isUCInit) {
            return;
        }
        // Always reports a successful payment and uses the product name as both content type and
        // content name. username is not sent.
        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                .isPaySuccess(true)
                .payAmount(pay.getPrice())
                .contentType(pay.getProductName())
                .contentName(pay.getProductName())
                .contentNum(pay.getBuyNum())
                .build());
        Log.i(TAG, "uc sdk pay report success!!");

    }

    /**
     * 3、注册上报
     * @param username
     * @param type
     */
    public void registReport(String username, String type) {
        if(!isUCInit) {
            return;
        }
        // Always reports success with the given type. username is not sent.
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(type).build());
        Log.i(TAG, "uc sdk regist report success!!");

    }

    /**
     * 6、角色上报
     * @param type
     * @param roleName
     * @param roleLevel
     */
    public void submitRoleReport(int type, String roleName, int roleLevel) {
        if(!isUCInit) {
            return;
        }
        // Type values other than these two are ignored. roleName is never sent, and the level is
        // sent only for ROLE_UPDATE.
        if(type == DDYReportSDk.CREATE_ROLE) {
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
            Log.i(TAG, "uc sdk create role success!!");
        }else if(type == DDYReportSDk.ROLE_UPDATE) {
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(roleLevel).build());
            Log.i(TAG, "uc sdk role update success!!");
        }

    }
}
