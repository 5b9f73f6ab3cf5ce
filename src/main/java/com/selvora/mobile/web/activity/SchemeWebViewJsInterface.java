/*
 * Implemented by DefaultJsInterface and by SchemeActivity, which forwards most calls to a
 * DefaultJsInterface and gets loadJs from WebViewActivity rather than declaring it.
 */
package com.selvora.mobile.web.activity;

/**
 * What a framework web page may ask of the app through its JavaScript bridge.
 */
public interface SchemeWebViewJsInterface {

    void back();

    void gotoUri(String uri);

    void gotoUriForResult(String uri, int requestCode);

    void load(String url);

    void loadJs(String js);

    void open(String url);

    void showSDKWeb(String url);

    void showNoCloseSDKWeb(String url);

    void showSDKWebWithHost(String host, String url, boolean flag);

    void closeWebDialog();

    void showTips(String tips);
}
