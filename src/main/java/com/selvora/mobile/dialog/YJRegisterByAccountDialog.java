/*
 * Collects an account, a password and its confirmation, checks them as the user types and again on
 * submit, and sends the trimmed account and password as action 213. onCreateView binds the fields
 * and registers each EditText with its tip icon through addEditText, after which the base class
 * calls updateView or onTextEmpty as text changes. The isRegistering flag blocks repeat submits
 * until notifyDataChanged receives 213 and passes the result to onRegisterSuccess. The phone link
 * swaps this dialog for YJRegisterByPhoneDialog.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.common.ToastUtils;

/**
 * Account registration: account, password and confirmation (213). The link opens the phone
 * registration dialog with the same listener and parent.
 */
public class YJRegisterByAccountDialog extends YJBaseRegisterDialog {

    /**
     * Protected so subclasses can reach the same fields; all are null until onCreateView runs.
     */
    protected EditText etAccount, etPassword, etConfirm;
    protected ImageView ivAccountTip, ivPasswordTip, ivConfirmTip;
    protected Button btnRegister;
    protected View viewRegPhone;

    /**
     * Set when 213 is sent and cleared only when the answer to 213 arrives.
     */
    private boolean isRegistering = false;

    public YJRegisterByAccountDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerLayout(REG_PATTERN_BY_ACCOUNT));
    }

    @Override
    protected void onCreateView(View contentView) {
        setTitleText(loadString("yj_title_register_text"));
        etAccount = (EditText) contentView.findViewById(loadId("gr_account_register_account_dialog"));
        etPassword = (EditText) contentView.findViewById(loadId("gr_account_register_password_dialog"));
        etConfirm = (EditText) contentView.findViewById(loadId("et_account_register_confirm_password"));
        ivAccountTip = (ImageView) contentView.findViewById(loadId("gr_register_del_account_dialog"));
        ivPasswordTip = (ImageView) contentView.findViewById(loadId("gr_register_del_password_dialog"));
        ivConfirmTip = (ImageView) contentView.findViewById(loadId("iv_register_del_confirm_password"));
        btnRegister = (Button) contentView.findViewById(loadId("gr_account_register_log_dialog"));
        btnRegister.setOnClickListener(this);
        viewRegPhone = contentView.findViewById(loadId("yj_layout_phone_register"));
        viewRegPhone.setOnClickListener(this);
        // Must run after the fields above are assigned, because addEditText is handed them.
        initInputMap();
    }

    @Override
    protected void initInputMap() {
        addEditText(etAccount, ivAccountTip);
        addEditText(etPassword, ivPasswordTip);
        addEditText(etConfirm, ivConfirmTip);
    }

    /**
     * The account is valid at 6 to 20 characters, the password at 6 to 16, and the confirmation
     * when it equals the password.
     */
    @Override
    protected void updateView(EditText editText) {
        // Lengths here count untrimmed text, while checkRegisteredInfo trims before counting.
        int length = editText.getText().length();
        if (editText == etAccount) {
            updateState(length >= 6 && length <= 20, editText);
        } else if (editText == etPassword) {
            updateState(length >= 6 && length <= 16, editText);
            // Changing the password rechecks a non-empty confirmation. For example, with "abcdef"
            // in both fields, typing a "g" onto the password marks the confirmation invalid.
            if (!TextUtils.isEmpty(etConfirm.getText())) {
                updateView(etConfirm);
            }
        } else {
            // The match is exact and untrimmed.
            updateState(etPassword.getText().toString().equals(etConfirm.getText().toString()), editText);
        }
    }

    @Override
    protected void onTextEmpty(EditText editText) {
        // An empty field is shown as valid, so no error mark appears before the user types.
        updateState(true, editText);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first.
        super.onClick(v);
        if (v == btnRegister) {
            // Invalid input gets a toast from checkRegisteredInfo. A valid submit while an earlier
            // one is pending does nothing.
            if (checkRegisteredInfo() && !isRegistering) {
                isRegistering = true;
                Bundle data = new Bundle();
                data.putString("ActionCode.Argument.account", etAccount.getText().toString().trim());
                data.putString("ActionCode.Argument.password", etPassword.getText().toString().trim());
                sendAction(213, data);
            }
        } else if (v == viewRegPhone) {
            // This dialog is dismissed before the phone dialog opens. The new dialog takes the
            // same action listener and parent container, so its actions reach the same handler.
            dismiss();
            YJRegisterByPhoneDialog registerDialog = new YJRegisterByPhoneDialog(getActivity());
            registerDialog.setActionListener(actionListener);
            registerDialog.setParentContainer(getParentContainer());
            registerDialog.show();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: empty account,
     * account length 6 to 20, empty password, password length 6 to 16, empty confirmation, then
     * mismatch. For example, a 5-character account shows the account-range toast even when the
     * password is empty. Only when every check passes does the base class check decide the result.
     */
    @Override
    protected boolean checkRegisteredInfo() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toastShow(getContext(), "账号不能为空");
        } else if (account.length() < 6 || account.length() > 20) {
            // The format string receives the bounds 6 and 20.
            ToastUtils.toastShow(getContext(), String.format(getString("yj_account_must_be_text"), 6, 20));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(getContext(), getPasswordEmptyTips());
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
        } else if (TextUtils.isEmpty(etConfirm.getText())) {
            ToastUtils.toastShow(getContext(), getEnterPasswordAgainTips());
        } else if (!password.equals(etConfirm.getText().toString().trim())) {
            ToastUtils.toastShow(getContext(), getPasswordNotIdenticalTips());
        } else {
            return super.checkRegisteredInfo();
        }
        return false;
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        if (action == 213) {
            isRegistering = false;
            // Account and password are read from the fields again, trimmed, at the time the answer
            // arrives.
            onRegisterSuccess(data, etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
        }
    }
}
