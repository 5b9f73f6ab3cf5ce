/*
 * Shows the entry screen and turns each of its four buttons into a call on the
 * OnLoginClickListener given at construction. Each call passes this dialog, so the listener can
 * act on it as an IActionContainer. setupView binds the buttons, shows the logo unless it is
 * hidden, and applies the dialog compatibility settings.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.view.View;

import com.selvora.game.sdk.base.IActionContainer;

/**
 * First screen with login, phone login, register and guest entries. Each choice goes to the
 * listener with this dialog as the container; guest login closes it.
 */
public class YJWelcomeDialog extends YJBaseDialog implements View.OnClickListener {

    /**
     * Callbacks for the four entry buttons; each receives this dialog as its container.
     */
    public interface OnLoginClickListener {
        void onClickLogin(IActionContainer container);

        void onClickPhoneLogin(IActionContainer container);

        void onClickRegister(IActionContainer container);

        void onClickGuest(IActionContainer container);
    }

    private OnLoginClickListener listener;
    private View btnLogin, btnPhoneLogin, btnRegister, btnGuest;

    public YJWelcomeDialog(Activity activity, OnLoginClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().welcomeLayout());
    }

    @Override
    protected void setupView(View view) {
        btnLogin = view.findViewById(loadId("yj_btn_welcome_login"));
        btnPhoneLogin = view.findViewById(loadId("yj_btn_welcome_phone_login"));
        btnRegister = view.findViewById(loadId("yj_btn_welcome_register"));
        btnGuest = view.findViewById(loadId("yj_btn_welcome_guest"));
        btnLogin.setOnClickListener(this);
        btnPhoneLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnGuest.setOnClickListener(this);
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            // The dialog stays open for login, phone login and register, so the listener decides
            // whether to close it.
            listener.onClickLogin(this);
        } else if (v == btnPhoneLogin) {
            listener.onClickPhoneLogin(this);
        } else if (v == btnRegister) {
            listener.onClickRegister(this);
        } else if (v == btnGuest) {
            // close runs before the callback, so the guest flow starts with this dialog already
            // closed.
            close();
            listener.onClickGuest(this);
        }
    }
}
