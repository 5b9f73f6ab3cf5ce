/*
 * Entry point for SDK startup and login. init copies the app id, key, context and channel from
 * DdyAppInfo into static fields of DdyBaseInfo, then reads the package type, agent, site and
 * device values. login then either shows an auto-login popup for the last remembered account or
 * opens the login dialog. login relies on the mContext that init stores.
 */
package com.cybevel.mobile.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cybevel.mobile.gamesdk.base.LoginInfo;
import com.cybevel.mobile.gamesdk.dialog.SwiAccountLoadingPop;
import com.cybevel.mobile.gamesdk.dialog.callback.SwiAccountCallBack;
import com.cybevel.mobile.gamesdk.floatview.FloatView;
import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.sdk.status.DdyAppInfo;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.sdk.util.SPUtils;

import java.util.List;

public class DdyControlCenter {
    private final static String TAG="DdyControlCenter";
    private static DdyControlCenter instance;
    /**
     * The null check is not synchronized, so a single instance is guaranteed only when every call
     * comes from one thread.
     */
    public static DdyControlCenter getInstance(){
        if (instance == null) instance = new DdyControlCenter();
        return instance;
    }
    private DdyControlCenter() {
    }
    private Context mContext;

    /**
     *自动登录
     * @param activity
     */
    private void initAutoLogin(final Activity activity, final String uname, final String psd) {
        SwiAccountLoadingPop swiAccountLoadingPop = new SwiAccountLoadingPop(activity,uname);
        // The popup picks the next step through this callback. swiAccount removes the float view
        // and opens the login dialog instead. timeOutLogin starts auto login with the stored name
        // and password.
        swiAccountLoadingPop.setTwSwiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();
                DdyLoginControl.getInstance().showLoginDialog(activity);
            }

            @Override
            public void timeOutLogin() {
                DdyLoginControl.getInstance().startAutoLogin(activity,uname,psd);
            }
        });

        swiAccountLoadingPop.showPop();
    }

    /**
     * 初始化方法
     * @param appInfo
     * @param context
     */
    public void init(DdyAppInfo appInfo, Context context) {
        this.mContext = context;
        // mContext is stored before the check, so an incomplete appInfo leaves the DdyBaseInfo
        // statics unchanged but still records the context.
        if (appInfo == null || appInfo.getCtx() == null ||
                appInfo.getAppId() == null || appInfo.getAppKey() == null) return;
        DdyBaseInfo.DDY_APPID = appInfo.getAppId();
        DdyBaseInfo.DDY_APPKEY = appInfo.getAppKey();
        DdyBaseInfo.DDYCONTEXT = appInfo.getCtx();
        DdyBaseInfo.DDY_CHANNELID = appInfo.getChannelId();
        // Clearing gSessionObj drops any session left from an earlier init.
        DdyBaseInfo.gSessionObj = null;
        String packageType = DdyUtil.getAssetPropConfig(context ,"ddy.properties").get("packageType");
        // packageType keeps its previous value when the property is missing or empty. A
        // non-numeric value makes parseInt throw NumberFormatException.
        if (packageType != null && !TextUtils.isEmpty(""+packageType)){
            DdyBaseInfo.packageType = Integer.parseInt(packageType);
        }
        DdyBaseInfo.AGENT_ID = DdyUtil.getAgentId(context);
        DdyBaseInfo.SITE_ID = DdyUtil.getSiteId(context);
        Log.d("agentid:"+DdyBaseInfo.AGENT_ID+";siteid:"+DdyBaseInfo.SITE_ID);
        // 获取设备参数，放在静态变量里
        DdyBaseInfo.DEVICE_ID = PhoneHelper.getDeviceParams(context);
        Log.i("DdyBaseInfo.DEVICE_ID: " + DdyBaseInfo.DEVICE_ID);
    }
    public void login(final Activity activity){
        FloatView.getInstance().onDestroyFloatView();
        // History is read with the context from init, so init must run first.
        List<LoginInfo> historyRecord=DdyLoginControl.getInstance().getAllHistoryAccount(mContext);
        LoginInfo lastLoginInfo= DdyLoginControl.getInstance().getLastLoginInfo(activity,historyRecord);
        Log.d(TAG,"isautologin:"+SPUtils.get(activity,"ddysdk.xml","isautologin",false)+";lastLoginInfo:"+lastLoginInfo);
        // Auto login needs the stored isautologin flag to be true and both a user name and a
        // password on the last account. Otherwise the login dialog opens.
        if ((Boolean)SPUtils.get(activity,"ddysdk.xml","isautologin",false)&&!TextUtils.isEmpty(lastLoginInfo.getU())&&!TextUtils.isEmpty(lastLoginInfo.getP())){
            initAutoLogin(activity,lastLoginInfo.getU(),lastLoginInfo.getP());
        }else {
            DdyLoginControl.getInstance().showLoginDialog(activity);
        }
    }
}
