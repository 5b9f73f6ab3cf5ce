/*
 * Runs a two-step password recovery: the user enters an account and a phone number, asks for an
 * SMS code, then submits that code for checking. onClick validates the trimmed text fields and
 * hands off to getPhoneCode or findPwd. Each of these shows a non-cancelable loading dialog and
 * calls LoginService with an HttpCallBack. A successful code request starts the button's countdown
 * and stores the returned session id in the shared DdyBaseInfo.gSessionObj. A successful check
 * opens RetPwdDialog for the same account and closes this dialog.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cybevel.mobile.R;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.gamesdk.widget.CountDownTimerButton;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.CommenHttpResult;
import com.cybevel.mobile.sdk.net.model.LoginReturn;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

/** 忘记密码 */
public class ForgetPwdDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These views are set in initView; onClick tells the clicked view apart by comparing
     * references against them.
     */
    private ImageView mCloseImg;
    private EditText mAccountEt;
    private EditText mPhoneEt;
    private CountDownTimerButton mGetCodeBtn;
    private EditText mPhoneCodeEt;
    private Button mConfirmBtn;

    /**
     * 初始化View
     */
    @Override
    public void initView(View view) {
        // The account field is found through the generated R.id, while the other views are found
        // by resource name at runtime through RUtil.addRInfo.
        mAccountEt = (EditText) view.findViewById(R.id.ddy_forget_account);
        RUtil.addRInfo(getActivity(),"id","");
        mPhoneEt = (EditText) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_forget_phone"));
        mPhoneCodeEt = (EditText) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_forget_phone_code"));
        mGetCodeBtn = (CountDownTimerButton) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_forget_get_code_btn"));
        // Both buttons and the close image use this dialog as their listener, so onClick must
        // handle all three.
        mGetCodeBtn.setOnClickListener(this);
        mConfirmBtn = (Button) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_forget_confirm"));
        mConfirmBtn.setOnClickListener(this);
        // 0.关闭
        mCloseImg = (ImageView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_page_close"));
        mCloseImg.setOnClickListener(this);
    }

    /**
     * The layout is given by resource name rather than by id.
     */
    @Override
    public String getLayoutId() {
        return "ddy_dialog_layout_forget";
    }

    @Override
    public void onStart() {
        super.onStart();
        // mDialog comes from the base class and is null-checked before use; once the dialog
        // starts, taps outside it no longer close it.
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Close is handled first, so dismissing never reads the input fields.
        if (v == mCloseImg) {
            dismiss();
        } else {
            // Both buttons need the phone and the account, so they are read once here; trimming
            // makes input that is only whitespace count as empty.
            final String phone = mPhoneEt.getText().toString().trim();
            final String account = mAccountEt.getText().toString().trim();

            // Confirm checks the code, then the phone, then the account; the first empty field
            // shows its toast and returns, so only one message appears per tap.
            if (v == mConfirmBtn) {
                String code = mPhoneCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.toastShow(getActivity(), "验证码不能为空");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toastShow(getActivity(), "手机号码不能为空");
                    return;
                }

                if (TextUtils.isEmpty(account)) {
                    ToastUtils.toastShow(getActivity(), "用户名不能为空");
                    return;
                }
                // findPwd only starts an asynchronous request, so this step log runs whether the
                // check later succeeds or fails.
                findPwd(account, phone, code);
                TwReportUtil.getInstantce().ods_sdk_step_log(120);
            } else if (v == mGetCodeBtn) {
                // Requesting a code checks the account first and the phone second, the reverse of
                // the confirm path.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.toastShow(getActivity(), "用户名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toastShow(getActivity(), "手机号码不能为空");
                    return;
                }

                // Only the length is checked: "13800138000" (11 chars) passes, while "1380013800"
                // (10 chars) shows the format toast.
                if (phone.length() != 11) {
                    ToastUtils.toastShow(getActivity(), "手机号码格式不正确");
                    return;
                }
                getPhoneCode(account, phone);
            }
        }
    }


    private void getPhoneCode(String account, String phone) {
        // The false flag makes the loading dialog non-cancelable while the request is in flight.
        DdyLoadingDialog.showDialogForLoading(getActivity(), "请求中...", false);
        LoginService.getInstance().findPasswordCode(account, phone, new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {

            @Override
            protected void onSuccess(CommenHttpResult t) {
                // The countdown starts only on success, so a failed request leaves the button
                // usable straight away.
                mGetCodeBtn.startTimer();
                ToastUtils.toastShow(getActivity(), "发送验证码成功，请注意查收！");
                // 保存session
                LoginReturn lr = new LoginReturn();
                lr.setSessionid(t.getSessionid());
                DdyBaseInfo.gSessionObj = lr;
            }

            @Override
            protected void onError(int ret, String msg) {
                Log.e("hyz", "ret:" + ret + ";msg:" + msg);
                // Three server codes get fixed messages (-16 no bound phone, -17 phone does not
                // match the bound one, -13 daily code limit reached); any other code shows the
                // server's message.
                switch (ret) {
                case -16:
                    ToastUtils.toastShow(getActivity(), "账号没有绑定手机号码");
                    break;
                case -17:
                    ToastUtils.toastShow(getActivity(), "输入的手机号码与绑定的手机号码不一致");
                    break;
                case -13:
                    ToastUtils.toastShow(getActivity(), "今日请求验证码条数已达上限，请改日再试或联系客服");
                    break;
                default:
                    // Concatenating with "" always passes a String to toastShow; a null msg shows
                    // as the text "null".
                    ToastUtils.toastShow(getActivity(), "" + msg);
                    break;
                }
            }
        });
    }

    /**
     * account is final because the success callback passes it to the next dialog.
     */
    private void findPwd(final String account, final String phone, String code) {
        DdyLoadingDialog.showDialogForLoading(getActivity(), "验证中...", false);
        LoginService.getInstance().findPasswordCodeCheck(account, phone, code, new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {

            @Override
            protected void onSuccess(CommenHttpResult t) {
                // The reset dialog receives only the account; the phone and the code are not
                // passed on.
                RetPwdDialog dialog = new RetPwdDialog();
                dialog.setUserAccount(account);
                // The new dialog uses the activity's fragment manager, so it stays open after this
                // dialog dismisses itself on the next line.
                dialog.show(getActivity().getFragmentManager(), "retpwddialog");
                dismiss();
            }

            @Override
            protected void onError(int ret, String msg) {
                // Every check failure shows the server message unchanged.
                ToastUtils.toastShow(getActivity(), "" + msg);
            }
        });
    }
}
