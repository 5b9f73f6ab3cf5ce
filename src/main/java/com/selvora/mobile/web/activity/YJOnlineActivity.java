/*
 * Loads the address stored under "yj_customer_url" in the SDK preferences.
 * YJSharePreferences.getString returns "" when the key is unset, and an empty address shows a
 * toast and finishes before any web setup is done. Otherwise the default settings are applied,
 * navigation stays in the web view, and this activity is registered as the bridge.
 */
package com.selvora.mobile.web.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebViewClient;

import com.selvora.common.ToastUtils;
import com.selvora.mobile.utils.WebViewKeyBoard;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.theme.YJThemeFactory;

/**
 * The online customer-service page (landscape games): the service address the server gave at
 * login (pref yj_customer_url). Without one it says so and closes.
 */
public class YJOnlineActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getRes().layout(YJThemeFactory.get().commonWebLayout()));
        WebViewKeyBoard.assistActivity(this);
        webView = findViewById(getRes().id("yj_web_view"));
        findViewById(getRes().id("yj_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        String url = YJSharePreferences.getString(this, "yj_customer_url");
        // Returning here skips defaultSetting and the bridge, but webView is already assigned, so
        // onDestroy still destroys it.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(this, getRes().getString("yj_online_service_empty_text"));
            finish();
            return;
        }
        defaultSetting();
        webView.setWebViewClient(new WebViewClient());
        // Registers this activity, so the page can call the inherited loadJs and close.
        webView.addJavascriptInterface(this, "AndroidCallBack");
        webView.loadUrl(url);
    }
}
