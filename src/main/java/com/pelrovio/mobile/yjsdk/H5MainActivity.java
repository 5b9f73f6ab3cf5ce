/*
 * Hosts an H5 game page in a WebView and bridges it to two SDKs, DdyPlatform and YJAPI, for login,
 * role reporting, payment and exit. At startup, onCreate shows a local background page and image,
 * configures the WebView and calls loadSDK. DdyPlatform's init success starts YJAPI, and YJAPI's
 * init success calls login. A YJAPI token is verified through LoginService, and the resulting
 * DdyToken goes to mSDKCallBack.onLoginResult, which loads the game's login URL. Page JavaScript
 * reaches the activity through the AndroidCallBack interface, whose calls become Messages that
 * mHandler turns into pay, role submission, login or logout. The flags isLoad, isLogout and
 * isOrdering tie background hiding, click-triggered login and duplicate-order blocking together,
 * and every lifecycle callback is forwarded to both SDKs.
 */
package com.pelrovio.mobile.yjsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.cybevel.mobile.gamesdk.util.AndroidBug5497Workaround;
import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.DdyLoginControl;
import com.cybevel.mobile.sdk.DdyPlatform;
import com.cybevel.mobile.sdk.callback.DdySDKCallBack;
import com.cybevel.mobile.sdk.entity.DdyCode;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.entity.DdyRoleInfoParams;
import com.cybevel.mobile.sdk.entity.DdyToken;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.service.BaseService;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.net.service.PayService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick is this class's only View.OnClickListener method, and it reacts only to a view whose id
 * is R.id.webview.
 */
public class H5MainActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "yjsdk";
    private WebView webView;
    private ImageView background;
    /**
     * These four values are the msg.what codes the JavaScript bridge posts and mHandler switches
     * on; they must stay distinct.
     */
    private final int TFZPAY = 0;
    private final int TFZSUBMITEXTENDDATA = 1;
    private final int TFZLOGIN = 2;
    private final int TFZLOGOUT = 3;
    /**
     * Starts true, becomes false once a verified login loads the game URL, and becomes true again
     * after a successful logout; onClick calls login only while it is false.
     */
    private boolean isLogout = true;

    private boolean first = true;

    /**
     * Set true just before the login URL is loaded, so that only the next onPageFinished hides the
     * background; showBackground and hiddenBackground clear it, so loading background.html never
     * hides the image.
     */
    private boolean isLoad = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case casts msg.obj to the type its sender put there; codes outside the four
            // constants are ignored.
            switch (msg.what) {
                case TFZPAY:
                    pay((DdyPayParams) msg.obj);
                    break;
                case TFZSUBMITEXTENDDATA:
                    summitRoleInfo((DdyRoleInfoParams) msg.obj);
                    break;
                case TFZLOGIN:
                    login();
                    break;
                case TFZLOGOUT:
                    logout();
                    break;
            }
        }
    };

    /**
     * Receives DdyPlatform results, and verifyLogin and YJAPI's logout callback also call it
     * directly, so its login and logout handling is shared by both SDK paths.
     */
    private DdySDKCallBack mSDKCallBack = new DdySDKCallBack() {
        @Override
        public void onInitResult(int code) {
            Log.i("cybevel", "game init finish");
            // Only init success continues the chain to YJAPI initialization; failure shows a
            // toast, and any other code does nothing.
            if (code == DdyCode.DDY_SDK_INIT_SUCCESS) {
                initThirdSdkListener();
            } else if (code == DdyCode.DDY_SDK_INIT_FAIL) {
                showToast("初始化失败,请检查网络后重试！");
            }
        }

        @Override
        public void onLoginResult(DdyToken tokenInfo) {
            Log.i(TAG, "get token success,  tokenInfo : " + tokenInfo);
            if (tokenInfo.isSuc()) {
                //验证成功,在此进行SDK服务器登陆
                Log.i(TAG, "Token received");
                Log.i(TAG, "userid : " + tokenInfo.getUserID());
                // For example, user id 42, username abc, DDY_GAME_ID 7 and token t give
                // BASE_SERVICE_URL +
                // "/h5/login_skip.php?uid=42&uname=abc&appid=7&sessionid=t&logotype=1".
                String url = BaseService.BASE_SERVICE_URL +
                        "/h5/login_skip.php?uid=" + tokenInfo.getUserID() +
                        "&uname=" + tokenInfo.getUsername() +
                        "&appid=" + DdyUtil.getIntFromMateData(H5MainActivity.this, "DDY_GAME_ID") +
                        "&sessionid=" + tokenInfo.getToken() +
                        "&logotype=" + 1;

                // Only the path is logged, so the session token in the query string stays out of
                // the log.
                Log.i(TAG, "url = " + BaseService.BASE_SERVICE_URL + "/h5/login_skip.php");
                webView.loadUrl(url);
                // Both flags change after loadUrl returns; loading is asynchronous, so they are
                // set before the page can finish and call onPageFinished.
                isLoad = true;
                isLogout = false;
            } else {
                Log.i(TAG, "get Token fail");
                // A failed token asks YJAPI to log out; when YJAPI reports code 0, onLogoutResult
                // below shows the background and calls login again, so the user is sent back to
                // the login flow.
                logout();
            }
        }

        @Override
        public void onPayResult(int code) {

        }

        @Override
        public void onExit() {
            Log.i("ddy", "exit game");
        }

        @Override
        public void onLogoutResult(int code) {
            Log.i("ddy", "logout success");
            // Codes other than DDY_SDK_LOGOUT_SUCCESS leave the current page and flags unchanged.
            if (code == DdyCode.DDY_SDK_LOGOUT_SUCCESS) {
                isLogout=true;
                // showBackground clears isLoad and reloads the placeholder page before the new
                // login starts, so the next verified login is again the one that hides the
                // background.
                showBackground();
                login();
            }
        }
    };

    /**
     * Blocks a second order request while one is in flight; both HTTP callbacks clear it before
     * parsing, so a bad response still allows another try.
     */
    private boolean isOrdering = false;

    private void pay(final DdyPayParams payParams) {
        if(isOrdering){
            ToastUtils.toastShow(this,"正在下单，请勿重复操作！");
            return;
        }
        Log.i("ddiandianyou-order", "ext : " + payParams.getExtension());
        isOrdering = true;
        DdyLoadingDialog.showDialogForLoading(this,"正在下单...", true);
        // The request body is the JSON string from getThirdPayParam; whatever the server returns
        // goes to onSuccess or onError below.
        PayService.getInstance().getThirdOrderId(getThirdPayParam(this, payParams), new HttpStringCallBack() {
            @Override
            public void onError(int ret, String message) {
                isOrdering = false;
                ToastUtils.toastShow(H5MainActivity.this,"" + message);
            }

            @Override
            public void onSuccess(String message) {
                isOrdering = false;
                String data = "";
                // The order data is used only if the response is a JSON object with ret equal to
                // 1; anything else leaves data empty and shows the order-id failure toast.
                if (message != null) {
                    if (message.startsWith("{")) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (json != null) {
                            int ret = json.optInt("ret");
                            json.optString("msg");
                            if (ret == 1) {
                                // optString returns the value's text, so data may be a nested
                                // object or a string holding JSON; for example
                                // {"ret":1,"data":{"orderID":"A1","ext":"x"}} gives orderID A1 and
                                // ext x.
                                data = json.optString("data");
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String orderID = json.optString("orderID");
                        String ext = json.optString("ext");
                        // The server's orderID and ext replace what the page sent before the order
                        // is handed on to doPay.
                        payParams.setOrderID(orderID);
                        payParams.setExtension(ext);
                        Log.i("ddiandianyou-order", "orderid : " + orderID);
                        Log.i("ddiandianyou-order", "ext : " + ext);
                        doPay(payParams);
                    } catch (JSONException e) {
                        ToastUtils.toastShow(H5MainActivity.this,"解析订单失败！");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.toastShow(H5MainActivity.this,"获取订单号失败！");
                }
            }
        });
    }

    /**
     * Copies the page's order fields into YJPayParams and starts YJAPI's payment; the server
     * response reaches this call only through the extension set in onSuccess.
     */
    private void doPay(DdyPayParams payParams) {
        YJPayParams params = new YJPayParams();
        params.setBuyNum(payParams.getBuyNum());
        params.setCoinNum(payParams.getCoinNum());
        params.setExtension(payParams.getExtension());
        params.setPrice(payParams.getPrice());
        params.setProductDesc(payParams.getProductDesc());
        params.setProductId(payParams.getProductId());
        params.setProductName(payParams.getProductName());
        params.setRoleId(payParams.getRoleId());
        params.setRoleName(payParams.getRoleName());
        params.setRoleLevel(payParams.getRoleLevel());
        params.setServerId(payParams.getServerId());
        params.setServerName(payParams.getServerName());
        YJAPI.getInstance().pay(this, params);
    }

    /**
     * 获取第三方渠道支付所需的参数
     */
    private String getThirdPayParam(Activity activity, DdyPayParams params) {
        // If an exception is thrown partway, the keys already put are kept; for example, a null
        // user throws on getUsername and the method returns "{}".
        JSONObject thirdPayParam = new JSONObject();
        try {
            DdyToken user = DdyConnectSDK.getInstance().getDdyUser();
            com.cybevel.mobile.sdk.util.Log.i("ddyuser:" + user);
            thirdPayParam.put("openid", user.getUsername());
            thirdPayParam.put("uuid", PhoneHelper.getDeviceParams(activity));
            thirdPayParam.put("userID", user.getUserID());
            thirdPayParam.put("roleName", params.getRoleName());
            thirdPayParam.put("serverID", params.getServerId());
            // Price and extension are sent as strings; a null extension becomes the text "null"
            // through the concatenation.
            thirdPayParam.put("money", "" + params.getPrice());
            thirdPayParam.put("ext", "" + params.getExtension());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thirdPayParam.toString();
    }

    private void summitRoleInfo(DdyRoleInfoParams roleInfoParams) {
        // DdyPlatform receives every report, but YJAPI is not sent select-server or exit-game
        // reports.
        DdyPlatform.getInstance().sdkSubmitExtendData(this, roleInfoParams);
        if (roleInfoParams.getDataType() == DdyRoleInfoParams.TYPE_SELECT_SERVER || roleInfoParams.getDataType() == DdyRoleInfoParams.TYPE_EXIT_GAME) {
            return;
        }
        YJUserExtraData data = new YJUserExtraData();
        data.setDataType(roleInfoParams.getDataType());
        data.setGender(roleInfoParams.getGender());
        data.setVip(roleInfoParams.getVip());
        data.setServerID(roleInfoParams.getServerID());
        data.setServerName(roleInfoParams.getServerName());
        data.setPower(roleInfoParams.getPower());
        data.setMoneyNum(roleInfoParams.getMoneyNum());
        data.setProfession(roleInfoParams.getProfession());
        data.setProfessionid(roleInfoParams.getProfessionid());
        data.setProfessionroleid(roleInfoParams.getProfessionroleid());
        data.setProfessionrolename(roleInfoParams.getProfessionrolename());
        data.setRoleID(roleInfoParams.getRoleID());
        data.setRoleCreateTime(roleInfoParams.getRoleCreateTime());
        data.setRoleName(roleInfoParams.getRoleName());
        // The role level arrives as a string; "12" gives 12, while empty, null or non-numeric text
        // falls back to 0.
        try {
            data.setRoleLevel(Integer.parseInt(roleInfoParams.getRoleLevel()));
        } catch (Exception e) {
            data.setRoleLevel(0);
        }
        data.setGuildLeader(roleInfoParams.getGuildLeader());
        data.setGuildId(roleInfoParams.getGuildId());
        data.setGuildLevel(roleInfoParams.getGuildLevel());
        data.setGuildName(roleInfoParams.getGuildName());
        data.setGuildroleid(roleInfoParams.getGuildroleid());
        data.setGuildrolename(roleInfoParams.getGuildrolename());
        YJAPI.getInstance().submitExtendData(this, data);
    }

    private void showToast(final String toastMessage) {
        // Posting to the UI thread lets SDK and HTTP callbacks on other threads call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(H5MainActivity.this, "" + toastMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void login() {
        YJAPI.getInstance().login(this);
    }

    private void logout() {
        YJAPI.getInstance().logout(this);
    }

    private void doExit() {
        YJAPI.getInstance().exit(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setAllowFileAccessFromFileURLs(false);      //不允许通过 file url 加载的 Javascript 读取其他的本地文件
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false); //不允许通过 file url 加载的 Javascript 读取全部资源(包括文件,http,https)
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);//设置缓存
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Page scripts see WebViewJsInterface as window.AndroidCallBack; only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new H5MainActivity.WebViewJsInterface(), "AndroidCallBack");
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        // 支持自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        //启用或者禁用浏览器多窗口的功能
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setGeolocationEnabled(true);
        // Long.MAX_VALUE sets the app cache size limit as high as the setting allows.
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        //设置以插件的形式打开
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                super.onPageStarted(webview, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every page, including background.html; the isLoad check means only the
                // first page to finish after a verified login hides the background, because
                // hiddenBackground clears the flag.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isLoad){
                            hiddenBackground();
                        }
                        if (first) {
                            first = false;
                        }
                    }
                });
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // No URL is intercepted; every navigation gets the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        WebChromeClient mChromeClient = new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        };

        webView.setWebChromeClient(mChromeClient);
    }

    /**
     * Loads the placeholder page and shows the image over the WebView; isLoad is cleared so the
     * placeholder's own page finish does not hide the image.
     */
    public void showBackground() {
        webView.loadUrl("file:///android_asset/background.html");
        isLoad = false;
        background.setVisibility(View.VISIBLE);
    }

    public void hiddenBackground() {
        // Clearing isLoad first stops later page loads from starting the fade again.
        isLoad = false;
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(600);
        background.startAnimation(alphaAnimation);
        // Hidden once faded; the fade still plays to its end.
        background.setVisibility(View.GONE);
    }

    /**
     * Methods here are called from page JavaScript; they only parse the string arguments and post
     * a Message, and the SDK work runs later on mHandler.
     */
    class WebViewJsInterface {
        @JavascriptInterface
        public void pay(String buyNum, String coinNum,
                        String extension, String price,
                        String productId, String productName,
                        String productDesc, String roleId,
                        String roleLevel, String roleName,
                        String serverId, String serverName,
                        String vip) {
            Log.d("ddy-H5MainActivity", "进来支付界面了");
            // buyNum, coinNum, price and roleLevel must parse as integers; "600" works, but
            // "6.00", empty or null throws NumberFormatException, and the order is dropped with
            // only a stack trace.
            try {
                DdyPayParams ddytfzPayParams = new DdyPayParams();
                ddytfzPayParams.setBuyNum(Integer.valueOf(buyNum));
                ddytfzPayParams.setCoinNum(Integer.valueOf(coinNum));
                // String fields are prefixed with "" so that a null argument is stored as "null"
                // and not as null.
                ddytfzPayParams.setExtension("" + extension);
                ddytfzPayParams.setPrice(Integer.valueOf(price));
                ddytfzPayParams.setProductId("" + productId);
                ddytfzPayParams.setProductName("" + productName);
                ddytfzPayParams.setProductDesc("" + productDesc);
                ddytfzPayParams.setRoleId("" + roleId);
                ddytfzPayParams.setRoleLevel(Integer.valueOf(roleLevel));
                ddytfzPayParams.setRoleName("" + roleName);
                ddytfzPayParams.setServerId("" + serverId);
                ddytfzPayParams.setServerName("" + serverName);
                ddytfzPayParams.setVip("" + vip);
                Log.i("ddy", "订单参数是:"
                        + "buyNum:" + buyNum
                        + ",coin:" + coinNum
                        + ",extension:" + extension
                        + ",price:" + price
                        + ",productId:" + productId
                        + "productName:" + productName
                        + ",productDesc:" + productDesc
                        + ",roleId:" + roleId
                        + ",roleLevel:" + roleLevel
                        + ",roleName:" + roleName
                        + ",serverId:" + serverId
                        + ",serverName:" + serverName
                        + ",vip:" + vip);
                Message msg = new Message();
                msg.what = TFZPAY;
                msg.obj = ddytfzPayParams;
                mHandler.sendMessage(msg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void submitExtendData(String dataType, String serverID, String serverName, String roleName,
                                     String roleLevel, String roleID, String moneyNum, String roleCreateTime,
                                     String guildId, String guildName, String guildLevel, String guildLeader,
                                     String power, String professionid, String profession, String gender,
                                     String professionroleid, String professionrolename, String vip,
                                     String guildroleid, String guildrolename) {
            DdyRoleInfoParams ddyRoleInfoParams = new DdyRoleInfoParams();
            Log.i("yjsdk", "dataType:" + dataType + ";serverID:" + serverID + ";serverName:" + serverName + ";roleName:"
                    + roleName + ";roleLevel:" + roleLevel + ";roleId:" + roleID + ";moneyNum:" + moneyNum + ";roleCreateTime:" +
                    roleCreateTime + ";guildId:" + guildId + ";guildName:" + guildName + ";guildLevel:" + guildLevel +
                    ";guildLeader:" + guildLeader + ";power:" + power + ";professionid:" + professionid + ";profession:" +
                    profession + ";gender:" + gender + ";professionroleid:" + professionroleid + ";professionrolename:" +
                    professionrolename + ";vip:" + vip + ";guildroleid:" + guildroleid + ";guildrolename:" + guildrolename);
            // dataType, power, professionid, professionroleid, vip and guildroleid must parse as
            // integers and roleCreateTime as a long; if any fails, the whole report is dropped
            // after a log line.
            try {
                ddyRoleInfoParams.setDataType(Integer.valueOf(dataType));
                ddyRoleInfoParams.setServerID("" + serverID);
                ddyRoleInfoParams.setServerName("" + serverName);
                ddyRoleInfoParams.setRoleName("" + roleName);
                // roleLevel stays a string here; summitRoleInfo parses it later and uses 0 if it
                // is not a number.
                ddyRoleInfoParams.setRoleLevel("" + roleLevel);
                ddyRoleInfoParams.setRoleID("" + roleID);
                ddyRoleInfoParams.setMoneyNum("" + moneyNum);
                ddyRoleInfoParams.setRoleCreateTime(Long.valueOf(roleCreateTime));
                ddyRoleInfoParams.setGuildId("" + guildId);
                ddyRoleInfoParams.setGuildName("" + guildName);
                ddyRoleInfoParams.setGuildLevel("" + guildLevel);
                ddyRoleInfoParams.setGuildLeader("" + guildLeader);
                ddyRoleInfoParams.setPower(Integer.valueOf(power));
                ddyRoleInfoParams.setProfessionid(Integer.valueOf(professionid));
                ddyRoleInfoParams.setProfession("" + profession);
                ddyRoleInfoParams.setGender("" + gender);
                ddyRoleInfoParams.setProfessionroleid(Integer.valueOf(professionroleid));
                ddyRoleInfoParams.setProfessionrolename("" + professionrolename);
                ddyRoleInfoParams.setVip(Integer.valueOf(vip));
                ddyRoleInfoParams.setGuildroleid(Integer.valueOf(guildroleid));
                ddyRoleInfoParams.setGuildrolename("" + guildrolename);
                Message msg = new Message();
                msg.what = TFZSUBMITEXTENDDATA;
                msg.obj = ddyRoleInfoParams;
                mHandler.sendMessage(msg);
            } catch (NumberFormatException e) {
                Log.i("yjsdk", "角色上报失败！！");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void login() {
            // Login and logout carry no payload, so only msg.what is set.
            Message msg = new Message();
            msg.what = TFZLOGIN;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void logout() {
            Message msg = new Message();
            msg.what = TFZLOGOUT;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Turns a YJAPI login into a verified DdyToken through LoginService; on an HTTP error or a
     * failed parse, a newly built DdyToken goes to onLoginResult, and its isSuc check decides
     * whether the game loads.
     */
    private void verifyLogin(String userName, int userid, String userToken) {
        Log.i("pelrovio", "username:" + userName + ";userid:" + userid);
        // The device id is refreshed before the login parameters are built from it.
        DdyBaseInfo.DEVICE_ID = PhoneHelper.getDeviceParams(this);
        String baseData = DdyLoginControl.getInstance().gettfzLoginParam(userid + "", userToken, DdyBaseInfo.DEVICE_ID, DdyBaseInfo.AGENT_ID,
                DdyBaseInfo.SITE_ID, "2");
        LoginService.getInstance().loginVerify(this, baseData, new HttpStringCallBack() {
            @Override
            public void onError(int ret, String message) {
                Log.e(TAG, "ret:" + ret + ";msg:" + message);
                mSDKCallBack.onLoginResult(new DdyToken());
            }

            @Override
            public void onSuccess(String message) {
                Log.i(TAG, "验证登陆成功，返回成功：" + message);
                DdyToken ddyToken = DdyConnectSDK.getInstance().parseAuthResult(message);
                // The parsed token is stored in DdyConnectSDK before the success check, so a
                // failed verification still replaces the stored token.
                DdyConnectSDK.getInstance().setmUserToken(ddyToken);
                com.cybevel.mobile.sdk.util.Log.i("baseData:" + message + ";ddyToken:" + ddyToken);
                if (ddyToken.isSuc()) {
                    //登陆成功
                    mSDKCallBack.onLoginResult(ddyToken);
                } else {
                    //登陆失败
                    showToast("验证登陆失败");
                    mSDKCallBack.onLoginResult(new DdyToken());
                }
            }
        });
    }

    /**
     * Starts YJAPI and wires its callbacks back into this activity; it runs only after DdyPlatform
     * init succeeds, so YJAPI login always follows DdyPlatform setup.
     */
    private void initThirdSdkListener() {
        DdyBaseInfo.DEVICE_ID = PhoneHelper.getDeviceParams(this);
        YJAPI.getInstance().initSDK(this, new YJAPI.SDKCallBack() {
            @Override
            public void onInitResult(int code) {
                // YJAPI reports init success as 0; only then does the login chain start.
                if (code == 0) {
                    //回调登陆
                    Log.i(TAG,"初始化成功");
                    login();

                } else {
                    Log.i(TAG, "初始化失败");
                    showToast("初始化失败，请重新打开游戏");
                }
            }

            @Override
            public void onLoginResult(YJToken token) {
                if (token.isSuc()) {
                    // A YJAPI token is not trusted as is; verifyLogin checks it with the server
                    // before the game URL is loaded.
                    verifyLogin(token.getUsername(), token.getUserID(), token.getToken());
                } else {
                    Log.i(TAG, "登陆失败");
                    // A failed login calls login again, so the login prompt comes back until the
                    // user succeeds.
                    login();
                }
            }

            @Override
            public void onExit() {
                Log.i(TAG, "退出成功");
                // finish alone would leave the process alive; System.exit ends it right after.
                finish();
                System.exit(0);
            }

            @Override
            public void onLogoutResult(int code) {
                // YJAPI's 0 is turned into DDY_SDK_LOGOUT_SUCCESS so that the shared logout
                // handling in mSDKCallBack runs.
                if (code == 0) {
                    mSDKCallBack.onLogoutResult(DdyCode.DDY_SDK_LOGOUT_SUCCESS);
                } else {
                    Log.i(TAG, "注销失败");
                }
            }

            @Override
            public void onPayResult(int code) {
                // Only code -153 shows a toast; every other payment result is ignored here.
                if (code == -153) {
                    showToast("订单支付成功");
                }
            }
        });
    }

    /**
     * 加载SDK操作
     */
    public void loadSDK() {
        DdyPlatform.getInstance().sdkVersion();
        // Passing mSDKCallBack here starts the whole chain: DdyPlatform init, then YJAPI init,
        // then login.
        DdyPlatform.getInstance().initSdk(this, mSDKCallBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both SDKs receive every activity result, so either can finish a flow it started in
        // another activity.
        DdyPlatform.getInstance().sdkOnActivityResult(requestCode, resultCode, data);
        YJAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; doExit then asks YJAPI to exit, and its onExit
        // callback finishes the activity and ends the process.
        super.onBackPressed();
        Log.i(TAG,"onBackPressed");
        doExit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.webview) {
            // A click calls login only while a logged-in session exists, as tracked by isLogout.
            if(isLogout) return;
            login();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YJAPI.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before findViewById and before the WebView and background
        // calls below.
        setContentView(R.layout.ddy_h5_activity);
        //hide navigationbar
        hideNavigationBar();
        AndroidBug5497Workaround.assistActivity(this);
        DdyPlatform.getInstance().sdkOnCreate(savedInstanceState, this);
        // The orientation is set in DdyPlatform before setRequestedOrientation reads
        // DdyBaseInfo.screenOrientation.
        DdyPlatform.getInstance().setScreenOrientation(DdyPlatform.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(DdyBaseInfo.screenOrientation);
        YJAPI.getInstance().onCreate(this);
        webView = (WebView) findViewById(R.id.webview);
        background = (ImageView) findViewById(R.id.background);
        background.setImageBitmap(getImageFromAssetsFile("game_main_bg_port.png"));
        // showBackground needs both views assigned above, and initWebView must run before loadSDK
        // so that the bridge and page client exist before a login can load the game URL.
        showBackground();
        initWebView();
        loadSDK();
    }

    /**
     * 从Assets中读取图片
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null if the asset cannot be opened; the ImageView then shows no bitmap.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            return null;
        }
        return image;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both SDKs are told after the activity's own teardown.
        DdyPlatform.getInstance().sdkOnDestroy(this);
        YJAPI.getInstance().onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG,"onKeyDown");
        // The back key goes straight to doExit; returning false leaves every key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doExit();
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DdyPlatform.getInstance().sdkOnNewIntent(intent);
        YJAPI.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity stops page activity while the game is in the
        // background; onResume restarts it.
        webView.onPause();
        DdyPlatform.getInstance().sdkOnPause(this);
        YJAPI.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DdyPlatform.getInstance().sdkOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
        YJAPI.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DdyPlatform.getInstance().sdkOnRestart(this);
        YJAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        DdyPlatform.getInstance().sdkOnResume(this);
        YJAPI.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        YJAPI.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("ddy","onstart");
        DdyPlatform.getInstance().sdkOnStart(this);
        YJAPI.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DdyPlatform.getInstance().sdkOnStop(this);
        YJAPI.getInstance().onStop(this);
    }

    /**
     * hide systemui
     */
    public void hideNavigationBar() {
        // Only the navigation bar is hidden at first; the listener below reapplies the flags
        // whenever system UI visibility changes, for example when a swipe shows the bar again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide navigation bar
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                int uiOptions = 1799;
                // From KitKat on, the flags include immersive sticky mode, so the bars hide again
                // by themselves after a swipe; older versions use the preset value above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }
}
