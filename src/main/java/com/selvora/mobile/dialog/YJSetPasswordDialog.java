/*
 * Lets the user choose a new password for an account passed in by the caller. Both password fields
 * are checked live, and checked again on the confirm button before action 210 is sent with the
 * account and password. setupView binds the fields and the back button, then initInputMap
 * registers each field with its tip icon so the base class calls updateView or onTextEmpty on
 * edits. notifyDataChanged only shows a success toast when 210 comes back with ret equal to 1.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * Sets a new password for an account after its phone code was checked (106). Sends 210; the
 * listener closes this dialog when the server accepts.
 */
public class YJSetPasswordDialog extends YJBasePasswordDialog implements View.OnClickListener {

    private String account;
    private EditText etPassword, etConfirm;
    private ImageView ivPasswordTip, ivConfirmTip;
    private Button btnConfirm;
    private View btnBack;

    public YJSetPasswordDialog(Activity activity, String account) {
        super(activity);
        this.account = account;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().setPwdLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_set_pwd_text"));
        ((TextView) view.findViewById(loadId("yj_tv_setpwd_account"))).setText(account);
        etPassword = (EditText) view.findViewById(loadId("yj_et_setpwd_password"));
        etConfirm = (EditText) view.findViewById(loadId("yj_et_setpwd_confirm"));
        ivPasswordTip = (ImageView) view.findViewById(loadId("yj_iv_setpwd_password_tip"));
        ivConfirmTip = (ImageView) view.findViewById(loadId("yj_iv_setpwd_confirm_tip"));
        btnConfirm = (Button) view.findViewById(loadId("yj_btn_setpwd_confirm"));
        btnConfirm.setOnClickListener(this);
        // The back button is the base dialog's right-hand button, found through getRightButtonId.
        btnBack = view.findViewById(getRightButtonId());
        btnBack.setOnClickListener(this);
        // Runs after the fields are found, since addEditText is handed them.
        initInputMap();
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    protected void initInputMap() {
        addEditText(etPassword, ivPasswordTip);
        addEditText(etConfirm, ivConfirmTip);
    }

    @Override
    protected void updateView(EditText editText) {
        if (editText == etPassword) {
            int length = editText.getText().length();
            // Valid at 6 to 16 characters of untrimmed text.
            updateState(length >= 6 && length <= 16, editText);
        } else {
            // Only an edit of the confirmation rechecks the match; editing the password leaves the
            // confirmation's mark as it was.
            updateState(etPassword.getText().toString().equals(etConfirm.getText().toString()), editText);
        }
    }

    @Override
    protected void onTextEmpty(EditText editText) {
        // An empty field counts as valid, so no error mark shows before typing.
        updateState(true, editText);
    }

    @Override
    public void onClick(View v) {
        // The back button only dismisses. Every other click, which here is only the confirm
        // button, runs the checks below.
        if (v == btnBack) {
            dismiss();
            return;
        }
        // Checks stop at the first failure with a single toast: empty password, length outside 6
        // to 16, empty confirmation, then a mismatch of the trimmed texts.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(getContext(), getPasswordEmptyTips());
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
        } else if (TextUtils.isEmpty(etConfirm.getText())) {
            ToastUtils.toastShow(getContext(), getEnterPasswordAgainTips());
        } else if (!password.equals(etConfirm.getText().toString().trim())) {
            ToastUtils.toastShow(getContext(), getPasswordNotIdenticalTips());
        } else {
            Bundle data = new Bundle();
            data.putString("ActionCode.Argument.account", account);
            data.putString("ActionCode.Argument.password", password);
            sendAction(210, data);
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        LoginBaseResultBean result = (LoginBaseResultBean) data;
        // ret equal to 1 is the only result that gets a toast; any other value shows nothing.
        if (action == 210 && result.ret == 1) {
            ToastUtils.toastShow(getContext(), "密码设置成功");
        }
    }
}
