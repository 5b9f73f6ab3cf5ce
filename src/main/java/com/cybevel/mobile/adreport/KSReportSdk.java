/*
 * Reports activation, page resume and pause, orders, payments, registration and role events to the
 * Kuaishou TurboAgent SDK. init reads an app id and name from manifest metadata, builds a
 * TurboConfig and initializes TurboAgent. It then immediately records app activation and a resume
 * for the init context. The isKsInit flag gates every report method, so nothing is sent when the
 * metadata is absent. The device OAID reaches the SDK through a proxy that reads DdyBaseInfo.OAID.
 */
package com.cybevel.mobile.adreport;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KSReportSdk {
    private static KSReportSdk instance;
    private Context mContext;

    private static final String TAG = "KS_LOG_1";
    private boolean isKsInit;
    private static String KS_NAME;
    private static int KS_ID;

    public static KSReportSdk getInstance() {
        if (instance == null) {
            instance = new KSReportSdk();
        }
        return instance;
    }

    /**
     * 快手初始化
     */
    public void init(Context ctx) {
        if (isKsInit)
            return;
        // The guard runs first, so a repeat call keeps the original context.
        this.mContext = ctx;

        KS_ID = DdyUtil.getIntFromMateData(mContext, "DDY_KS_ID");
        KS_NAME = DdyUtil.getStringFromMateData(mContext, "DDY_KS_NAME");

        // A missing id or name leaves the SDK off and lets init be tried again.
        if (KS_ID == 0
                || KS_NAME == null
                || TextUtils.isEmpty(KS_NAME)) {
            isKsInit = false;
            Log.i("The apk does not contain KS sdk!");
            return;
        }

        Log.i(TAG, "KS_ID:" + KS_ID + ";KS_NAME:" + KS_NAME);

        // The channel is a fixed string and debug output is enabled for every build.
        TurboConfig.TurboConfigBuilder config = TurboConfig.TurboConfigBuilder
                .create(mContext) //传递上下文Context
                .setAppId(KS_ID + "") //传递APP ID
                .setAppName(KS_NAME) //传递APP Name
                .setAppChannel("ddy2.0")
                .setEnableDebug(true)
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        // Read each time the SDK asks, so it returns whatever DdyBaseInfo.OAID
                        // holds at that moment.
                        return DdyBaseInfo.OAID;
                    }
                });
        //初始化SDK
        TurboAgent.init(config.build());
        // Set before the calls below, because onResumeReport returns early while the flag is
        // false.
        isKsInit = true;

        //首次安装激活
        TurboAgent.onAppActive();
        // The cast throws ClassCastException if init was given a non-Activity context such as the
        // Application.
        onResumeReport((Activity) mContext);

        Log.i(TAG, "ks sdk init success");
    }


    /**
     * 支付上报
     */
    public void payReport(String username, DdyPayParams payParams, boolean isTest) {
        if (!isKsInit)
            return;

        TurboAgent.onPay(payParams.getPrice());
        Log.i(TAG, "ks sdk  pay   success");
    }

    /**
     * 注册上报
     */
    public void registReport(String username, String createType) {
        if (!isKsInit)
            return;

        TurboAgent.onRegister();
        Log.i(TAG, "ks sdk   regist  success");
    }

    public void getOrderReport(DdyPayParams payParams) {
        if (!isKsInit)
            return;

        // An order submission reports the price alone, with no success check.
        TurboAgent.onOrderSubmit(payParams.getPrice());
        Log.i(TAG, "ks sdk  getorder   success");
    }

    /**
     * on resume 上报
     */
    public void onResumeReport(Activity activity) {
        if (!isKsInit)
            return;

        TurboAgent.onPageResume(activity);
        Log.i(TAG, "ks sdk  onresume   success");

    }

    public void onPauseReport(Activity activity) {
        if (!isKsInit)
            return;

        TurboAgent.onPagePause(activity);
        Log.i(TAG, "ks sdk  onpause   success");
    }

    public void submitRoleReport(int event, String roleName, int roleLevel) {
        if (!isKsInit)
            return;

        // Creation sends only the role name and an upgrade only the level. The two checks are
        // separate, but a code cannot match both.
        if (event == DDYReportSDk.CREATE_ROLE) {
            //创建角色时上报
            TurboAgent.onGameCreateRole(roleName);

            Log.i(TAG, "ks sdk  create role   success");
        }
        if (event == DDYReportSDk.ROLE_UPDATE) {
            //角色升级时上报
            TurboAgent.onGameUpgradeRole(roleLevel);

            Log.i(TAG, "ks sdk  roleleve  update   success");
        }
    }
}
