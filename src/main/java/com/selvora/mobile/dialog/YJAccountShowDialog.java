/*
 * A YJBaseDialog whose setupView writes the stored account and password into two text views. Its
 * single OK button dismisses it, and nothing is reported back.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the account and password just created, so the player can note them down.
 */
public class YJAccountShowDialog extends YJBaseDialog implements View.OnClickListener {

    /**
     * Shown exactly as passed; a null value leaves that text view empty.
     */
    private String account;
    private String password;

    public YJAccountShowDialog(Activity activity, String account, String password) {
        super(activity);
        this.account = account;
        this.password = password;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().accountShowLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_account_show_text"));
        ((TextView) view.findViewById(loadId("yj_tv_show_account"))).setText(account);
        ((TextView) view.findViewById(loadId("yj_tv_show_password"))).setText(password);
        // The OK button is the only view given this listener, so any onClick just dismisses.
        view.findViewById(loadId("yj_btn_show_account_ok")).setOnClickListener(this);
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
