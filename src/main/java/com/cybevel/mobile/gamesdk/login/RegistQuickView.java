/*
 * A quick-registration screen. On creation it asks the server for a generated account name and
 * password and fills them into the inputs; the refresh icon repeats the request. Registering
 * requires both fields to be non-empty and the agreement box to be ticked, then sends whatever the
 * fields hold. The result is tagged "random" when the account still equals the last generated
 * name, and "account" otherwise. Success passes the credentials and session to DdyLoginControl and
 * sends two registration reports. Step logs 20, 50 and 60 go out on build, on each account fetch
 * and on each register tap.
 */
package com.cybevel.mobile.gamesdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.mobile.adreport.DDYReportSDk;
import com.cybevel.mobile.gamesdk.dialog.AgreementDialog;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.gamesdk.widget.CustomClickListener;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.DdyLoginControl;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.FastRegResult;
import com.cybevel.mobile.sdk.net.model.RegisterModel;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

public class RegistQuickView extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private View mView;
    private IClickCallback mIClickCallback;
    private TextView mLoginByAccountTv;
    private TextView mLoginByPhoneTv;
    private Button mRegistConfirmBtn;
    private EditText mEtAccountLoginAccount;
    private EditText mEtAccountLoginPassword;
    private CheckBox mPwdShowBox;
    private CheckBox mCheckBoxAgreement;
    private ImageView mRefreshImg;
    private TextView mAgreementTv;
    /**
     * Holds the last generated name and stays null until a fetch succeeds, so a typed account can
     * only match after one does.
     */
    private String randomAccount;
    /**
     * Assigned true only when the account matches the generated name and never set back to false,
     * so once set it also tags later attempts on this view as random.
     */
    private boolean isRandom=false;

    public RegistQuickView(Activity context, IClickCallback iClickCallback) {
        super(context);
        mActivity = context;
        mView = inflate(context, RUtil.addRInfo(mActivity, "layout", "ddy_register_quick"), this);
        mIClickCallback = iClickCallback;
        // initView must run first because the fetch callback writes into the two EditText fields
        // it looks up.
        initView();
        initData();
    }

    private void initData() {
        DdyLoadingDialog.showDialogForLoading(mActivity,"账号获取中",true);
        LoginService.getInstance().getRandomAccount(new HttpCallBack<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onError(int status, String msg) {
                ToastUtils.toastShow(mActivity, msg);
            }

            @Override
            protected void onSuccess(FastRegResult data) {
                mEtAccountLoginAccount.setText(data.getUname());
                mEtAccountLoginPassword.setText(data.getPwd());
                // Kept for the comparison in gotoRegist: if "abc123" is generated and the user
                // edits it to "abc124", the registration is tagged "account".
                randomAccount=data.getUname();
            }
        });
        // This step log is sent as soon as the request starts, without waiting for its result, and
        // again on every refresh.
        TwReportUtil.getInstantce().ods_sdk_step_log(50);
    }

    //点击账号注册
    private void gotoRegist() {
        //上报当前进入注册流程
        TwReportUtil.getInstantce().ods_sdk_step_log(60);
        // Both values are trimmed for the checks and the request, so an entry of only spaces
        // counts as missing.
        String account = mEtAccountLoginAccount.getText().toString().trim();
        String password = mEtAccountLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        if (!mCheckBoxAgreement.isChecked()) {
            ToastUtils.toastShow(mActivity, "请先同意协议");
            return;
        }
        if(account.equals(randomAccount)){
            isRandom=true;
        }
        DdyLoadingDialog.showDialogForLoading(mActivity,"正在注册...",true);
        LoginService.getInstance().register(account, password, new HttpCallBack<RegisterModel>(RegisterModel.class) {
            @Override
            protected void onError(int status, String msg) {
                ToastUtils.toastShow(mActivity, msg);
            }

            @Override
            protected void onSuccess(RegisterModel data) {
                ToastUtils.toastShow(mActivity, "注册成功");
                // The fields are read again when the callback runs, untrimmed, while the reports
                // use the trimmed account captured before the request.
                DdyLoginControl.getInstance().registerSuccess(mActivity, mEtAccountLoginAccount.getText().toString(), mEtAccountLoginPassword.getText().toString(), data.getSessionid(), isRandom);
                //广点通
                DDYReportSDk.getInstance().registReport(account, isRandom?"random":"account");
                //探玩
                TwReportUtil.getInstantce().ods_uid_reg_log(isRandom?"random":"account", account, data.getUid());
            }
        });
    }

    private void initView() {
        mEtAccountLoginAccount = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_account_login_account"));
        mEtAccountLoginPassword = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_account_login_password"));
        mLoginByAccountTv = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_regist_login_by_account"));
        mLoginByAccountTv.setOnClickListener(this);
        mAgreementTv = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_regist_tvAgreement"));
        mAgreementTv.setOnClickListener(this);
        mLoginByPhoneTv = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_regist_login_by_phone"));
        mLoginByPhoneTv.setOnClickListener(this);
        mRegistConfirmBtn = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_account_login_reg"));
        // Only onSingleClick leads to registration; any click that CustomClickListener routes to
        // onFastClick does nothing here.
        mRegistConfirmBtn.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                gotoRegist();
            }

            @Override
            protected void onFastClick() {
            }
        });

        mPwdShowBox = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_account_regist_eye"));
        //点击是，显示密码，反之, 隐藏密码
        mPwdShowBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Switching the transformation method moves the cursor, so it is put back at the
                // end of the password.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });

        mCheckBoxAgreement = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_cb_register_agreement"));
        // The agreement box starts ticked, so the agreement check in gotoRegist fails only if the
        // user unticks it.
        mCheckBoxAgreement.setChecked(true);
        mRefreshImg = mView.findViewById(RUtil.addRInfo(mActivity, "id", "iv_login_refurbish"));
        mRefreshImg.setOnClickListener(this);
        // This step log is sent from a new background thread, so building the view does not wait
        // on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //探玩
                TwReportUtil.getInstantce().ods_sdk_step_log(20);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginByPhoneTv) {
            mIClickCallback.onClickPhoneLogin();
        } else if (v == mLoginByAccountTv) {
            mIClickCallback.onClickAcountLogin();
        } else if (v == mRefreshImg) {
            // A refresh overwrites both fields and randomAccount with a newly generated pair.
            initData();
        } else if (v == mAgreementTv) {
            // A new agreement dialog is created and shown on each tap.
            AgreementDialog dialog = new AgreementDialog();
            dialog.show(mActivity.getFragmentManager(), "agreementDialog");
        }
    }
}
