/*
 * Single entry point that passes each game event on to the per-platform reporters (Toutiao,
 * Kuaishou, Guangdiantong, Baidu, UC), each reached through its own getInstance. Each platform
 * class checks its own init flag, so a platform whose manifest metadata is absent ignores the
 * forwarded call. Not every event goes to every platform: orders go only to Toutiao and Kuaishou,
 * permission results only to Baidu, and exit only to UC. Toutiao reads the third payReport
 * argument as a payment-success flag, so passing false makes Toutiao skip the purchase. init here
 * starts Toutiao, Kuaishou, Guangdiantong and UC; Baidu's init is not called from this class.
 */
package com.cybevel.mobile.adreport;

import android.app.Activity;
import android.content.Context;

import com.cybevel.mobile.sdk.entity.DdyPayParams;

/**
 * 广告平台 上报sdk
 */

public class DDYReportSDk {
    public final static String TAG = DDYReportSDk.class.getSimpleName();
    /**
     * Role event codes shared by the platform reporters; roleEvent drops any other value.
     */
    public static final int CREATE_ROLE = 1;
    public static final int ROLE_UPDATE = 2;

    private Context mContext;
    /**
     * Set after the platform inits have run, so a second init call only swaps the stored context.
     */
    private boolean isInit;
    private static DDYReportSDk instance;

    public static DDYReportSDk getInstance() {
        if (instance == null) {
            instance = new DDYReportSDk();
        }
        return instance;
    }


    /**
     * 初始化sdk
     */
    public void init(Context ctx) {
        // Kuaishou's init casts this context to Activity, so ctx must be an Activity when Kuaishou
        // metadata is present.
        this.mContext = ctx;
        if (isInit) {
            return;
        }

        //头条电玩上报初始化
        TTReportSdk.getInstance().init(mContext);

        //快手上报
        KSReportSdk.getInstance().init(mContext);

        //广点通上报
        GDTReportSdk.getInstance().init(mContext);

        //uc上报
        UCReportSdk.getInstance().init(mContext);

        isInit = true;


    }

    public void initInApplication() {


    }

    /**
     * 上报登录
     */
    public void loginReport(String username) {
        //头条登陆上报
        TTReportSdk.getInstance().loginReport(username);

        // Only Toutiao and Baidu receive logins.
        BaiDuReportSdk.getInstance().loginReport(username);
    }

    /**
     * 游戏角色事件上报
     */
    public void roleEvent(int roleEvent, int roleLevel, String roleName) {


        // Only codes 1 and 2 are forwarded. Toutiao takes the level before the name, while the
        // others take the name before the level.
        if (roleEvent == ROLE_UPDATE || roleEvent == CREATE_ROLE) {
            //头条角色上报
            TTReportSdk.getInstance().roleEvent(roleEvent, roleLevel, roleName);

            //快手角色上报
            KSReportSdk.getInstance().submitRoleReport(roleEvent, roleName, roleLevel);

            //百度角色上报
            BaiDuReportSdk.getInstance().submitRoleReport(roleEvent, roleName, roleLevel);

            //uc角色上报
            UCReportSdk.getInstance().submitRoleReport(roleEvent, roleName, roleLevel);
        }

    }


    /**
     * 上报支付成功
     */
    public void payReport(String username, DdyPayParams pay, boolean isTest) {
        //广点通 支付成功上报
        GDTReportSdk.getInstance().payReport(username, pay);

        //头条 支付成功上报
        TTReportSdk.getInstance().payReport(username, pay, isTest);

        //快手 支付成功上报
        KSReportSdk.getInstance().payReport(username, pay, isTest);

        //百度 支付成功上报
        BaiDuReportSdk.getInstance().payReport(username, pay, isTest);

        //UC支付成功上报
        UCReportSdk.getInstance().payReport(username, pay);
    }

    /**
     * 上报注册
     */
    public void registReport(String username, String registType) {
        //广点通 注册上报
        GDTReportSdk.getInstance().registReport(username, registType);

        //头条注册上报
        TTReportSdk.getInstance().registReport(username, registType);

        //快手注册上报
        KSReportSdk.getInstance().registReport(username, registType);

        //百度注册上报
        BaiDuReportSdk.getInstance().registReport(username, registType);

        //UC注册上报
        UCReportSdk.getInstance().registReport(username, registType);


    }

    /**
     * 下单上报
     */
    public void getOrderReport(DdyPayParams pay) {
        //头条creat订单上报
        TTReportSdk.getInstance().getOrderReport(pay);

        //快手订单上报
        KSReportSdk.getInstance().getOrderReport(pay);

    }

    /**
     * 退出
     */

    public void exit() {
        //uc 退出
        UCReportSdk.getInstance().exitApp();


    }

    /**
     * 注销
     */

    public void logout() {


    }

    /**
     * onResume上报
     */
    public void onResumeReport(Activity activity) {
        //头条 onresume
        TTReportSdk.getInstance().onResumReport(activity);

        //广点通onresume上报
        GDTReportSdk.getInstance().onResumReport(activity);

        //快手onresume上报
        KSReportSdk.getInstance().onResumeReport(activity);
    }

    /**
     * onpause上报
     */
    public void onPauseReport(Activity activity) {

        //快手onpause上报
        KSReportSdk.getInstance().onPauseReport(activity);

        //头条onpause上报
        TTReportSdk.getInstance().onPauseReport(activity);


    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //百度onRequestPermissionsResult上报
        BaiDuReportSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


}
