/*
 * Shows a full-screen portrait web page whose address comes from the "url" intent extra, with a
 * close button and a progress bar. The WebView is created in code and added to a layout container,
 * and then initWebView configures it. initWebView also registers the JavascriptInterfaces bridge
 * under the name "imagelistner" and installs the clients. After each page load, NewWebViewClient
 * runs bindBackButtonsToClose, which wires the page's back buttons to the bridge's closeActivity
 * so they finish the activity. File picks requested by the page go out through
 * openFileChooseProcess and come back in onActivityResult through mFilePathCallback.
 */
package com.cybevel.mobile.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cybevel.mobile.gamesdk.util.AndroidBug5497Workaround;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.util.Log;

public class DdyCommomWebActivity extends Activity {
    private ProgressBar mProgressBar;
    private LinearLayout mWebContainer;
    private ImageButton mCloseBtn;
    private WebView webView;
    /**
     * Holds the callback from onShowFileChooser until a result arrives. It must be answered once
     * and then cleared, or the page cannot open another chooser.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate. Any exception is only printed, and
        // the page still opens in the current orientation.
        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which comes below; called
        // afterwards it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(RUtil.addLayout(this, "ddy_activity_common_webview"));
        AndroidBug5497Workaround.assistActivity(this);
        mProgressBar = findViewById(RUtil.addRInfo(DdyCommomWebActivity.this, "id", "ddy_webview_pb"));
        mWebContainer = findViewById(RUtil.addRInfo(this, "id", "ddy_ll_blank_view"));
        mCloseBtn = findViewById(RUtil.addRInfo(DdyCommomWebActivity.this, "id", "ddy_iv_close"));

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The WebView is built with the activity context and fills the container in both
        // directions through MATCH_PARENT.
        webView = new WebView(DdyCommomWebActivity.this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mWebContainer.addView(webView);
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 把选择的文件交给网页，取消时交null，网页才能再次选择文件
        if (mFilePathCallback != null) {
            // For example, cancelling the chooser gives RESULT_CANCELED, so uri is null and the
            // page receives null. Picking a file gives a one-element array. Only getData is read,
            // so at most one file is forwarded.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mFilePathCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键优先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge name must match the window.imagelistner calls injected by
        // bindBackButtonsToClose.
        webView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");
        //设置webview加载页面
        webView.setWebViewClient(new NewWebViewClient());
        // This plain client is replaced later in this method by the anonymous WebChromeClient, so
        // only that one stays active.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 获取网址
        String url = getIntent().getStringExtra("url");
        // With no URL the WebView stays blank and only an error is logged.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            Log.e("url is null");
        }
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.i("www","onJsAlert"+url+"---"+message+"---"+result.toString());
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.i("www","onJsConfirm"+url+"---"+message+"---"+result.toString());
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    // At 100 the bar is hidden and nothing makes it visible again, so later
                    // navigations show no progress.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失



                    }
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(newProgress);//设置进度值
                    }


                }
            }

            // Returning true takes ownership of filePathCallback. The chosen file is delivered
            // later in onActivityResult.
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.i("www","openFileChooser 2");
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("www","openFileChooser 1");
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooseProcess();
            }

        });
        // Downloads are not handled in the WebView. The URL is handed to whichever app handles
        // ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
    }
    /**
     * Accepts any MIME type. onActivityResult does not check request code 0 and treats any result
     * as the chooser's.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "选择操作"), 0);
    }
    public class JavascriptInterfaces {

        /**
         * The context argument is ignored; closeActivity finishes the enclosing activity directly.
         */
        public JavascriptInterfaces(Context c) {
        }

        @JavascriptInterface
        public void closeActivity() {
            Log.i("pelrovio", "JavascriptInterfaces -- openImage（）");
            finish();
        }

    }

    private void bindBackButtonsToClose() {
        try {
            // Each script takes only the first element with its class name. If the page has no
            // such element, that script fails inside JavaScript, but the other script still runs
            // because each loadUrl is separate.
            webView.loadUrl("javascript:(function(){var btnback=document.getElementsByClassName(\"bnt-back\")[0];btnback.onclick=function(){window.imagelistner.closeActivity(); };})();");
            webView.loadUrl("javascript:(function(){var btnback=document.getElementsByClassName(\"goBack\")[0];btnback.onclick=function(){window.imagelistner.closeActivity(); };})();");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished load, so the handlers are attached again after each
            // navigation replaces the document.
            super.onPageFinished(view, url);
            Log.i("www","onPageFinished"+url);
            //让页面内的返回按钮关闭当前页面
            bindBackButtonsToClose();
        }

    }
}
