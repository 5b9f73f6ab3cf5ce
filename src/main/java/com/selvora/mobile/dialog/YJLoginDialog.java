/*
 * Built with the saved account, password, auto-login flag, history list and a login listener, then
 * filled in by setupView. Every button and link shares one OnClickListener, and onClick tells them
 * apart by identity. The login button hands the trimmed input to the listener and stays disabled
 * until the caller calls hideProgress. The other links only send actions or open dialogs.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Account login: account (with the history drop-down), password and auto-login. The links open
 * register (107), phone login (107, pattern 102), forget (108) and find (113) password, guest login
 * (115), the agreement (105) and customer service (119). Login itself goes to the click listener.
 */
public class YJLoginDialog extends YJBasePasswordDialog implements View.OnClickListener {

    /**
     * Also receives the dialog, so the caller can call hideProgress when the request ends.
     */
    public interface OnClickLoginListener {
        void onClick(String name, String pwd, boolean autoLogin, YJLoginDialog dialog);
    }

    private String account;
    private String password;
    private boolean autoLogin;
    /**
     * May be null. When it is set, a drop-down row position indexes straight into it.
     */
    private List<AccountInfo> history;
    private OnClickLoginListener loginListener;

    private EditText etAccount, etPassword;
    private CheckBox cbAutoLogin;
    private Button btnLogin;
    private ListView lvHistory;
    private View ivHistory, tvRegister, tvPhoneLogin, tvForget, tvFind, tvGuest, tvAgreement, tvCustomer;

    public YJLoginDialog(Activity activity, String account, String password, boolean autoLogin,
                         List<AccountInfo> history, OnClickLoginListener listener) {
        super(activity);
        this.account = account;
        this.password = password;
        this.autoLogin = autoLogin;
        this.history = history;
        this.loginListener = listener;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().loginLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_login_text"));
        etAccount = (EditText) view.findViewById(loadId("yj_et_login_account"));
        etPassword = (EditText) view.findViewById(loadId("yj_et_login_password"));
        cbAutoLogin = (CheckBox) view.findViewById(loadId("yj_cb_auto_login"));
        btnLogin = (Button) view.findViewById(loadId("yj_btn_login"));
        lvHistory = (ListView) view.findViewById(loadId("yj_lv_login_history"));
        ivHistory = view.findViewById(loadId("yj_iv_login_history"));
        tvRegister = view.findViewById(loadId("yj_tv_login_register"));
        tvPhoneLogin = view.findViewById(loadId("yj_tv_login_phone"));
        tvForget = view.findViewById(loadId("yj_tv_login_forget"));
        tvFind = view.findViewById(loadId("yj_tv_login_find"));
        tvGuest = view.findViewById(loadId("yj_tv_login_guest"));
        tvAgreement = view.findViewById(loadId("gr_tv_register_agreement"));
        tvCustomer = view.findViewById(loadId("yj_login_customer"));

        // The saved values are only prefilled; nothing is sent until the login button is pressed.
        etAccount.setText(account);
        etPassword.setText(password);
        cbAutoLogin.setChecked(autoLogin);

        // All nine views must exist in the chosen layout, since each one gets this listener.
        View[] clickable = {btnLogin, ivHistory, tvRegister, tvPhoneLogin, tvForget, tvFind, tvGuest, tvAgreement, tvCustomer};
        for (View v : clickable) {
            v.setOnClickListener(this);
        }

        final List<String> names = new ArrayList<>();
        if (history != null) {
            for (AccountInfo info : history) {
                names.add(info.getName());
            }
        }
        // The toggle appears only for two or more accounts; with one or none there is nothing to
        // pick between.
        ivHistory.setVisibility(names.size() > 1 ? View.VISIBLE : View.GONE);
        lvHistory.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // names was filled from history in the same order, so the row position picks the
                // matching account. Both its name and its password are copied into the fields.
                AccountInfo info = history.get(position);
                etAccount.setText(info.getName());
                etPassword.setText(info.getPassword());
                lvHistory.setVisibility(View.GONE);
            }
        });

        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            // Input is trimmed first, so spaces alone count as empty, and the account is checked
            // before the password.
            String name = etAccount.getText().toString().trim();
            String pwd = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.toastShow(getContext(), "账号不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.toastShow(getContext(), getPasswordEmptyTips());
            } else {
                // Disabled before the listener runs, so repeated taps send one login; only
                // hideProgress enables it again.
                btnLogin.setEnabled(false);
                loginListener.onClick(name, pwd, cbAutoLogin.isChecked(), this);
            }
        } else if (v == ivHistory) {
            lvHistory.setVisibility(lvHistory.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == tvRegister) {
            showRegister(YJBaseRegisterDialog.REG_PATTERN_BY_ACCOUNT);
        } else if (v == tvPhoneLogin) {
            showRegister(YJBaseRegisterDialog.REG_AND_LOGIN_PATTERN_BY_PHONE);
        } else if (v == tvForget) {
            sendAction(108, null);
        } else if (v == tvFind) {
            sendAction(113, null);
        } else if (v == tvGuest) {
            // This dialog closes before 115 is sent, unlike the other links, which leave it open.
            close();
            sendAction(115, null);
        } else if (v == tvAgreement) {
            sendAction(105, null);
        } else if (v == tvCustomer) {
            // Customer service opens through showCustomerDialog rather than through an action
            // code.
            showCustomerDialog();
        }
    }

    /**
     * Register and phone login differ only in the pattern put into the 107 bundle.
     */
    private void showRegister(int pattern) {
        Bundle data = new Bundle();
        data.putInt("ActionCode.Argument.regPattern", pattern);
        sendAction(107, data);
    }

    /**
     * Called when the login request has answered: the login button can be used again.
     */
    public void hideProgress() {
        btnLogin.setEnabled(true);
    }

    /**
     * The dialog registers no fields with addEditText, and these three hooks do nothing; only
     * getPasswordEmptyTips is used.
     */
    @Override
    protected void initInputMap() {
    }

    @Override
    protected void updateView(EditText editText) {
    }

    @Override
    protected void onTextEmpty(EditText editText) {
    }
}
