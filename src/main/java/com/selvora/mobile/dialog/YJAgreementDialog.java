/*
 * A YJBaseDialog that loads the given url into a WebView when setupView runs. The title-bar right
 * button and the OK button both dismiss it.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the register agreement web page.
 */
public class YJAgreementDialog extends YJBaseDialog implements View.OnClickListener {

    private String url;

    public YJAgreementDialog(Activity activity, String url) {
        super(activity);
        this.url = url;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().agreementLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_agreement_text"));
        WebView webView = (WebView) view.findViewById(loadId("yj_wv_register_agreement"));
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // Both buttons share this listener, and onClick does not tell them apart.
        view.findViewById(getRightButtonId()).setOnClickListener(this);
        view.findViewById(loadId("yj_btn_agreement_ok")).setOnClickListener(this);
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
