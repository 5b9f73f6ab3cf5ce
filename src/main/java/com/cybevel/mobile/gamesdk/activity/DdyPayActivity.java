/*
 * Hosts a payment page in a WebView and reports the result once the user leaves it. onCreate reads
 * the pay URL, order id and background choice from the intent and loads the page. It also installs
 * SampleWebViewClient, which hands Alipay and WeChat scheme links to external apps through
 * startActivityForResult. Control comes back either when the external app returns
 * (onActivityResult) or when the page's first link calls the bridge's openImage. Either way,
 * checkOrderPayResult queries the server by mOrderId and the activity finishes. The query callback
 * shows the server message and, depending on the status code, reports the payment to DDYReportSDk
 * and TwReportUtil.
 */
package com.cybevel.mobile.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cybevel.mobile.adreport.DDYReportSDk;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.httputil.json.JsonUtility;
import com.cybevel.mobile.sdk.net.httputil.reflection.ReflectionUtils;
import com.cybevel.mobile.sdk.net.model.CheckPayResult;
import com.cybevel.mobile.sdk.net.service.PayService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

import java.util.HashMap;
import java.util.Map;

public class DdyPayActivity extends Activity {
    private String mPath;
    private String mOrderId;
    private WebView mRechargeWebView;

    /**
     * PAY_URL, BACKGROUND and ORDER_ID are the intent extra keys. The bg extra selects the Alipay
     * or WeChat background drawable.
     */
    private final String PAY_URL = "pay_url";
    private final String BACKGROUND = "bg";
    private final String BACKGROUND_ALIPAY = "alipay";
    private final String BACKGROUND_WX = "wx";
    /**
     * shouldOverrideUrlLoading matches PAY_WX only as a prefix, but matches PAY_ALIPAY anywhere in
     * the URL.
     */
    private final String PAY_WX = "weixin:";
    private final String PAY_ALIPAY = "alipays://";
    private final String ORDER_ID = "orderid";

    public class JavascriptInterfaces {
        private Context context;

        public JavascriptInterfaces(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void openImage(String img) {
            // img is ignored. A tap on the page's first link starts the order check and closes the
            // page at once; finish does not wait for the asynchronous query.
            checkOrderPayResult();
            finish();
        }

    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wView, String url) {
            Log.i("url : " + url);
            // Returning true stops the WebView from loading the scheme URL itself. When the
            // external app returns, onActivityResult runs the order check.
            if (parseAlipayScheme(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, 0);
                return true;

            } else if (url.startsWith(PAY_WX)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivityForResult(intent, 0);
                return true;
            } else {
                // Any other URL loads normally inside the WebView.
                return super.shouldOverrideUrlLoading(wView, url);
            }

        }

        private boolean parseAlipayScheme(String url) {
            if (url.contains(PAY_ALIPAY)) {
                return true;
            } else {
                Log.i("pay", "return fasle ");
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The onclick handler is lost whenever a new document loads, so it is injected again
            // after every finished page.
            openImage();
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling in super cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    private void openImage() {
        // Only objs[0], the first anchor, gets the handler. this.src on an anchor is normally
        // undefined, but openImage ignores its argument anyway.
        mRechargeWebView
                .loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"a\");objs[0].onclick=function(){"
                        + "window.imagelistner.openImage(this.src);  }})()");

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(RUtil.addLayout(this, "ddy_pay_activity_layout"));

        Intent intent = this.getIntent();
        mPath = intent.getStringExtra(PAY_URL);
        mOrderId = intent.getStringExtra(ORDER_ID);

        mRechargeWebView = this.findViewById(RUtil.addRID(this, "ddy_web_recharge"));

        // 背景透明
        mRechargeWebView.setBackgroundColor(Color.TRANSPARENT);
        String bg = intent.getStringExtra(BACKGROUND);
        // The bg extra must be present, because equals is called on it directly.
        if (bg.equals(BACKGROUND_ALIPAY)) {
            mRechargeWebView.setBackgroundResource(RUtil.addDrawable(this, "ddy_alipay_port_bg"));
            mRechargeWebView.setVisibility(View.VISIBLE);
        } else if (bg.equals(BACKGROUND_WX)) {
            mRechargeWebView.setBackgroundResource(RUtil.addDrawable(this, "ddy_wx_port_bg"));
            mRechargeWebView.setVisibility(View.VISIBLE);
        }
        mRechargeWebView.getSettings().setJavaScriptEnabled(true);

        // 允许JS弹窗
        mRechargeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置自适应大小
        mRechargeWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //打开本地缓存提供JS调用
        mRechargeWebView.getSettings().setDomStorageEnabled(true);
        // 加载支付页面
        if (mPath != null) {
            // URLs containing "prepay_id=wx" are loaded with an explicit Referer header; all
            // others load without extra headers.
            if (mPath.contains("prepay_id=wx")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://referer.example");
                mRechargeWebView.loadUrl(mPath,extraHeaders);
            } else {
                Log.i("mpath:" + mPath);
                mRechargeWebView.loadUrl(mPath);
            }
        }

        // The bridge name must match the window.imagelistner call in openImage's script.
        mRechargeWebView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");
        mRechargeWebView.setWebViewClient(new SampleWebViewClient());
    }

    /**
     * 查询订单接口
     *
     */
    private void checkOrderPayResult() {
        Log.i("ddy", "开始查询订单接口");
        PayService
                .getInstance()
                .checkOrderPayResult(mOrderId, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("查询订单成功:" + response);
                        String msg = "查询错误";
                        CheckPayResult result;
                        try {
                            // If parsing fails, msg keeps its default text and a fresh
                            // CheckPayResult is used. The status branches below then read that
                            // object instead of failing.
                            result = (CheckPayResult) JsonUtility.createStrongObjectFromJSON(
                                    ReflectionUtils
                                            .discoverType(CheckPayResult.class), response);

                            msg = result.getMsg();
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = new CheckPayResult();
                        }
                        ToastUtils.toastShow(
                                DdyPayActivity.this,
                                ""+msg
                        );
                        // money is only logged, and needCallBack is passed on to payReport.
                        int money = DdyConnectSDK.getInstance().getPayParams().getPrice();
                        boolean needCallBack = DdyConnectSDK.getInstance().getPayParams().isNeedCallBack();

                        Log.d("hyz","money："+money+";needcallback:"+needCallBack);
                        // For status 200, the payment goes to DDYReportSDk with its exceptions
                        // caught, so TwReportUtil still logs code 1. Statuses 300 (unpaid) and 404
                        // (missing order) log code 14 with the status. Any other status only shows
                        // the toast.
                        if(result.getStatus() == 200) {
                                try {
                                    DDYReportSDk.getInstance().payReport(DdyBaseInfo.gSessionObj.getUname(),
                                            DdyConnectSDK.getInstance().getPayParams(), needCallBack);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }

                            TwReportUtil.getInstantce().ods_pay_order_log(-1,1,DdyConnectSDK.getInstance().getPayParams());
                        }else if(result.getStatus() == 300){
                            Log.e("订单未支付");
                            TwReportUtil.getInstantce().ods_pay_order_log(-1,14,DdyConnectSDK.getInstance().getPayParams(),result.getStatus());
                        }else if(result.getStatus() == 404){
                            Log.e("订单不存在!!!");
                            TwReportUtil.getInstantce().ods_pay_order_log(-1,14,DdyConnectSDK.getInstance().getPayParams(),result.getStatus());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On a failed query the message is only shown and nothing is reported.
                        Log.i("查询订单失败" + "ret:" + code + ";msg:" + msg);
                        ToastUtils.toastShow(
                                DdyPayActivity.this,
                                ""+msg
                        );
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs for every result code, including a cancelled payment app, because the paid state is
        // taken from the server rather than from resultCode.
        checkOrderPayResult();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("OnKeyDown:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The key is consumed: the background is cleared and the activity finishes even if
                // the page has history.
                mRechargeWebView.setBackground(null);
                finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
        Log.d("onBackPressed():");
        // Repeats onKeyDown's back handling by clearing the background before finishing.
        mRechargeWebView.setBackground(null);
        finish();
    }

}
