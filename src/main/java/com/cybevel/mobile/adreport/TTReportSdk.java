/*
 * Reports game events (login, role creation and level-up, registration, checkout, purchase, page
 * resume and pause) to the AppLog game-report SDK. init reads an app id and name from manifest
 * metadata. When both are present, it configures and starts AppLog with custom header fields, then
 * sets isTTInit. Most report methods check that flag, while resume and pause check the metadata
 * values directly. Purchases are reported only after a server lookup through PayService returns 0
 * for the user and order.
 */
package com.cybevel.mobile.adreport;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.service.PayService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;

import java.util.HashMap;

/**
 * 头条电玩上报sdk
 */

public class TTReportSdk {

    private final static String TAG = TTReportSdk.class.getSimpleName();

    private static TTReportSdk instance;
    private Context mContext;
    private boolean isTTInit;
    private static int TT_ID;
    private static String TT_NAME;

    public static TTReportSdk getInstance() {
        if (instance == null) {
            instance = new TTReportSdk();
        }
        return instance;
    }

    /**
     * 头条电玩 上报初始化
     */
    public void init(Context ctx) {
        // Stored before the guard, so every call replaces the context even once initialized.
        this.mContext = ctx;

        //判断是否已经初始化
        if (isTTInit) {
            return;
        }

        TT_ID = DdyUtil.getIntFromMateData(mContext, "DDY_TT_ID");
        TT_NAME = DdyUtil.getStringFromMateData(mContext, "DDY_TT_NAME");

        Log.i(TAG, "TT_ID:" + TT_ID + "    TT_NAME:" + TT_NAME);

        // A missing id or name leaves isTTInit false and lets a later init try again.
        if (TT_ID == 0
                || TT_NAME == null
                || TextUtils.isEmpty(TT_NAME)) {
            isTTInit = false;
            Log.i("The apk does not contain TouTiao sdk!");
            return;
        }

        // The numeric id is passed to AppLog as a string.
        final InitConfig config = new InitConfig("" + TT_ID, TT_NAME);
        //设置上报
        config.setUriConfig(0);
        config.setEnablePlay(true);//开启游戏上报
        config.setAbEnable(true);
        config.setAutoStart(true);
        // SDK log messages are written to the Android log under the TTReport tag.
        config.setLogger(new ILogger() {
            @Override
            public void log(String message, Throwable throwable) {
                android.util.Log.i("TTReport", "" + message);
            }
        });
        config.setEnablePlay(true);

        AppLog.init(mContext, config);

        //自定义Header
        HashMap<String, Object> header = new HashMap<>();
        // Header fields attached through setHeaderInfo; the game id is the value of
        // DdyBaseInfo.DDY_APPID at init time.
        header.put("developer", "developer-example2");//必填
        header.put("tt-appid", TT_ID);//头条APPID
        header.put("tt-appname", TT_NAME);//头条APP名称
        header.put("game_id", DdyBaseInfo.DDY_APPID);//游戏APPID

        AppLog.setHeaderInfo(header);

        // Set last, so reports stay off if anything above throws.
        isTTInit = true;

        Log.i(TAG, "ddy toutiao sdk init success");
    }

    /**
     * 头条电玩 登陆上报
     */
    public void loginReport(String username) {
        if (!isTTInit)
            return;

        // A null username becomes the text "null" through string concatenation.
        GameReportHelper.onEventLogin("" + username, true);
        Log.i(TAG, "ddy toutiao sdk login success");
    }


    /**
     * 头条电玩  创建角色 升级角色上报
     */
    public void roleEvent(int eventType, int roleLevel, String roleName) {
        if (!isTTInit)
            return;

        // Codes other than 1 and 2 are ignored.
        if (eventType == DDYReportSDk.CREATE_ROLE) {
            //角色创建时上报
            GameReportHelper.onEventCreateGameRole("" + roleName);
            Log.i(TAG, "ddy toutiao sdk createrole success");
        }

        if (eventType == DDYReportSDk.ROLE_UPDATE) {
            //角色升级时上报
            GameReportHelper.onEventUpdateLevel(roleLevel);
            Log.i(TAG, "ddy toutiao sdk role update success");
        }
    }

    /**
     * 头条电玩  支付上报
     */
    public void payReport(String userName, DdyPayParams pay, boolean isPaySuccess) {
        if(!isTTInit )
            return;

        // Skips null params, prices of 1 or less and unsuccessful payments: a price of 1 is
        // dropped, while 6 goes on to the server check.
        if (pay == null || pay.getPrice() <= 1 || !isPaySuccess) {
            Log.i(TAG, "ddy toutiao sdk payreport fail--->Not satisfied with conditions");
            return;
        }
        // The purchase event is sent only from this callback, after the server answers for this
        // user and order.
        PayService.getInstance().getRegInfo(userName, pay.getOrderID(), new HttpStringCallBack() {
            @Override
            public void onError(int ret, String msg) {
                Log.i(TAG, "ddy toutiao sdk payreport fail");
            }

            @Override
            public void onSuccess(String obj) {
                // The response body must be an integer; a non-numeric body makes parseInt throw
                // NumberFormatException inside the callback.
                int join = Integer.parseInt(obj);

                Log.i(TAG, "" + obj);

                // A result of 0 lets the report go ahead; any other value is logged as not an
                // initial registration and nothing is sent.
                if (join == 0) {

                    // The product name is passed twice, and any fractional part of the price is
                    // dropped, so 6.9 is sent as 6.
                    GameReportHelper.onEventPurchase("" + pay.getProductName(), "" + pay.getProductName(),
                            "" + pay.getProductId(), pay.getBuyNum(), "payChannel", "RMB", true, Double.valueOf(pay.getPrice()).intValue());
                    Log.i(TAG, "ddy toutiao sdk payreport success");
                } else {
                    Log.i(TAG, "ddy toutiao sdk payreport fail-->Non initial registration!!");
                }

            }
        });

    }


    /**
     * 头条电玩  注册上报
     */
    public void registReport(String userName, String way) {
        if (!isTTInit)
            return;

        GameReportHelper.onEventRegister(way, true);
        Log.i(TAG, "ddy toutiao sdk regist success");
    }


    public void getOrderReport(DdyPayParams pay) {
        if (!isTTInit)
            return;

        // Uses the same price truncation as the purchase report, but with no price or success
        // filter.
        GameReportHelper.onEventCheckOut("" + pay.getProductName(), "" + pay.getProductName(),
                "" + pay.getProductId(), pay.getBuyNum(), true, "payChannel", "RMB", true, Double.valueOf(pay.getPrice()).intValue());

        Log.i(TAG, "ddy toutiao sdk getorder success");
    }


    /**
     * 在Resume的地方调用onResume
     */

    public void onResumReport(Activity activity) {
        // Before init, TT_ID is 0, so this returns; after a successful init, this check agrees
        // with isTTInit.
        if (TT_ID == 0
                || TT_NAME == null
                || TextUtils.isEmpty(TT_NAME)) {
            return;
        }

        AppLog.onResume(activity);
    }

    /**
     * Pause时期调用OnPause
     */
    public void onPauseReport(Activity activity) {

        // Uses the same metadata check as onResumReport.
        if (TT_ID == 0
                || TT_NAME == null
                || TextUtils.isEmpty(TT_NAME)) {
            return;
        }

        AppLog.onPause(activity);
    }
}
