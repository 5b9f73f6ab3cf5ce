/*
 * Holds the server base addresses and endpoint paths that LoginService and PayService join into
 * request URLs, plus a helper that RSA-encrypts the device UDID held in ApplicationContext. The
 * base addresses are mutable statics and the paths are constants, so a full URL always uses the
 * base value current at the moment it is built.
 */
package com.cybevel.mobile.sdk.net.service;

import com.cybevel.mobile.sdk.net.context.ApplicationContext;
import com.cybevel.mobile.sdk.net.http.HttpUtility;
import com.cybevel.mobile.sdk.net.httputil.Base64;
import com.cybevel.mobile.sdk.net.httputil.RuntimeContext;
import com.cybevel.mobile.sdk.util.StringHelper;

import javax.crypto.Cipher;

public class BaseService extends HttpUtility {

    public final static String WX_REFERER = "https://gamesdk.example";
    protected static final String REG_INFO = "/api/h5/h5User.php";

    /**
     * Ends in '?', so query parameters can be appended directly without adding a separator.
     */
    public static String DO_MAIN_URL = "https://config-bucket.storage.example/domain_config.json?";

    /**
     * These bases are not final, so reassigning one changes every URL built afterwards, such as
     * BASE_SERVICE_URL + USE_URL in LoginService.
     */
    public static String BASE_SERVICE_URL = "https://sdkapi.gamesdk.example";
    public static String BASE_REDBASE_URL = "https://h5.gamesdk.example";
    public static String BASE_ROLE_URL = "https://msdk.gamesdk.example";
    public static String BASE_DATA_URL = "http://basedata.gamesdk.example";// 数据上报（基础数据）
    public static String BASE_TONGJI_URL = "https://tj.gamesdk.example";// 数据统计

    protected static final String DATAS_URL = "/api/sdk/game.php";
    protected static final String CHECK_PAY_RESULT = "/api/pay.php";
    public static final String TONGJI_URL = "/tongji.php";// 数据上报和行为统计

    public static final String CHECK_PLATER_GAME_TIME = "/api/sdk/timeLimitReport.php";
    /**
     * Format string whose %s is filled with the app id by PayService.getWxPayWay before hashing.
     */
    public static final String KEY = "YOUR_SIGN_KEY_PREFIX#%s#YOUR_SIGN_KEY_SUFFIX";

    public static final String USE_URL = "/user/sdk_passport.php";// 登录注册信息接口

    public static final String URL_REDBAG = "/redpack";                            //wap端红包链接 后缀


    public static String getRedBagUrl() {
        // Reads BASE_REDBASE_URL on each call, so a reassigned base is picked up.
        return BASE_REDBASE_URL + URL_REDBAG;
    }

    public static final String GETORDER_URL = "/pay/sdk/getOrderID.php";
    protected static final String PAY_WAY_YYB = "/api/pay_notify/YSdkCallback.php";
    public static final String BASE_SWITCH_PAY = "/user/yyb_change.php";
    protected static final String BASE_DATAUP_URL = "/getUserInfo.php";
    protected static final String BASE_PAY_URL = "/pay/sdk/index.php";//wap端支付SDK 后缀
    protected static final String FCM_PAY = "/pay/fcm_new.php";    //防沉迷

    public static final String URL_GETTOKEN = "/user/getToken/";//登录验证
    /**
     * 腾讯平台广告上报结果回传服务器的地址
     * */
    public static final String UPLOAD_AD_REPORT_RESULT_TO_SERVER = "/api/sdk/gdtReportRecords.php";


    public static String encryptUDID() throws Exception {
        // Both checks run before any cipher is created, so a null key, or a UDID that
        // StringHelper.isBlank rejects, fails with IllegalArgumentException.
        if (ApplicationContext.shareContext().privateKey == null) {
            throw new IllegalArgumentException("私钥不能为空");
        }
        if (StringHelper.isBlank(ApplicationContext.shareContext().UDID)) {
            throw new IllegalArgumentException("UDID不能为空");
        }

        Cipher cipher;
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, ApplicationContext.shareContext().privateKey);

        // With PKCS#1 v1.5 padding the input may be at most the key size in bytes minus 11, e.g.
        // 117 bytes for a 1024-bit key, and a longer UDID makes doFinal throw. getBytes uses the
        // platform default charset.
        byte[] bytes = cipher.doFinal(ApplicationContext.shareContext().UDID.getBytes());
        RuntimeContext.writeDebugMsg("DDYSDK", new String(bytes));
        // The raw ciphertext is binary, so it is Base64-encoded to return it as text.
        String encrypted = Base64.encode(bytes);
        RuntimeContext.writeDebugMsg("DDYSDK", "encrypted:" + encrypted);
        return encrypted;
    }

}
