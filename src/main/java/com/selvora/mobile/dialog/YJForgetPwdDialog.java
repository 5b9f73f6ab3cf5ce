/*
 * Runs a forgot-password flow that needs both an account name and a phone. The user asks for an
 * SMS code, enters it, and on success the flow moves on with the account. setupView binds the
 * fields and buttons from the theme's forgetPwdLayout and sends every click to onClick. The code
 * button checks the account and the phone, starts a 60-second countdown and sends action 208. The
 * confirm button checks all three fields and sends action 209. notifyDataChanged resets the code
 * button when 208 fails. When 209 succeeds, it sends action 106 with the account held in
 * userAccount and closes the dialog.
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

import com.selvora.common.Log;
import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

public class YJForgetPwdDialog extends YJBaseDialog implements View.OnClickListener {

    private static final String TAG = "YJForgetPwdDialog";
    private TextView mOnlineServiceBtn;
    private EditText mAccountEdit;
    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private ImageView mBackBtn;
    private TextView mPhoneBtn;
    private Button mConfirmBtn;
    /**
     * Holds the account read by whichever button was clicked last. notifyDataChanged sends this
     * value with action 106 instead of reading the field again.
     */
    private String userAccount;

    public YJForgetPwdDialog(Context context) {
        super(context);
    }

    /**
     * A 60-second countdown with one-second ticks shown on mPhoneBtn. Integer division drops the
     * remainder, so 30,500 ms left shows 30. onFinish re-enables the button and restores its
     * label.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mPhoneBtn.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mPhoneBtn.setEnabled(true);
            mPhoneBtn.setText(loadString("yj_get_verification_code_text"));
        }
    };

    @Override
    protected int getWindowAnimationsId() {
        // Returns the window animation style for this dialog, looked up by resource name.
        return loadStyle("yj_dialogWindowAnim");
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().forgetPwdLayout());
    }

    @Override
    protected void setupView(View contentView) {
        setTitleText(loadString("yj_title_forget_pwd_text"));

        mOnlineServiceBtn = (TextView) contentView.findViewById(loadId("gr_online_service_forgetpwd"));
        mAccountEdit = (EditText) contentView.findViewById(loadId("gr_forgetpwd_account_dialog"));
        mPhoneEdit = (EditText) contentView.findViewById(loadId("gr_forgetpwd_phone_dialog"));
        mCodeEdit = (EditText) contentView.findViewById(loadId("gr_code_forgetpwd_dialog"));
        mBackBtn = (ImageView) contentView.findViewById(getRightButtonId());
        mPhoneBtn = (TextView) contentView.findViewById(loadId("gr_getcode_forgetpwd_dialog"));
        mConfirmBtn = (Button) contentView.findViewById(loadId("gr_account_forgetpwd_log_dialog"));

        mOnlineServiceBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mPhoneBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        Log.i(TAG, "onCreate");

        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but a click comes from one view, so at most
        // one branch runs.
        if (v == mOnlineServiceBtn) {
            showCustomerDialog();
        }
        if (v == mBackBtn) {
            this.dismiss();
        }

        if (v == mPhoneBtn) {
            String phone = mPhoneEdit.getText().toString().trim();
            userAccount = mAccountEdit.getText().toString().trim();
            // Checks run in order, and only the first failure shows a toast. The length must be 6
            // to 20 inclusive: 5 characters fails, 6 and 20 pass, 21 fails. The 6 and 20 are
            // filled into the yj_account_must_be_text message.
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(getContext(), "账号不能为空");
            } else if (userAccount.length() < 6 || userAccount.length() > 20) {
                ToastUtils.toastShow(getContext(),
                        String.format(mContext.getString(loadString("yj_account_must_be_text")), 6, 20));
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getContext(), "手机号码不能为空");
            } else if (!StringUtils.isPhone(phone)) {
                ToastUtils.toastShow(getContext(), "手机号码格式错误");
            } else {
                // The timer starts and the button is disabled before sending. This blocks new
                // requests for 60 seconds unless a failed 208 reply resets the button sooner.
                timer.start();
                mPhoneBtn.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.account", userAccount);
                bundle.putString("ActionCode.Argument.phone", phone);
                sendAction(208, bundle);
            }
        }

        if (v == mConfirmBtn) {
            String code = mCodeEdit.getText().toString().trim();
            String phone = mPhoneEdit.getText().toString().trim();
            userAccount = mAccountEdit.getText().toString().trim();
            // Checks run in order, and only the first failing one shows a toast. The request is
            // sent only when all pass. The account length here must be 6 to 20 characters
            // inclusive, as for the code.
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(getContext(), "用户名不能为空");
            } else if (userAccount.length() < 6) {
                ToastUtils.toastShow(getContext(), "用户名不能小于6个字符");
            } else if (userAccount.length() > 20) {
                ToastUtils.toastShow(getContext(), "用户名不能大于20个字符");
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getContext(), "手机号码不能为空");
            } else if (!StringUtils.isPhone(phone)) {
                ToastUtils.toastShow(getContext(), "手机号码格式错误");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ActionCode.Argument.account", userAccount);
                bundle.putString("ActionCode.Argument.phone", phone);
                bundle.putString("ActionCode.Argument.code", code);
                sendAction(209, bundle);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The countdown is cancelled after dismissing so it stops changing mPhoneBtn's text.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void notifyDataChanged(int action, Object object) {
        // The object is cast to LoginBaseResultBean. A null result, or any ret other than 1,
        // counts as failure.
        LoginBaseResultBean result = (LoginBaseResultBean) object;
        switch (action) {
            case 208:
                if (result == null || result.ret != 1) {
                    // A failed send cancels the countdown and restores the button label, so the
                    // user can try again at once.
                    timer.cancel();
                    mPhoneBtn.setEnabled(true);
                    mPhoneBtn.setText(loadString("yj_get_verification_code_text"));
                    return;
                }
                ToastUtils.toastShow(getContext(), "验证码已发送");
                break;
            case 209:
                // A failed verification returns without a message and leaves the dialog open with
                // its fields as they were.
                if (result == null || result.ret != 1) {
                    return;
                }
                ToastUtils.toastShow(getContext(), "验证成功");
                Bundle bundle = new Bundle();
                // The account comes from userAccount, the value read on the last button click.
                bundle.putString("ActionCode.Argument.account", userAccount);
                sendAction(106, bundle);
                this.close();
                break;
        }
    }
}
