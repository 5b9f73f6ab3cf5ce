/*
 * Runs phone-number registration in a dialog: it asks for a verification code, locks the code
 * button during a countdown, then sends the registration. The code button checks the phone,
 * disables itself, starts a 60-second timer and sends the phone with action 211. notifyDataChanged
 * unlocks the button if that reply is null or its ret is not 1. The register button checks phone,
 * code and password, then sends action 212 once. The isRegistering flag blocks repeats until the
 * 212 result or dismiss clears it through exitRegister.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

public class YJRegisterByPhoneDialog extends YJBaseRegisterDialog {

    private static final String TAG = "YJRegisterByAccountDialog";

    protected View viewRegAccount;
    protected EditText etPhone, etCode, etPassword;
    protected Button btnGetCode, btnRegister;

    private boolean isRegistering = false;

    /**
     * Counts down 60 s in 1 s steps. onTick shows whole seconds left by integer division, so 42500
     * ms left prints 42. onFinish restores the button through updateCodeState(true).
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            updateCodeState(true);
        }
    };

    public YJRegisterByPhoneDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        // The SDK theme picks the layout for the phone registration pattern.
        return loadLayout(getSDKTheme().registerLayout(REG_PATTERN_BY_PHONE));
    }

    @Override
    protected void onCreateView(View contentView) {
        setTitleText(loadString("yj_title_register_phone_text"));

        etPhone = (EditText) contentView.findViewById(loadId("yj_et_register_phone"));
        etCode = (EditText) contentView.findViewById(loadId("yj_et_register_code"));
        btnGetCode = (Button) contentView.findViewById(loadId("yj_btn_get_verify_code"));
        btnGetCode.setOnClickListener(this);
        etPassword = (EditText) contentView.findViewById(loadId("yj_et_register_password"));
        btnRegister = (Button) contentView.findViewById(loadId("yj_btn_register_phone"));
        btnRegister.setOnClickListener(this);

        viewRegAccount = contentView.findViewById(loadId("yj_layout_account_register"));
        viewRegAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnGetCode) {
            if (checkPhoneInput()) {
                // 获取验证码按钮置为disable
                updateCodeState(false);
                sendReqVerificationCode(etPhone.getText().toString());
            }
        } else if (v == btnRegister) {
            if (checkRegisteredInfo()) {
                etPhone.clearFocus();
                // The password field may be missing from the theme's layout, so it is null-checked
                // and an empty string is sent in its place.
                if (etPassword != null) {
                    etPassword.clearFocus();
                }
                etCode.clearFocus();
                toRegister(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), etPassword == null ? "" : etPassword.getText().toString().trim());
            }
        } else if (v == viewRegAccount) {
            // Dismissing first also runs exitRegister, so the countdown is cancelled before the
            // account dialog opens with the same action listener and parent container.
            dismiss();
            YJRegisterByAccountDialog registerDialog = new YJRegisterByAccountDialog(getActivity());
            registerDialog.setActionListener(actionListener);
            registerDialog.setParentContainer(getParentContainer());
            registerDialog.show();
        }
    }

    protected void sendReqVerificationCode(String accountOrPhone) {
        Bundle data = new Bundle();
        data.putString("ActionCode.Argument.phone", accountOrPhone);
        sendAction(211, data);
    }

    /**
     * Trims the phone text and shows one toast and returns false if it is empty or fails
     * StringUtils.isChinaPhone; it returns true only when both checks pass.
     */
    protected boolean checkPhoneInput() {
        boolean phoneReady = false;
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getContext(), "请填写手机号码");
        } else if (!StringUtils.isChinaPhone(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
        } else {
            phoneReady = true;
        }
        return phoneReady;
    }

    @Override
    protected boolean checkRegisteredInfo() {
        // Checks run in order and stop at the first failure, each with its own toast: phone,
        // non-empty code, password of 6 to 16 characters (5 or 17 fail), then the base class
        // check.
        boolean ready = false;
        boolean phoneReady = checkPhoneInput();
        if (phoneReady) {
            if (TextUtils.isEmpty(etCode.getText())) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
            } else if (etPassword != null && (etPassword.getText().length() < 6 || etPassword.getText().length() > 16)) {
                ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
            } else {
                ready = super.checkRegisteredInfo();
            }
        }
        return ready;
    }

    /**
     * 手机号（账号）、验证码、密码
     */
    private void toRegister(String accountOrPhone, String code, String password) {
        // Drops the request while an earlier registration is still pending; only exitRegister
        // clears the flag.
        if (!isRegistering) {
            sendRegAction(accountOrPhone, code, password);
        }
    }

    protected void sendRegAction(String accountOrPhone, String code, String password) {
        // Set here and not in toRegister, so phone login, which sends 218 instead, isn't held.
        isRegistering = true;
        Bundle data = new Bundle();
        data.putString("ActionCode.Argument.phone", accountOrPhone);
        data.putString("ActionCode.Argument.code", code);
        data.putString("ActionCode.Argument.password", password);
        sendAction(212, data);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting after the base dismiss stops the timer so it no longer rewrites the button
        // text.
        exitRegister();
    }

    private void exitRegister() {
        isRegistering = false;
        updateCodeState(true);
    }

    protected final void updateCodeState(boolean enable) {
        // Enabling restores the default label and cancels the countdown; disabling starts it, so
        // the button stays locked until onFinish or a failed code reply.
        btnGetCode.setEnabled(enable);
        if (enable) {
            btnGetCode.setText(loadString("yj_get_verification_code_text"));
            if (timer != null) {
                timer.cancel();
            }
        } else {
            if (timer != null) {
                timer.start();
            }
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        switch (action) {
            case 211:
                LoginBaseResultBean baseBean = (LoginBaseResultBean) data;
                // A null reply or any ret other than 1 counts as failure, so the button unlocks at
                // once and the user need not wait out the 60 s.
                if (baseBean == null || baseBean.ret != 1) {
                    updateCodeState(true);
                } else {
                    // 发送验证码成功
                    ToastUtils.toastShow(getContext(), "验证码已发送");
                }
                break;
            case 212:
                // State is reset before the trimmed phone and password (empty without the
                // field) are reported.
                exitRegister();
                onRegisterSuccess(data, etPhone.getText().toString().trim(), etPassword == null ? "" : etPassword.getText().toString().trim());
                break;
        }
    }
}
