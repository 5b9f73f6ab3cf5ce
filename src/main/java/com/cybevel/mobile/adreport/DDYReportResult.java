/*
 * Sends player-behaviour results to the game's own server through SystemService. registReport
 * passes the REGIST code with the username and channel code. Its callback only logs the outcome,
 * so a failed upload is neither retried nor reported to the caller.
 */
package com.cybevel.mobile.adreport;

import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.service.SystemService;
import com.cybevel.mobile.sdk.util.Log;

/**
 * 玩家行为结果上报
 */

public class DDYReportResult {

    public final static String TAG = DDYReportResult.class.getSimpleName();
    /**
     * Result codes sent as the report type; only REGIST is used in this class.
     */
    public final static int ACTIVICE = 1;
    public final static int REGIST = 2;
    public final static int PURCHASE = 3;

    private static DDYReportResult instance;

    /**
     * Created on the first call and shared by every later caller.
     */
    public static DDYReportResult getInstance() {
        if (instance == null) {
            instance = new DDYReportResult();
        }
        return instance;
    }

    /**
     * 注册完成上报
     */
    public void registReport(String username, String channel_code) {
        SystemService.getInstance().reportToServer(username, channel_code, REGIST, new HttpStringCallBack() {
            @Override
            public void onError(int ret, String msg) {
                Log.i(TAG, "注册上报失败 : ret" + ret + ";msg:" + msg);
            }

            @Override
            public void onSuccess(String obj) {
                Log.i(TAG, "注册上报成功结果 : " + obj);
            }
        });
    }


    /**
     * 支付完成上报
     */
    public void purchaseReport() {


    }
}
