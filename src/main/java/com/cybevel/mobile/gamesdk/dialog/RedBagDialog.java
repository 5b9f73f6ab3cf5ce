/*
 * Shows a web page for the current role inside a dialog and lets that page close the dialog.
 * initView finds the views and calls initWebView, which configures the WebView and registers a
 * JavaScript bridge. initWebView also builds the URL from the SDK's role info and session uid, and
 * loads it only when both are present. After each page load, bindBackButtons injects scripts that
 * make the first element of each of two class names call the bridge's closeActivity, which
 * dismisses the dialog. File requests from the page start a system picker whose result
 * onActivityResult hands back, and downloads are passed to an ACTION_VIEW intent.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.entity.DdyRoleInfoParams;
import com.cybevel.mobile.sdk.net.service.BaseService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.ToastUtils;

public class RedBagDialog extends BaseDialogFragment {

    private WebView webView;
    private ImageView mClosePage;
    /** The page's pending file chooser, answered in onActivityResult. */
    private ValueCallback<Uri[]> mFilePathCallback;

    private void initWebView() {

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //webview的基本设置
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        //允许JS运行
        webView.getSettings().setJavaScriptEnabled(true);
        //允许Js打开新的窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // This overrides the SINGLE_COLUMN value set twice above, so NARROW_COLUMNS is the layout
        // algorithm in effect.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        // The name "imagelistner" must match window.imagelistner in the scripts injected by
        // bindBackButtons.
        webView.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "imagelistner");

        webView.setWebViewClient(new NewWebViewClient());
        // This plain client is replaced further down by the anonymous one, which is the client in
        // effect once initWebView returns.
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许加载http/https混合内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        DdyRoleInfoParams roleInfoParams = DdyConnectSDK.getInstance().getRoleInfoParams();
        String url = "";
        // If either the role info or the session is missing, url stays empty and nothing is
        // loaded, so the dialog shows a blank page.
        if (roleInfoParams != null && DdyBaseInfo.gSessionObj != null) {
            String roleId = roleInfoParams.getRoleID();
            String serverId = roleInfoParams.getServerID();
            String uid = DdyBaseInfo.gSessionObj.getUid();
            // For uid 100, server 3 and role 7, the query becomes "?uid=100&server_id=3&role_id=7"
            // after the base URL from BaseService.
            url = BaseService.getRedBagUrl() + "?uid=" + uid + "&server_id=" + serverId + "&role_id=" + roleId;
        }

        Log.i("红包：url:" + url);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // Replaces the client set earlier; the later call is the one that takes effect.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.i("www", "onJsAlert:" + url + "---" + message + "---" + result.toString());
                ToastUtils.toastShow(getActivity(), "" + message);
                // confirm() releases the page's waiting alert call, and returning true stops the
                // WebView from showing its own dialog, so the text appears only as a toast.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                Log.i("www", "onJsConfirm" + url + "---" + message + "---" + result.toString());
                return super.onJsConfirm(webView, url, message, result);
            }

            // These openFileChooser overloads open the same picker as onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.i("test", "openFileChooser 1");
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                // Kept so onActivityResult can answer the page; returning true tells the WebView
                // that this callback will be answered.
                mFilePathCallback = uploadMsg;
                openFileChooseProcess();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The download URL goes to whichever app handles ACTION_VIEW for it, outside this
                // dialog.
                startActivity(intent);
            }
        });
        //允许访问文件
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        // Plain file access is allowed, while scripts in file URLs may not read other file or
        // cross-origin content.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
    }

    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        // Request code 0 is the value onActivityResult matches before answering the page.
        startActivityForResult(Intent.createChooser(i, "选择操作"), 0);
    }

    /**
     * Hands the picked file to the page, or null when the user picked none, so the page can ask
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && mFilePathCallback != null) {
            // A cancelled pick arrives as RESULT_CANCELED, so picked is null and the page receives
            // null.
            Uri picked = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            mFilePathCallback.onReceiveValue(picked == null ? null : new Uri[]{picked});
            // Cleared so a later result with code 0 does not reach a callback that has already
            // been answered.
            mFilePathCallback = null;
        }
    }

    // 给页面中的返回按钮绑定关闭弹窗的点击事件
    private void bindBackButtons() {
        // Each script binds only the first element of its class, and only after the page has
        // loaded, since the elements must exist by then.
        try {

            webView.loadUrl(
                    "javascript:(function(){var btnback" +
                            "=document.getElementsByClassName(\"bnt-back\")[0];btnback" +
                            ".onclick=function(){" +
                            "window.imagelistner.closeActivity(); " +
                            "};})();");

            webView.loadUrl(
                    "javascript:(function(){var btnback" +
                            "=document.getElementsByClassName(\"goBack\")[0];btnback" +
                            ".onclick=function(){" +
                            "window.imagelistner.closeActivity(); " +
                            "};})();");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pelrovio", e.getMessage().toString() + "---bnt-back is null");
        }
    }

    class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //在页面加载完的方法里
            Log.i("www", "onPageFinished" + url);
            // Runs after every finished load, so each new page shown in this WebView gets the
            // back-button bindings again.
            bindBackButtons();
        }

    }

    public class JavascriptInterfaces {

        /**
         * The context argument is not kept.
         */
        public JavascriptInterfaces(Context c) {

        }


        /**
         * The annotation makes this method callable from page scripts as
         * window.imagelistner.closeActivity().
         */
        @JavascriptInterface
        public void closeActivity() {
            Log.i("pelrovio", "JavascriptInterfaces -- openImage（）");
            RedBagDialog.this.dismiss();
        }

    }

    @Override
    public String getLayoutId() {
        return "ddy_dialog_redbag";
    }

    @Override
    public void initView(View view) {

        webView = (WebView) view.findViewById(getId("dialog_redbag_wv"));
        mClosePage = (ImageView) view.findViewById(getId("dialog_redbag_close"));
        mClosePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Must follow the lookups above, because initWebView uses the webView field straight away.
        initWebView();
    }

    //    重写窗口大小
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            // On a landscape 1920×1080 screen, both sizes come from the height: 1080×0.68 gives
            // 734 wide and 1080×0.6 gives 648 high.
            if (dm.widthPixels > dm.heightPixels) {
                mDialog.getWindow().setLayout((int) (dm.heightPixels * 0.68), (int) (dm.heightPixels * 0.6));
            } else {
                // On a portrait 1080×1920 screen, 1080×0.86 gives 928 wide and 1920×0.8 gives 1536
                // high.
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.86), (int) (dm.heightPixels * 0.8));
            }
        }
    }
}
