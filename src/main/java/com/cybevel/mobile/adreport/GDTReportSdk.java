/*
 * Reports app start, purchase and registration to the Guangdiantong action SDK. init reads an id
 * and key from manifest metadata and initializes GDTAction only when both are present. The
 * isGDTInit flag then gates the resume, purchase and registration reports. isFirst links init to
 * onResumReport, so the first resume after a successful init logs START_APP once. A registration
 * report also triggers the server-side registration upload through DDYReportResult.
 */
package com.cybevel.mobile.adreport;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.util.Log;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通上报sdk（智汇推广）
 */

public class GDTReportSdk {

    private final static String TAG = GDTReportSdk.class.getSimpleName();

    private Context mContext;
    private boolean isGDTInit;
    /**
     * True only between a successful init and the first onResumReport that follows it.
     */
    private boolean isFirst = false;
    private static GDTReportSdk instance;
    private static int GDT_ID;
    private static String GDT_KEY;

    public static GDTReportSdk getInstance() {
        if (instance == null) {
            instance = new GDTReportSdk();
        }
        return instance;
    }

    /**
     * 广点通初始化
     */
    public void init(Context ctx) {
        //防止多次初始化
        if (isGDTInit) {
            return;
        }
        // The context is stored only after the guard, so repeat calls keep the first one, unlike
        // the Baidu and Toutiao reporters.
        this.mContext = ctx;
        GDT_ID = DdyUtil.getIntFromMateData(mContext, "DDY_GDT_ID");
        GDT_KEY = DdyUtil.getStringFromMateData(mContext, "DDY_GDT_KEY");
        // Only whether the key is set is logged, not its value.
        Log.i(TAG, "gdt_id:" + GDT_ID + ";gdt_key:" + (TextUtils.isEmpty(GDT_KEY) ? "" : "***"));
        // A missing id or key leaves the SDK uninitialized, and init may then be retried.
        if (GDT_ID == 0
                || GDT_KEY == null
                || TextUtils.isEmpty(GDT_KEY)) {
            isGDTInit = false;
            Log.i("The apk does not contain GDT sdk!");
            return;
        }

        // The numeric id is converted to a string for the SDK.
        GDTAction.init(mContext, GDT_ID + "", GDT_KEY);
        isGDTInit = true;
        // START_APP is logged on the first resume after this init.
        isFirst = true;
        Log.i(TAG, "gdt sdk init success!!");
    }


    /**
     * 行为上报
     */
    public void logAction(String actionType) {
        // Both logAction overloads forward directly to GDTAction without checking isGDTInit.
        GDTAction.logAction(actionType);
    }

    /**
     * 行为上报
     */
    public void logAction(String actionType, JSONObject actionParam) {
        GDTAction.logAction(actionType, actionParam);
    }

    /**
     * onResum上报
     */
    public void onResumReport(Activity activity) {
        //判断是否初始化成功
        if (!isGDTInit) {
            return;
        }

        // Clearing isFirst before logging makes START_APP fire only once per init, however many
        // activities resume.
        if (isFirst) {
            isFirst = false;
            logAction("START_APP");
            Log.i(TAG, "gdt sdk startapp success!!");
        }
    }

    /**
     * 支付上报
     */
    public void payReport(String username, DdyPayParams pay) {
        //判断是否初始化成功
        if (!isGDTInit) {
            return;
        }
        JSONObject extension = new JSONObject();

        try {
            extension.put("username", username);
            extension.put("price", pay.getPrice());
            extension.put("productName", pay.getPrice());
            extension.put("name", mContext.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The amount is sent multiplied by 100 with a quantity of 1, so a price of 6 becomes 600.
        ActionUtils.onPurchase(pay.getProductName(), pay.getProductDesc(), pay.getProductId(), 1, "pelrovio", "CNY", pay.getPrice() * 100 , true);
        Log.i(TAG, "gdt sdk pay success!!");
    }

    /**
     * 注册行为上报
     */
    public void registReport(String username, String registType) {
        //判断是否初始化成功
        if (!isGDTInit) {
            return;
        }
        JSONObject extension = new JSONObject();

        try {
            extension.put("uname", username);
            extension.put("name", mContext.getPackageName());
            extension.put("registtype", registType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The REGISTER event and the server upload after it both come after the init guard, so
        // neither happens when Guangdiantong is not configured.
        logAction("REGISTER", extension);
        Log.i(TAG, "gdt sdk regist success!!");

        //向服务器上报注册结果
        DDYReportResult.getInstance().registReport(username, registType);
    }
}
