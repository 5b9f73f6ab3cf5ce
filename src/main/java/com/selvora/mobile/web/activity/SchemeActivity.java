/*
 * Opens a web page from the intent's data URI. onCreate builds the view and wires the close
 * button, applies the default settings, creates a DefaultJsInterface and registers this activity
 * as "AndroidCallBack". It then runs the onCreated hook and loads the result of parseUrl, in that
 * order. Most bridge calls are forwarded to the DefaultJsInterface. closeWebDialog goes to close()
 * instead, and loadJs is inherited from WebViewActivity. Subclasses shape the address through
 * parseUrl, getQuery and buildUrlWithParams.
 */
package com.selvora.mobile.web.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJState;
import com.selvora.theme.YJThemeFactory;

import java.util.Map;

/**
 * A web page opened by a link "pelrovio://host/path?query": it loads http://host/path with the
 * query (subclasses add parameters in parseUrl). The page talks back through "AndroidCallBack".
 */
public class SchemeActivity extends WebViewActivity implements SchemeWebViewJsInterface {

    /**
     * Compared with startsWith, which is case-sensitive, so only this exact lowercase prefix is
     * rewritten.
     */
    private static final String SCHEME_PREFIX = "pelrovio://";

    private DefaultJsInterface jsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getRes().layout(YJThemeFactory.get().commonWebLayout()));
        webView = findViewById(getRes().id("yj_web_view"));
        View closeView = findViewById(getRes().id("yj_web_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        defaultSetting();
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Created before the bridge is registered, so every forwarded call finds jsInterface set.
        jsInterface = new DefaultJsInterface(this, webView);
        // Registers this activity rather than jsInterface, so the page reaches close() through
        // closeWebDialog and the inherited loadJs.
        webView.addJavascriptInterface(this, "AndroidCallBack");
        onCreated(savedInstanceState);
        String url = parseUrl();
        Log.d("SchemeActivity load " + url);
        webView.loadUrl(url);
    }

    /**
     * Runs after the web view is set up and before the page loads.
     */
    protected void onCreated(Bundle savedInstanceState) {
    }

    /**
     * The link without its query, in the scheme of the configured domain: "pelrovio://h/p?a=1"
     * gives "http://h/p" where the domain is http.
     */
    protected String parseUrl() {
        Uri data = getIntent().getData();
        // Returns an empty string when the activity was started without data.
        if (data == null) {
            return "";
        }
        String url = data.toString();
        int queryIndex = url.indexOf('?');
        if (queryIndex >= 0) {
            url = url.substring(0, queryIndex);
        }
        if (url.startsWith(SCHEME_PREFIX)) {
            // Whatever getDomainScheme returns is put in front of host and path with no separator
            // added.
            url = YJState.get().getDomainScheme() + url.substring(SCHEME_PREFIX.length());
        }
        return url;
    }

    protected String getQuery() {
        Uri data = getIntent().getData();
        // Still percent-encoded. Null when there is no data or the link has no query.
        return data == null ? null : data.getEncodedQuery();
    }

    protected String buildUrlWithParams(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    protected void evaluateJs(final String js, final ValueCallback<String> callback) {
        // The script runs on the UI thread, and a non-null callback receives its result there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, callback);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void back() {
        jsInterface.back();
    }

    @JavascriptInterface
    @Override
    public void gotoUri(String uri) {
        jsInterface.gotoUri(uri);
    }

    @JavascriptInterface
    @Override
    public void gotoUriForResult(String uri, int requestCode) {
        jsInterface.gotoUriForResult(uri, requestCode);
    }

    @JavascriptInterface
    @Override
    public void load(String url) {
        jsInterface.load(url);
    }

    @JavascriptInterface
    @Override
    public void open(String url) {
        jsInterface.open(url);
    }

    @JavascriptInterface
    @Override
    public void showSDKWeb(String url) {
        jsInterface.showSDKWeb(url);
    }

    @JavascriptInterface
    @Override
    public void showNoCloseSDKWeb(String url) {
        jsInterface.showNoCloseSDKWeb(url);
    }

    @JavascriptInterface
    @Override
    public void showSDKWebWithHost(String host, String url, boolean flag) {
        jsInterface.showSDKWebWithHost(host, url, flag);
    }

    @JavascriptInterface
    @Override
    public void closeWebDialog() {
        // Finishes this activity through close(), which posts finish() to the UI thread.
        close();
    }

    @JavascriptInterface
    @Override
    public void showTips(String tips) {
        jsInterface.showTips(tips);
    }
}
