/*
 * Implements every bridge call against one activity and web view pair given at construction. Calls
 * that touch the web view or show a toast are posted with runOnUiThread, because methods marked
 * @JavascriptInterface are invoked on a WebView background thread. The four page-opening variants,
 * showSDKWeb, showNoCloseSDKWeb, showSDKWebWithHost and load, all end in load(), and the two link
 * calls, gotoUri and open, both hand off to Utils.jumpUri.
 */
package com.selvora.mobile.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.mobile.utils.Utils;

/**
 * The bridge's plain behaviour for a web view in an activity: pages load in the same web view,
 * other links go to the app that handles them. Calls may come off the main thread.
 */
public class DefaultJsInterface implements SchemeWebViewJsInterface {

    private final Activity activity;
    private final WebView webView;

    public DefaultJsInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    @Override
    public void back() {
        // On the UI thread, steps back in the web view's history when there is any, and finishes
        // the activity otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void gotoUri(String uri) {
        Utils.jumpUri(activity, uri, null);
    }

    @JavascriptInterface
    @Override
    public void gotoUriForResult(String uri, int requestCode) {
        // An ACTION_VIEW intent with no app to handle it throws ActivityNotFoundException. That
        // exception, like any other, is caught and only logged. On success, the result comes back
        // to the activity's onActivityResult with this requestCode.
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), requestCode);
        } catch (Exception e) {
            Log.e("gotoUriForResult error: " + e.getMessage());
        }
    }

    @JavascriptInterface
    @Override
    public void load(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void loadJs(final String js) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a null callback the script's result is discarded.
                webView.evaluateJavascript(js, null);
            }
        });
    }

    /**
     * Opens the page outside the game, in the browser.
     */
    @JavascriptInterface
    @Override
    public void open(String url) {
        Utils.jumpUri(activity, url, null);
    }

    @JavascriptInterface
    @Override
    public void showSDKWeb(String url) {
        load(url);
    }

    @JavascriptInterface
    @Override
    public void showNoCloseSDKWeb(String url) {
        load(url);
    }

    @JavascriptInterface
    @Override
    public void showSDKWebWithHost(String host, String url, boolean flag) {
        load(host + url);
    }

    @JavascriptInterface
    @Override
    public void closeWebDialog() {
        activity.finish();
    }

    @JavascriptInterface
    @Override
    public void showTips(final String tips) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because a toast is shown from a bridge call.
                ToastUtils.toastShow(activity, tips);
            }
        });
    }
}
