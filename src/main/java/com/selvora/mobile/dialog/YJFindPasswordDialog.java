/*
 * Lets a user confirm a phone number with an SMS code as the first step of a password reset.
 * setupView binds the phone field, code field and buttons from the theme's layout and sends every
 * click to onClick. The code button checks the phone, starts a 60-second countdown that disables
 * the button, and sends action 216. The confirm button sends action 209 with the phone and the
 * code. Replies come back through notifyDataChanged, which restores the code button when 216
 * fails, and when 209 succeeds sends action 114 with the phone and closes the dialog.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

public class YJFindPasswordDialog extends YJBaseDialog implements View.OnClickListener {

    private View viewCustomer;
    private EditText etPhone;
    private EditText etCode;
    private ImageView btnBack;
    private TextView btnCode;
    private Button btnConfirm;

    public YJFindPasswordDialog(Context context) {
        super(context);
    }


    /**
     * Counts down 60 seconds in one-second ticks and shows the seconds left on the code button
     * through the yj_retry_interval_text format. Integer division drops the remainder, so 45,999
     * ms left shows 45. onFinish re-enables the button and restores its label. onClick starts the
     * timer, and a failed 216 reply or dismiss cancels it.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            btnCode.setEnabled(true);
            btnCode.setText(loadString("yj_get_verification_code_text"));
        }
    };

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().findPwdLayout());
    }

    @Override
    protected void setupView(View contentView) {
        setTitleText(loadString("yj_title_find_pwd_text"));

        // Ids are looked up by name at run time through loadId, so the theme layout must define
        // each of these names. The listeners below are set with no null checks.
        viewCustomer = contentView.findViewById(loadId("gr_online_service_forgetpwd"));
        etPhone = (EditText) contentView.findViewById(loadId("gr_forgetpwd_phone_dialog"));
        etCode = (EditText) contentView.findViewById(loadId("gr_code_forgetpwd_dialog"));
        // The back button is whatever view the base dialog reports as its right button.
        btnBack = (ImageView) contentView.findViewById(getRightButtonId());
        btnCode = (TextView) contentView.findViewById(loadId("gr_getcode_forgetpwd_dialog"));
        btnConfirm = (Button) contentView.findViewById(loadId("gr_account_forgetpwd_log_dialog"));

        viewCustomer.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        // The customer-service view sends action 120 when the theme name is WXGZH and opens the
        // customer dialog otherwise. Back dismisses the dialog. Any other view reads the trimmed
        // phone before checking which button was tapped.
        if (v == viewCustomer) {
            if ("WXGZH".equals(YJState.get().getThemeName())) {
                Bundle bundle = new Bundle();
                bundle.putInt("ActionCode.Argument.code", 0);
                sendAction(120, bundle);

            } else {
                showCustomerDialog();
            }
        } else if (v == btnBack) {
            this.dismiss();
        } else {
            String phone = etPhone.getText().toString().trim();
            if (v == btnCode) {
                if (!checkPhone(phone)) {
                    return;
                }

                // The countdown starts and the button is disabled before the request goes out, so
                // taps during the wait do nothing. If action 216 fails, notifyDataChanged cancels
                // the timer and re-enables the button at once. Focus then moves to the code field.
                timer.start();
                btnCode.setEnabled(false);
                etCode.setFocusableInTouchMode(true);
                etCode.requestFocus();

                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.phone", phone);
                sendAction(216, bundle);
            }

            if (v == btnConfirm) {
                String code = etCode.getText().toString().trim();
                // The phone is checked first, with its own toast. An empty code is reported only
                // after the phone passes, and a request is sent only when both pass.
                if (checkPhone(phone)) {
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.toastShow(getContext(), "验证码不能为空");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ActionCode.Argument.phone", phone);
                        bundle.putString("ActionCode.Argument.code", code);
                        sendAction(209, bundle);
                    }
                }
            }
        }
    }

    /**
     * Returns true only for a non-empty phone that StringUtils.isPhone accepts. Otherwise it shows
     * one toast for the first check that fails and returns false. Callers pass a string that is
     * already trimmed.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码不能为空");
            return false;
        } else if (!StringUtils.isPhone(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops a running countdown from updating btnCode after the dialog is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void notifyDataChanged(int action, Object object) {
        // The cast expects each result to be a LoginBaseResultBean or null. For both actions, ret
        // == 1 counts as success.
        LoginBaseResultBean result = (LoginBaseResultBean) object;
        switch (action) {
            case 209:
                if (result == null || result.ret != 1) {
                    return;
                }
                ToastUtils.toastShow(getContext(), "验证成功");
                Bundle bundle = new Bundle();
                // The phone is read from the field again, so what gets sent is the field's current
                // text.
                bundle.putString("ActionCode.Argument.phone", etPhone.getText().toString().trim());
                sendAction(114, bundle);
                this.close();
                break;
            case 216:
                // A failed send undoes the countdown, so the user can ask for a new code right
                // away.
                if (result == null || result.ret != 1) {
                    timer.cancel();
                    btnCode.setEnabled(true);
                    btnCode.setText(loadString("yj_get_verification_code_text"));
                    return;
                }
                ToastUtils.toastShow(getContext(), "验证码已发送");
                break;
        }
    }
}
