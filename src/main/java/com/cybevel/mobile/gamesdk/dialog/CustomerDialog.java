/*
 * Shows a customer-contact web page inside a dialog. initView reads the address from
 * DdyUtil.getAssetsClientQQ and changes "http:" to "https:". It then binds the close icon, the
 * outer layout and the WebView, configures the WebView in initWebView and posts the first load
 * through webPost. Links with a scheme other than http or https are handed to another app by an
 * ACTION_VIEW intent, and the dialog closes afterwards; http and https links load in place.
 * Tapping the layout reloads mUrl, while the close icon and a click listener on the WebView both
 * dismiss the dialog.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

/**
 * 联系客服。
 */
@SuppressLint("ValidFragment")
public class CustomerDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Shows the customer-service page at mUrl. It starts as GONE in initWebView, shows once a page
     * starts loading and goes back to GONE on a load error.
     */
    private WebView mWebview;

    /**
     * Tapping this layout posts a fresh load of mUrl through webPost, which acts as the retry
     * after a failed load.
     */
    private LinearLayout mLayout;

    private ImageView mCloseImg;
    private ProgressBar progressBar;

    /**
     * 客服的链接
     */
    private String mUrl = "";

    /**
     * Applies the zoom, viewport, cache, DOM storage, script and file settings, hides the view and
     * installs the download, navigation and chrome clients. It must run before the first loadUrl
     * so that these clients already handle that load.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView(WebView webView) {
        webView.getSettings().setBuiltInZoomControls(true); //支持缩放
        webView.getSettings().setUseWideViewPort(true);  //支持viewport
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);   //启用DOM存储
        // The style is set again below to SCROLLBARS_OUTSIDE_OVERLAY, and that later call is the
        // one that takes effect.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 单列布局
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

        webView.requestFocus();

        webView.setVerticalScrollBarEnabled(true); //显示垂直滚动条

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // onPageStarted makes the view visible again, so nothing shows until a page begins to
        // load.
        webView.setVisibility(View.GONE);

        // 支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);  //缩放至屏幕大小
        webView.getSettings().setJavaScriptEnabled(true);// 加载脚本
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);

        //扩展js交互接口
        webView.addJavascriptInterface(new JSBridge(), "game_pay");
        // Downloads go to the app that opens the link, such as a browser. If there is none, or
        // getActivity() is null, the exception is caught and logged, and the download does not
        // start.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    Log.e("cybevel", "DownLoadEorror:" + e.toString());
                }

            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hides the WebView again when a page fails; tapping mLayout then retries through
                // webPost.
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the page on any certificate error, so that load stops and
                // does not go on.
                handler.cancel();
            }

            // Every navigation comes through here and the method returns true, so the WebView
            // never follows a URL by itself. http and https addresses are loaded again with
            // view.loadUrl, and anything else, such as a "tel:" link, goes to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("hyz", "url=" + mUrl);
                // The prefix test is case-sensitive, so "HTTP:" takes the intent branch.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Log.e("hyz1", "url:" + mUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // When no activity is attached, the intent is started from
                        // DdyBaseInfo.DDYCONTEXT instead.
                        if (getActivity() == null) {
                            DdyBaseInfo.DDYCONTEXT.startActivity(intent);
                        } else {
                            getActivity().startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(DdyBaseInfo.DDYCONTEXT, "请先安装腾讯QQ", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.e("LoadUrlError:" + e.toString());
                    }
                    // Runs after the try, so the dialog closes after any non-http link, whether or
                    // not an app opened it.
                    dismissAllowingStateLoss();

                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // Each override only calls the superclass, so alerts, confirms and window closing behave
        // as in a plain WebChromeClient.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

        });
    }

    /**
     * Has no methods, so the page's script can call nothing on the Java side through "game_pay".
     */
    public class JSBridge {

    }

    @Override
    public String getLayoutId() {
        return "ddy_dialog_my_customer";
    }

    @Override
    public void initView(View view) {
        mUrl = DdyUtil.getAssetsClientQQ(mContext);
        mUrl = mUrl.replace("http:", "https:");

        mCloseImg = (ImageView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_page_close"));
        mCloseImg.setOnClickListener(this);

        mLayout = (LinearLayout) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_layout"));
        mLayout.setOnClickListener(this);

        mWebview = (WebView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_wv"));
        progressBar = (ProgressBar) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_probar"));


        // Once it is shown, a click on the page area closes the dialog through this listener.
        mWebview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initWebView runs before webPost so that the clients and settings are in place for the
        // first load.
        initWebView(mWebview);
        webPost();

        // Reports step 540 through TwReportUtil each time the view is built.
        TwReportUtil.getInstantce().ods_sdk_step_log(540);

    }

    @Override
    public void onClick(View view) {

        if (view == mCloseImg) {
            dismiss();
        } else if (view == mLayout) {
            webPost();
        }

    }

    /**
     * Posts the load to the main looper instead of calling loadUrl at once, so it runs after the
     * current callback returns and on the main thread, which WebView needs. Each call queues one
     * more load of mUrl.
     */
    protected void webPost() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Log.e("hyz", "mUrl:" + mUrl);
                mWebview.loadUrl(mUrl);
            }
        });
    }


}
