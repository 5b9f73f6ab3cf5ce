/*
 * Dialog fragment that hosts a WebView page. getContentView inflates the themed layout, wires the
 * error, close and optional right-button views to dismiss, registers the fragment as a JavaScript
 * bridge, configures the clients and settings, and then loads the URL given earlier through
 * setUrl. Both page loads and non-web links pass through a DefaultJsInterface that is created on
 * first use. A failed main-frame load or a missing URL replaces the WebView with the error view.
 * The constructor records each new dialog in a static field that getInstance reads; several bridge
 * methods are empty here.
 */
package com.selvora.sdk.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJState;
import com.selvora.mobile.fragment.YJBaseDialogFragment;
import com.selvora.mobile.web.activity.DefaultJsInterface;
import com.selvora.mobile.web.activity.SchemeWebViewJsInterface;
import com.selvora.theme.YJThemeFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DyWebDialog extends YJBaseDialogFragment implements SchemeWebViewJsInterface{

    /**
     * Overwritten by every constructor call and never cleared in this class, so getInstance
     * returns the most recently built dialog.
     */
    private static DyWebDialog instance = null;

    private String domain;
    private int gameId;
    private View progressView;
    protected View errorView;
    private View closeView;
    /**
     * Must be set through setUrl before the view is created; getContentView reads it exactly once.
     */
    private String mUrl;
    private Uri mUri;

    private DefaultJsInterface defJsInterface;
    private WebView mWebView;

    public DyWebDialog() {
        instance = this;
    }

    public static DyWebDialog getInstance() {
        return instance;
    }

    @Override
    public void resetWindowSize() {

    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return super.getDefaultLayoutParams();
    }

    /**
     * Needs mWebView already assigned, so it runs only from getContentView after the view lookups.
     */
    private void setupWebClient(){
        WebViewClient client = new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Null when the layout has no view with the progress id.
                if(progressView != null){
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(progressView != null){
                    // Page start also hides the progress view, and nothing in this class makes it
                    // visible.
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is called only on API 23 and above. A failed page (not one of its
                // images or scripts) hides the WebView and shows the error text in its place.
                if (request.isForMainFrame()) {
                    DyWebDialog.this.showErrorWeb(error.getDescription());
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("http://") || url.startsWith("https://")){
                    DyWebDialog.this.load(url);
                } else {
                    gotoUri(url);
                }
                return true;
            }
        };
        mWebView.setWebViewClient(client);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Uses the main activity from YJState as the context rather than this fragment's
                // host. The alert cannot be cancelled, so the page's alert() call stays blocked
                // until the confirm button calls result.confirm.
                AlertDialog.Builder builder = new AlertDialog.Builder(YJState.get().getMainActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }
        });
    }
    private void setupWebSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        //是否显示图片
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        //is enable js can open window automatically
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // is enable support multiple windows
        settings.setSupportMultipleWindows(false);
        // Lets media start without a tap on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);// support zoom
        settings.setBuiltInZoomControls(true);// add zoom control
        settings.setDisplayZoomControls(false);

        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        //Android 4.1  for  setAllowUniversalAccessFromFileURLs
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16, pages loaded from file URLs may not read other files or reach other
            // origins.
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        } else {
            // Below API 16 the setter is looked up by reflection. If the lookup or the call fails,
            // the stack trace is printed and the setting is left unchanged.
            try {
                Method setAllowUniversalAccessFromFileURLs = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs",boolean.class);
                if(setAllowUniversalAccessFromFileURLs != null){
                    setAllowUniversalAccessFromFileURLs.invoke(settings,false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void back() {
        dismiss();
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout name comes from the current theme, and view ids are resolved by name through
        // loadLayout and loadId.
        View rootView = inflater.inflate(loadLayout( YJThemeFactory.get().webDialogLayout()), container);
        mWebView = rootView.findViewById(loadId("dy_promotion_webview"));
        errorView =  rootView.findViewById(loadId("dy_promotion_error_network_view"));
        // Starts hidden; only showErrorWeb makes it visible.
        errorView.setVisibility(View.GONE);
        // Shared by the error view, the close view and the right button, so a tap on any of them
        // dismisses the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        errorView.setOnClickListener(listener);
        closeView = rootView.findViewById( loadId("hx_web_close"));
        closeView.setVisibility(View.GONE);
        if(closeView != null){
            closeView.setOnClickListener(listener);
        }


        // The right button is optional. When it exists, the title is set and the close view stays
        // hidden.
        View rightButton = rootView.findViewById(getRightButtonId());
        if (rightButton !=null ){
            TextView title = (TextView) rootView.findViewById(getTitleId());
            title.setText("红包活动");
            closeView.setVisibility(View.GONE);
            rightButton.setOnClickListener(listener);
        }

        progressView = rootView.findViewById(loadId("dy_promotion_webview_progress"));
        // The transparent background lets whatever sits behind the WebView show through.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        // Exposes this fragment to page script as AndroidCallBack. From API 17 only methods marked
        // @JavascriptInterface, here closeWebDialog, are callable.
        mWebView.addJavascriptInterface(this,"AndroidCallBack");
        // Clients and settings are in place before the first load below.
        setupWebClient();
        setupWebSettings();
        // A null or empty URL shows the error view with the text "URL ERROR" instead of loading.
        if(TextUtils.isEmpty(mUrl)){
            showErrorWeb("URL ERROR");
        }else{
            load(mUrl);
        }
        return rootView;
    }


    /**
     * Created on first use with the current activity and mWebView, so the first call must come
     * after getContentView has assigned the view. Later calls reuse the cached instance.
     */
    protected final SchemeWebViewJsInterface getWebViewJsInterface() {
        if(defJsInterface == null){
            defJsInterface = new DefaultJsInterface(getActivity(),mWebView);
        }
        return defJsInterface;
    }

    @Override
    public void gotoUri(String uri) {
        getWebViewJsInterface().gotoUri(uri);
    }

    @Override
    public void gotoUriForResult(String uri, int requestCode) {

    }

    @Override
    public void load(String url) {

        // Loading never touches mWebView directly here; the shared interface performs it.
        getWebViewJsInterface().load(url);
    }

    @Override
    public void loadJs(String js) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // resetWindowSize does nothing in this class.
        resetWindowSize();
    }

    @Override
    public void open(String url) {

    }

    public void setUrl(String url){
        mUrl = url;
    }

    /**
     * Swaps the WebView for the error view. The message text is replaced only when the description
     * is non-empty; otherwise the layout's own text remains.
     */
    protected void showErrorWeb(CharSequence description) {
        errorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(description)){
            ResLoader loader = ResLoader.get(getActivity());
            TextView msgView = errorView.findViewById(loader.id("gr_error_desc"));
            msgView.setText(description);
        }

    }

    @Override
    public void showNoCloseSDKWeb(String url) {

    }

    @Override
    public void showSDKWeb(String url) {

    }

    @Override
    public void showSDKWebWithHost(String host, String url, boolean flag) {

    }

    /**
     * Page script calls AndroidCallBack.closeWebDialog() to dismiss the dialog.
     */
    @Override
    @JavascriptInterface
    public void closeWebDialog() {
        dismiss();
    }

    @Override
    public void showTips(String tips) {

    }
}
