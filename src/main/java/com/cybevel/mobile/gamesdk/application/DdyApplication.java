/*
 * Starts the game SDK when the app process starts: onCreate first runs init(), then starts the
 * GDT, Baidu and UC ad-report singletons with the application as context. init() sets up Bugly
 * crash reporting and the SDK's own crash handler, then asks for device identifiers. Those
 * identifiers arrive through a callback that writes into the shared DdyBaseInfo state.
 */
package com.cybevel.mobile.gamesdk.application;

import android.content.Context;
import android.content.res.Configuration;

import com.cybevel.mobile.adreport.BaiDuReportSdk;
import com.cybevel.mobile.adreport.GDTReportSdk;
import com.cybevel.mobile.adreport.OAIDHelper;
import com.cybevel.mobile.adreport.UCReportSdk;
import com.cybevel.mobile.sdk.crashutils.DdyCrashHandler;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.selvora.game.sdk.YJApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class DdyApplication extends YJApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init() runs before the report SDKs, so crash reporting and the crash handler are already
        // registered when those SDKs start.
        init();
        GDTReportSdk.getInstance().init(this);
        BaiDuReportSdk.getInstance().init(this);
        UCReportSdk.getInstance().init(this);
    }

    public void init() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        DdyCrashHandler.getInstance().init(this);
        try {
            // The identifiers come back through the callback. Only a non-null oaid is stored in
            // DdyBaseInfo.OAID, so a null result keeps the earlier value, and vaid and aaid are
            // dropped. Any exception from the helper is printed and swallowed, so onCreate still
            // goes on to the report SDKs.
            OAIDHelper.getInstance(new OAIDHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                    if (oaid != null) {
                        DdyBaseInfo.OAID = oaid;
                    }
                }
            }).getDeviceIds(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
