/*
 * Hosts account and phone registration in one dialog and shows one of two sub-views chosen by
 * type; two link views switch between them. The account path lets only letters, digits and
 * underscore into its fields, checks lengths as the user types, and sends account and password
 * once with action 213. The phone path locks the code button behind a 60-second countdown while
 * action 219 requests a code, and registration sends phone and code with action 218.
 * notifyDataChanged handles each reply: 213 reports the account result, 218 closes the dialog with
 * its parent, 219 unlocks the button on failure.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

public class YJRegisterCommonDialog extends YJBaseRegisterDialog {

    private static final String TAG = "YJRegisterByAccountDialog";

    /**
     * Chooses the visible sub-view. Set it through setRegisterType before onCreateView runs,
     * because changeRegisterView reads it there; later switches overwrite it.
     */
    private int type;
    //账号注册
    private EditText etAccount, etAccountPassword, etAccountConfirm;
    private ImageView ivDeleteAccount, ivDeletePassword, ivDeleteConfirm;
    private Button btnAccountRegister;
    private CheckBox cbAgreementAccount;
    private View accountView, phoneView;
    private TextView phoneRegisterAgreement, accountRegisterAgreement;
    /**
     * Blocks a second account registration until the 213 reply, a key press or dismiss clears it.
     */
    private boolean isRegistering = false;
    //手机号注册
    protected View viewRegAccount;
    protected EditText etPhone, etCode, etPhonePassword;
    protected Button btnGetCode, btnPhoneRegister;
    private View viewRegPhone;
    private CheckBox cbAgreementPhone;

    /**
     * 60 s countdown for the code button, ticking once a second; 30999 ms left prints 30 because
     * of integer division.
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


    public void setRegisterType(int type) {
        this.type = type;
    }

    public YJRegisterCommonDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerCommonLayout());
    }

    @Override
    protected void onCreateView(View contentView) {
        // Both sub-views are looked up first so that changeRegisterView, called later in this
        // method, can toggle them.
        accountView = contentView.findViewById(loadId("pelrovio_register_account_view"));
        phoneView = contentView.findViewById(loadId("pelrovio_register_phone_view"));
        //账号注册
        etAccount = (EditText) contentView.findViewById(loadId("gr_account_register_account_dialog"));
        etAccountPassword = (EditText) contentView.findViewById(loadId("gr_account_register_password_dialog"));
        etAccountConfirm = (EditText) contentView.findViewById(loadId("et_account_register_confirm_password"));
        ivDeleteAccount = (ImageView) contentView.findViewById(loadId("gr_register_del_account_dialog"));
        ivDeleteAccount.setOnClickListener(this);
        ivDeletePassword = (ImageView) contentView.findViewById(loadId("gr_register_del_password_dialog"));
        ivDeletePassword.setOnClickListener(this);
        ivDeleteConfirm = (ImageView) contentView.findViewById(loadId("iv_register_del_confirm_password"));
        ivDeleteConfirm.setOnClickListener(this);
        // Registers the account and password fields with their delete icons and installs the
        // character filter on all three account fields.
        initEditText();
        btnAccountRegister = (Button) contentView.findViewById(loadId("gr_account_register_log_dialog"));
        btnAccountRegister.setOnClickListener(this);
        viewRegPhone = contentView.findViewById(loadId("yj_layout_phone_register"));
        viewRegPhone.setOnClickListener(this);
        Log.i(TAG, "onCreate");
        cbAgreementAccount = (CheckBox) contentView.findViewById(loadId("gr_cbox_register_agreement_account"));
        // Agreement boxes start checked. Unchecking only shows a warning toast;
        // checkRegisteredInfo reads the box again at submit.
        cbAgreementAccount.setChecked(true);
        cbAgreementAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    ToastUtils.toastShow(getContext(), "为了您的账户安全，请确保同意平台服务条款！");
                }
            }
        });


        //手机号注册
        etPhone = (EditText) contentView.findViewById(loadId("yj_et_register_phone"));
        etCode = (EditText) contentView.findViewById(loadId("yj_et_register_code"));
        btnGetCode = (Button) contentView.findViewById(loadId("yj_btn_get_verify_code"));
        btnGetCode.setOnClickListener(this);
        etPhonePassword = (EditText) contentView.findViewById(loadId("yj_et_register_password"));
        btnPhoneRegister = (Button) contentView.findViewById(loadId("yj_btn_register_phone"));
        btnPhoneRegister.setOnClickListener(this);
        viewRegAccount = contentView.findViewById(loadId("yj_layout_account_register"));
        viewRegAccount.setOnClickListener(this);

        phoneRegisterAgreement = (TextView) contentView.findViewById(loadId("gr_tv_register_agreement_phone"));
        accountRegisterAgreement = (TextView) contentView.findViewById(loadId("gr_tv_register_agreement_account"));
        phoneRegisterAgreement.setOnClickListener(this);
        accountRegisterAgreement.setOnClickListener(this);


        // Runs after the views it uses are bound, so title and visibility match the type set
        // before creation.
        changeRegisterView(type);

        cbAgreementPhone = (CheckBox) contentView.findViewById(loadId("gr_cbox_register_agreement_phone"));
        cbAgreementPhone.setChecked(true);
        cbAgreementPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    ToastUtils.toastShow(getContext(), "为了您的账户安全，请确保同意平台服务条款！");
                }
            }
        });

    }

    // 100 为账号注册，其余为手机号注册
    private void changeRegisterView(int type) {
        // REG_PATTERN_BY_ACCOUNT shows the account view and its title; any other value shows the
        // phone view. Storing type here keeps checkRegisteredInfo checking the form that is
        // visible.
        this.type = type;
        if (type == REG_PATTERN_BY_ACCOUNT) {
            setTitleText(loadString("yj_title_register_text"));
            accountView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.GONE);
        } else {
            setTitleText(loadString("yj_title_register_phone_text"));
            accountView.setVisibility(View.GONE);
            phoneView.setVisibility(View.VISIBLE);
        }
    }

    private final void updateCodeState(boolean enable) {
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
    protected void onTextEmpty(EditText editText) {
        // An emptied field goes back to the neutral state. The confirm field is reset too when
        // empty; otherwise it is checked again against the password.
        if (editText != null && TextUtils.isEmpty(editText.getText())) {
            updateState(true, editText);
            if (TextUtils.isEmpty(etAccountConfirm.getText())) {
                updateState(true, etAccountConfirm);
            } else {
                updateView(etAccountConfirm);
            }
        }

    }

    @Override
    protected void updateView(EditText editText) {
        // The account must be 6 to 20 characters and password or confirm 6 to 16; other fields
        // pass. After a pass, if password and confirm are both filled, confirm is marked bad
        // unless the texts match exactly: abc123 against abc124 fails.
        if (editText == etAccount) {
            if (editText.getText().length() >= 6 && editText.getText().length() <= 20) {
                updateState(true, etAccount);
            } else {
                updateState(false, etAccount);
            }
        } else if ((editText != etAccountPassword && editText != etAccountConfirm)
                || (editText.getText().length() >= 6 && editText.getText().length() <= 16)) {
            updateState(true, editText);
            if (!TextUtils.isEmpty(etAccountPassword.getText()) && !TextUtils.isEmpty(etAccountConfirm.getText())) {
                if (!etAccountPassword.getText().toString().equals(etAccountConfirm.getText().toString())) {
                    updateState(false, etAccountConfirm);
                } else {
                    updateState(true, etAccountConfirm);
                }
            }
        } else {
            updateState(false, editText);
        }

    }


    @Override
    protected void initInputMap() {
        // Only account and password get delete-icon pairs here; the confirm icon is handled only
        // in onClick.
        addEditText(etAccount, ivDeleteAccount);
        addEditText(etAccountPassword, ivDeletePassword);
    }

    private void initEditText() {

        initInputMap();

        // LoginFilter removes any typed or pasted character outside this set, so only ASCII
        // letters, digits and underscore reach the three fields. setFilters replaces any filters
        // already on them.
        LoginFilter loginFilter = new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                String allowed = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
                return allowed.indexOf(c) != -1;
            }
        };
        etAccount.setFilters(new InputFilter[]{loginFilter});
        etAccountPassword.setFilters(new InputFilter[]{loginFilter});
        etAccountConfirm.setFilters(new InputFilter[]{loginFilter});
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each delete icon clears its field and resets it to the neutral state.
        if (v == ivDeleteAccount) {
            etAccount.setText("");
            updateState(true, etAccount);
        } else if (v == ivDeletePassword) {
            etAccountPassword.setText("");
            updateState(true, etAccountPassword);
        } else if (v == ivDeleteConfirm) {
            etAccountConfirm.setText("");
            updateState(true, etAccountConfirm);
        } else if (v == btnAccountRegister) {
            if (checkRegisteredInfo()) {
                etAccount.clearFocus();
                etAccountPassword.clearFocus();
                etAccountConfirm.clearFocus();
                toRegister(etAccount.getText().toString().trim(), etAccountPassword.getText().toString().trim());
            }
        } else if (v == phoneRegisterAgreement || v == accountRegisterAgreement) {
            // Either agreement text sends action 105 with no data.
            sendAction(105, null);
        }
        // These checks are separate ifs, not part of the chain above; v matches at most one view,
        // so only one branch acts per click.
        if (v == viewRegPhone) {
            // 102 takes the phone branch of changeRegisterView unless it equals
            // REG_PATTERN_BY_ACCOUNT.
            changeRegisterView(102);
        }
        if (v == btnGetCode) {
            if (checkPhoneInput()) {
                // 获取验证码按钮置为disable
                updateCodeState(false);
                sendReqVerificationCode(etPhone.getText().toString());
            }
        } else if (v == btnPhoneRegister) {
            if (checkRegisteredInfo()) {
                etPhone.clearFocus();
                if (etPhonePassword != null) {
                    etPhonePassword.clearFocus();
                }
                etCode.clearFocus();
                toRegister(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), etPhonePassword == null ? "" : etPhonePassword.getText().toString().trim());
            }
        } else if (v == viewRegAccount) {
            changeRegisterView(REG_PATTERN_BY_ACCOUNT);
        }
    }

    @Override
    protected boolean checkRegisteredInfo() {
        boolean ready = false;

        // Checks follow the visible form. Account path: account present with a valid state, then
        // password the same, then agreement, then the base check. Phone path: phone, code,
        // password of 6 to 16 characters, then agreement; it sets ready itself without the base
        // check.
        if (type == REG_PATTERN_BY_ACCOUNT) {
            if (TextUtils.isEmpty(etAccount.getText()) || !getEditState(etAccount)) {
                ToastUtils.toastShow(getContext(), String.format(getContext().getString(loadString("yj_account_must_be_text")), 6, 20));
                updateView(etAccount);
            } else if (TextUtils.isEmpty(etAccountPassword.getText()) || !getEditState(etAccountPassword)) {
                ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
                updateView(etAccountPassword);
            } else if (!cbAgreementAccount.isChecked()) {
                ToastUtils.toastShow(getContext(), "请勾选平台服务条款");
            } else {
                ready = super.checkRegisteredInfo();
            }
        } else {
            boolean phoneReady = checkPhoneInput();
            if (phoneReady) {
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtils.toastShow(getContext(), "验证码不能为空");
                } else if (etPhonePassword != null && (etPhonePassword.getText().length() < 6 || etPhonePassword.getText().length() > 16)) {
                    ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
                } else if (!cbAgreementPhone.isChecked()) {
                    ToastUtils.toastShow(getContext(), "请勾选平台服务条款");
                } else {
                    ready = true;
                }
            }
        }

        return ready;
    }

    private void toRegister(String account, String pwd) {
        // The flag is set before sending, so a double tap sends 213 only once.
        if (!isRegistering) {
            isRegistering = true;
            Bundle data = new Bundle();
            data.putString("ActionCode.Argument.account", account);
            data.putString("ActionCode.Argument.password", pwd);
            sendAction(213, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key clears the flag; back also resets the code button and timer before the base
        // handling.
        isRegistering = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitRegister();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void sendReqVerificationCode(String accountOrPhone) {
        Bundle data = new Bundle();
        data.putString("ActionCode.Argument.phone", accountOrPhone);
        sendAction(219, data);
    }

    protected void sendRegAction(String accountOrPhone, String code, String password) {
        // The 218 bundle holds the phone and the code.
        Bundle data = new Bundle();
        data.putString("ActionCode.Argument.phone", accountOrPhone);
        data.putString("ActionCode.Argument.code", code);
        sendAction(218, data);
    }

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

    private void toRegister(String accountOrPhone, String code, String password) {
        // Skips sending while isRegistering is set; sendRegAction in this class leaves the flag as
        // it is.
        if (!isRegistering) {
            sendRegAction(accountOrPhone, code, password);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the flag and stops the countdown after the base dismiss.
        exitRegister();
    }

    private void exitRegister() {
        isRegistering = false;
        updateCodeState(true);
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        switch (action) {
            // 212 resets the flag and the button, then reports the trimmed phone and password.
            case 212:
                exitRegister();
                onRegisterSuccess(data, etPhone.getText().toString().trim(), etPhonePassword.getText().toString().trim());
                break;
            case 213:
                isRegistering = false;
                // The account result passes account and password untrimmed, unlike the 212 case.
                onRegisterSuccess(data, etAccount.getText().toString(), etAccountPassword.getText().toString());
                break;
            case 218:
                // A 218 reply closes this dialog together with its parent, whatever the data.
                closeWithParent();
                break;
            case 219:
                LoginBaseResultBean baseBean = (LoginBaseResultBean) data;
                // A null reply or any ret other than 1 unlocks the code button at once.
                if (baseBean == null || baseBean.ret != 1) {
                    updateCodeState(true);
                } else {
                    // 发送验证码成功
                    ToastUtils.toastShow(getContext(), "验证码已发送");
                }
                break;
        }
    }
}
