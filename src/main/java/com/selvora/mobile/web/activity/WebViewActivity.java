/*
 * Supplies the shared web view setup, two bridge entry points and the IActionContainer plumbing.
 * defaultSetting() and the bridge methods act on webView, which the subclass must assign first.
 * sendAction passes this activity as the container, so the ActionListenerSet handlers can reach
 * it. onDestroy destroys the web view before the activity goes down.
 */
package com.selvora.mobile.web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.ActionListenerSet;
import com.selvora.game.sdk.base.IActionContainer;

/**
 * Base of the framework's web pages. Subclasses set their own content view and assign webView;
 * the page reaches close() through the "AndroidCallBack" bridge they add.
 */
public class WebViewActivity extends Activity implements IActionContainer {

    protected WebView webView;

    /**
     * Null until setParentContainer is called.
     */
    private IActionContainer parentContainer;

    protected ResLoader getRes() {
        return ResLoader.get(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected WebSettings defaultSetting() {
        // Throws NullPointerException if called before a subclass assigns webView.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Leaves pages unable to load file: URLs.
        settings.setAllowFileAccess(false);
        return settings;
    }

    @JavascriptInterface
    public void loadJs(final String js) {
        // Posted because bridge calls arrive on a WebView background thread. The null check covers
        // a call made before webView is assigned.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(js, null);
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void close() {
        // Posted to the UI thread for the same reason as loadJs; the activity is finished there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void sendAction(int action, Bundle args) {
        // Passes this activity as the container that the listeners receive.
        ActionListenerSet.get().handleAction(action, this, args);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isShowing() {
        // True until finish() has been called or the activity is finishing for another reason.
        return !isFinishing();
    }

    @Override
    public int getType() {
        // Always 0 for these pages.
        return 0;
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
    }

    @Override
    public IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public void setParentContainer(IActionContainer container) {
        this.parentContainer = container;
    }

    @Override
    public boolean allowAccess() {
        // Same rule as isShowing: access is refused once the activity is finishing.
        return !isFinishing();
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity's own teardown. Null when a subclass never
        // assigned it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
