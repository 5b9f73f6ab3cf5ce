/*
 * Holds the SDK's process-wide state in static fields that the service and login code read and
 * write, such as the game and channel ids, the login session, customer info and the OAID. init
 * sets up crash reporting and asks OAIDHelper for device ids, and OAID is filled in when the
 * callback delivers one. Until then OAID stays empty, so requests built before that send an empty
 * oaid.
 */
package com.cybevel.mobile.sdk.status;

import android.app.Application;
import android.content.Context;

import com.cybevel.mobile.adreport.OAIDHelper;
import com.cybevel.mobile.sdk.crashutils.DdyCrashHandler;
import com.cybevel.mobile.sdk.net.model.CustomerBean;
import com.cybevel.mobile.sdk.net.model.LoginReturn;
import com.tencent.bugly.crashreport.CrashReport;

public class DdyBaseInfo {
    //游戏id
    public static String DDY_APPID = "";
    //游戏key
    public static String DDY_APPKEY = "";
    //渠道id
    public static String DDY_CHANNELID = "";

    /**
     * Written from the OAIDHelper callback in init; stays empty until that callback supplies a
     * non-null oaid.
     */
    public static String OAID = "";
    //用户登录信息
    public static volatile LoginReturn gSessionObj = null;

    //设备id
    public static String DEVICE_ID;



    //门户id编号
    public static String AGENT_ID;
    //站点id编号
    public static String SITE_ID;

    //当前渠道包的类型
    public static int packageType = 0;

    //客服信息对象
    public static volatile CustomerBean.DataBean gCustomerObj = null;

    //是否是第一次激活
    public static boolean isFirstActivate = false;

    //上下文对象
    public static Context DDYCONTEXT;

    //游戏屏幕方向
    public static int screenOrientation = 1;

    /**
     * 防沉迷登录方式
     */
    public static int fcm_login = 1;

    /**
     * 防沉迷支付方式
     */
    public static int fcm_pay = 1;



    /**
     * Takes the Application; any exception from the OAID lookup is caught and printed, so init
     * still returns normally.
     */
    public static void init(Application application){

        //初始化崩溃上报
        CrashReport.initCrashReport(application.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        DdyCrashHandler.getInstance().init(application);


        try{
            OAIDHelper.getInstance(new OAIDHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                    // A null oaid leaves the previous value, initially empty, in place.
                    if (oaid!=null){
                        OAID = oaid;
                    }
                }
            }).getDeviceIds(application);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
