/*
 * Wraps the SDK's calls to its backend. Each method fills a parameter map from its arguments and
 * from static state in DdyBaseInfo, then hands it to the RequestUtil singleton along with an
 * endpoint built from a BaseService URL. Results go back through the caller's callback, except the
 * customer lookup, which writes its result into DdyBaseInfo. Methods that send session fields read
 * DdyBaseInfo.gSessionObj directly, so a login must have set it first. Activation runs once per
 * install, guarded by a marker directory, and the role report also forwards create and level-up
 * events to DDYReportSDk.
 */
package com.cybevel.mobile.sdk.net.service;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.cybevel.mobile.adreport.DDYReportSDk;
import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.entity.DdyRoleInfoParams;
import com.cybevel.mobile.sdk.net.RequestUtil;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.http.HttpUtility;
import com.cybevel.mobile.sdk.net.httputil.MD5;
import com.cybevel.mobile.sdk.net.model.CustomerBean;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.sdk.util.SPUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state except its single instance, and each method builds and sends one request.
 */
public class SystemService {
    public static final String TAG = "SystemService";
    private static SystemService mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    /**
     * 游戏激活接口
     */
    public void activateGame(Activity context) {

        // Reads key/value pairs from the properties asset; an empty map means no preset account,
        // so the whole block is skipped.
        Map<String, String> assetPropInfo = DdyUtil.getAssetPropConfig(context, "ddy_user.properties");
        if (assetPropInfo.size() > 0) {
            String uName = assetPropInfo.get("uname");
            String uPsd = assetPropInfo.get("psd");

            // The password is masked in the log, but a missing password logs as null rather than
            // as stars.
            Log.i("专属包账号密码-->uname:" + uName + ";psd:" + (uPsd == null ? null : "******"));

            // Both values must be non-empty before anything is stored, so a file with only one of
            // them changes nothing in ddysdk.xml.
            if (uName != null && !TextUtils.isEmpty(uName)) {
                if (uPsd != null && !TextUtils.isEmpty(uPsd)) {

                    SPUtils.put(context, "ddysdk.xml", "ddy_account", uName);
                    SPUtils.put(context, "ddysdk.xml", "ddy_password", uPsd);
                    SPUtils.put(context, "ddysdk.xml", "isautologin", false);
                }
            }
        }

        // The marker name is the MD5 of the package name, so it is the same for every launch of
        // one app and different between apps.
        File file = new File(android.os.Environment.getExternalStorageDirectory(),
                MD5.getMD5String(context.getPackageName() + ""));
        // Where the shared storage can't be written, the marker is kept in the app's own files.
        File ownFile = new File(context.getFilesDir(), MD5.getMD5String(context.getPackageName() + ""));

        Log.i("activategame", android.os.Environment.getExternalStorageDirectory() + ";" + MD5.getMD5String(context.getPackageName() + "")
                + ";isexits:" + file.exists());
        // Activation is reported only when neither marker exists and a network is available; an
        // offline first launch creates no marker, so the report is attempted again on a later
        // launch.
        if (!file.exists() && !ownFile.exists() && PhoneHelper.isNetWorkAvailable(context)) {//目录没有创建，才初始化数据
            // Set before the request is sent, so the flag is true for this launch whether or not
            // the request succeeds.
            DdyBaseInfo.isFirstActivate = true;
            // The marker is created before the request is sent, so a failed request is not
            // repeated on later launches; if the shared directory can't be created, the
            // app-private one is created instead.
            if (!file.mkdirs()) ownFile.mkdirs();
            Map<String, String> params = new HashMap<String, String>();
            params.put("ref", context.getPackageName());
            params.put("uid", DdyBaseInfo.AGENT_ID);
            params.put("oaid", DdyBaseInfo.OAID);
            params.put("gid", DdyBaseInfo.DDY_APPID);
            params.put("aid", "");
            params.put("sid", DdyBaseInfo.SITE_ID);
            params.put("rand", "");
            params.put("type", "");
            params.put("step", "3");
            params.put("adagent", "2");
            // The same PhoneHelper device-parameter string is sent as device_id by
            // getGiftCodeData.
            String cplaceId = PhoneHelper.getDeviceParams(context);
            params.put("cplaceid", cplaceId);
            params.put("imei", PhoneHelper.getIMEI(context));
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("model", Build.MODEL);
            params.put("brand", Build.BRAND);
            params.put("devicedix", PhoneHelper.getDisplay(context));//设备尺寸
            params.put("network", PhoneHelper.getNetworkType(context));//网络
            params.put("providersName", PhoneHelper.getOperator(context));//移动运营商名称
            params.put("version",Build.VERSION.SDK_INT+"");
            Log.i("begin to active!!!");
            Log.i(TAG, "tongji   --- " + params);
            // Sent as a GET with a null callback, so the response is not handled here.
            RequestUtil.getInstance()
                    .doStringRequest(BaseService.BASE_TONGJI_URL + "/tongji.php", params,
                            HttpUtility.HttpMethod.GET, null);
            // Tells the TwReportUtil singleton that an activation is pending, and only on the
            // launch that reported one.
            TwReportUtil.getInstantce().setNeedToActive(true);
        }
    }

    /**
     * 检测APP版本更新
     */

    public void checkAppUpdate(String appVersion, HttpStringCallBack callBack) {

        // The version string is sent unchanged, and the raw reply text goes to callBack.
        Map<String, String> params = new HashMap<>();
        params.put("do", "update");
        params.put("version", appVersion);
        RequestUtil.getInstance()
                .doStringRequest(BaseService.BASE_SERVICE_URL + "/user/sdk_passport.php", params,
                        HttpUtility.HttpMethod.POST, callBack);
    }

    /**
     * 上报游戏在线时长(更新时间)
     */

    public void checkGamePlayTime(String accountName, HttpCallBack callBack) {

        Map<String, Object> params = new HashMap<>();
        params.put("user_name", accountName);
        // ts is in whole seconds: a clock reading of 1700000000123 ms is sent as 1700000000.
        params.put("ts", System.currentTimeMillis() / 1000);
        RequestUtil.getInstance()
                .doPostRequest(BaseService.BASE_SERVICE_URL + "/api/sdk/timeLimitReport.php", params,
                        callBack);

    }


    /**
     * 获取客服信息
     */
    public void getCustomerFormServer() {
        Map<String, String> params = new HashMap<>();
        params.put("do", "customer");
        // On success the customer data replaces DdyBaseInfo.gCustomerObj, and any error resets it
        // to null, so readers of that field must handle a missing value.
        RequestUtil.getInstance()
                .doPostRequest(BaseService.BASE_SERVICE_URL + "/user/sdk_passport.php", params, new HttpCallBack<CustomerBean>(CustomerBean.class) {
                    @Override
                    protected void onSuccess(CustomerBean data) {
                        DdyBaseInfo.gCustomerObj = data.getData();
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        DdyBaseInfo.gCustomerObj = null;
                    }
                });
    }


    /**
     * 游戏渠道分发域名接口
     */
    public void getDoMainUrlFormServer(HttpStringCallBack callBack) {
        Map<String, String> params = new HashMap<>();


        // The current time in milliseconds is appended to DO_MAIN_URL, so each call requests a
        // different URL; the empty map adds no parameters.
        RequestUtil.getInstance()
                .doStringRequest(BaseService.DO_MAIN_URL + System.currentTimeMillis(), params,
                        HttpUtility.HttpMethod.GET, callBack);
    }


    /**
     * 某个游戏的礼包码数据
     */
    public synchronized void getGiftCodeData(String gameId, HttpCallBack callBack) {

        // The method is synchronized on the shared instance, so calls from different threads build
        // their maps one after another.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "get_gamecode");
        params.put("from", "u8");
        params.put("hd", gameId);
        params.put("device_id", PhoneHelper.getDeviceParams(DdyBaseInfo.DDYCONTEXT));

        // gSessionObj is dereferenced without a check, so this must run after login has set it;
        // getGiftData, getMsgData and readMsgToServer have the same precondition.
        params.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        params.put("username", DdyBaseInfo.gSessionObj.getUname());
        params.put("userid", DdyBaseInfo.gSessionObj.getUid());

        RequestUtil.getInstance()
                .doPostRequest(BaseService.BASE_SERVICE_URL + "/api/sdk/game.php", params,
                        callBack);
    }


    /**
     * 获取礼包码列表
     */
    public void getGiftData(String packageName, HttpStringCallBack callBack) {

        Map<String, String> params = new HashMap<>();
        params.put("do", "gamecode");
        params.put("from", "u8");

        // Unlike getGiftCodeData, this request puts the caller's packageName in device_id below
        // instead of the PhoneHelper value.
        params.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        params.put("username", DdyBaseInfo.gSessionObj.getUname());
        params.put("userid", DdyBaseInfo.gSessionObj.getUid());

        //游戏包id
        params.put("device_id", packageName);

        RequestUtil.getInstance()
                .doStringRequest(BaseService.BASE_SERVICE_URL + "/api/sdk/game.php", params,
                        HttpUtility.HttpMethod.POST, callBack);

    }


    /**
     * 获取未阅读消息
     */

    public void getMsgData(HttpStringCallBack callBack) {

        Map<String, String> params = new HashMap<>();
        params.put("do", "notice");
        params.put("from", "u8");

        params.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        params.put("username", DdyBaseInfo.gSessionObj.getUname());
        params.put("userid", DdyBaseInfo.gSessionObj.getUid());


        // Uses a string callback, so the caller receives the reply text and parses it itself.
        RequestUtil.getInstance()
                .doStringRequest(BaseService.BASE_SERVICE_URL + "/api/sdk/game.php", params,
                        HttpUtility.HttpMethod.POST, callBack);
    }


    /**
     * 获取海报列表
     */

    public void getShowPopImgData(String cplaceid, HttpCallBack callBack) {


        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "news");
        // device_id carries whatever cplaceid the caller passes, unchanged.
        params.put("device_id", cplaceid);
        RequestUtil.getInstance()
                .doPostRequest(BaseService.BASE_SERVICE_URL + "/user/sdk_passport.php", params,
                        callBack);

    }

    /**
     * 渠道初始化sdk
     */
    public void initSdk(Activity context, HttpCallBack callBack) {

        // The request carries DDY_APPID, so that field must be set before this is called, or an
        // empty id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("do", "getprivkey");
        params.put("appid", DdyBaseInfo.DDY_APPID);
        params.put("os", "android");
        RequestUtil.getInstance()
                .doPostRequest(BaseService.BASE_SERVICE_URL + "/user/sdk_passport.php", params,
                        callBack);

    }

    /**
     * 设为已读
     */
    public void readMsgToServer(String msgId, HttpCallBack callBack) {


        Map<String, String> params = new HashMap<>();
        params.put("do", "notice_read");
        params.put("from", "u8");
        params.put("notice_id", msgId);

        params.put("phpsessid", DdyBaseInfo.gSessionObj.getSessionid());
        params.put("username", DdyBaseInfo.gSessionObj.getUname());
        params.put("userid", DdyBaseInfo.gSessionObj.getUid());

        RequestUtil.getInstance()
                .doPostRequest(BaseService.BASE_SERVICE_URL + "/api/sdk/game.php", params,
                        callBack);
    }

    /**
     * Posts a report record; report_time is in seconds, and reportType is sent as the integer
     * given.
     */
    public void reportToServer(String username, String regtype, int reportType, HttpStringCallBack httpStringCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_name", username);
        params.put("reg_type", regtype);
        params.put("report_time", System.currentTimeMillis() / 1000);
        params.put("report_type", reportType);
        RequestUtil.getInstance()
                .doStringRequest(BaseService.BASE_SERVICE_URL + "/api/sdk/gdtReportRecords.php", params,
                        HttpUtility.HttpMethod.POST, httpStringCallBack);
    }


    /**
     * 上报角色数据方法
     */
    public void upDataToServer(final DdyRoleInfoParams roleInfo) {
        // One seconds value feeds both sign and time, so the two always agree within a request.
        long timestamp = System.currentTimeMillis() / 1000;
        // sign is the MD5 of appid, seconds and channel id joined as text, e.g. appid 100, time
        // 1700000000 and channel 7 hash the string 10017000000007.
        String sign = MD5.getMD5String(DdyBaseInfo.DDY_APPID + timestamp + DdyBaseInfo.DDY_CHANNELID);
        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("time", timestamp);
        params.put("dataType", roleInfo.getDataType());
        params.put("mtype", DdyBaseInfo.DDY_CHANNELID);
        params.put("serverID", roleInfo.getServerID());
        params.put("serverName", roleInfo.getServerName());
        params.put("userid", DdyConnectSDK.getInstance().getDdyUser().getUserID());
        params.put("roleID", roleInfo.getRoleID());
        params.put("roleName", roleInfo.getRoleName());
        params.put("roleLevel", roleInfo.getRoleLevel());
        params.put("moneyNum", roleInfo.getMoneyNum());


        // The role data is posted with a null callback, so its result is not handled here.
        RequestUtil.getInstance().doPostRequest(BaseService.BASE_ROLE_URL + "/getUserInfo.php", params, null);

        // The level goes through Integer.parseInt, so a non-numeric level such as 12a throws; the
        // catch drops only the analytics event, because the server post was already sent.
        try {
            // Only create-role and level-up types reach DDYReportSDk; other data types are posted
            // to the server only.
            if (roleInfo.getDataType() == DdyRoleInfoParams.TYPE_CREATE_ROLE) {
                DDYReportSDk.getInstance().roleEvent(DDYReportSDk.CREATE_ROLE, Integer.parseInt(roleInfo.getRoleLevel()), roleInfo.getRoleName());
            } else if (roleInfo.getDataType() == DdyRoleInfoParams.TYPE_LEVEL_UP) {
                DDYReportSDk.getInstance().roleEvent(DDYReportSDk.ROLE_UPDATE, Integer.parseInt(roleInfo.getRoleLevel()), roleInfo.getRoleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 组装设备基础信息参数并打印
     *
     */
    public void uploadBaseInfo(Context context, String sessionId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "device");

        params.put("IMEI", PhoneHelper.getIMEI(context));
        params.put("networkType", PhoneHelper.getNetworkType(context));
        params.put("cpuHz", "cpu赫兹");
        params.put("cpuCores", "cpu核数");
        params.put("totalMemory", "内存");
        params.put("ipAdress", "");

        params.put("androidVersion", PhoneHelper.getVersion(context));
        params.put("cplaceid", "");
        params.put("adid", "adid");
        params.put("phpsessid", sessionId);
        // If encryptUDID throws, uuid is left out and the rest of the map is still logged.
        try {
            params.put("uuid", BaseService.encryptUDID());
        } catch (Exception e) {
        }

        Log.i(TAG, "uploadBaseInfo parameter = " + params);

    }


}
