/*
 * A phone-number login screen: the user types an 11-character number, asks for a verification
 * code, then submits the code. A successful code request stores the server's session id in a
 * field, and the code-login request sends that id back. A successful code login saves the number
 * to preferences. It then logs the only account in directly, or opens a dialog to pick one of
 * several accounts. The final quick-login call stores the session globally, turns on auto-login
 * and starts the floating view service. Clicks that switch screens are passed to the host's
 * IClickCallback.
 */
package com.cybevel.mobile.gamesdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cybevel.mobile.adreport.DDYReportSDk;
import com.cybevel.mobile.gamesdk.dialog.ChooseAccountDialog;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.gamesdk.widget.CountDownTimerButton;
import com.cybevel.mobile.gamesdk.widget.CustomEditText;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.DdyLoginControl;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.CommenHttpResult;
import com.cybevel.mobile.sdk.net.model.LoginPhoneReturn;
import com.cybevel.mobile.sdk.net.model.LoginReturn;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.sdk.util.SPUtils;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

import java.util.List;

public class LoginByPhoneView extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private View mView;
    private IClickCallback mIClickCallback;
    private TextView mLoginByAccountTv;
    private CustomEditText mPhoneEt;
    private TextView mRegistTv;
    private Button mLoginConfirmBtn;
    private CountDownTimerButton mGetCodeBtn;
    private EditText mCodeEt;
    /**
     * Set only by a successful getPhoneCode and sent by loginByPhone, so it stays null until a
     * code request succeeds, and each later code request replaces it.
     */
    String sessionid;

    public LoginByPhoneView(Activity context, IClickCallback iClickCallback) {
        super(context);
        mActivity = context;
        // With a non-null root the layout is attached to this FrameLayout and the root is
        // returned, so mView is this view and the lookups below search the inflated children.
        mView = inflate(context, RUtil.addLayout(mActivity, "ddy_login_phonenum"), this);
        mIClickCallback = iClickCallback;
        initView();
    }

    private void initView() {
        mLoginByAccountTv = mView.findViewById(RUtil.addRID(mActivity, "ddy_login_by_account"));
        mLoginByAccountTv.setOnClickListener(this);
        mPhoneEt = mView.findViewById(RUtil.addRID(mActivity, "ddy_phonenum_input"));
        // The number saved after a successful code login is preferred; PhoneHelper is consulted
        // only when nothing is stored or the stored value is empty.
        String phone = (String) SPUtils.get(mActivity, "ddysdk.xml", "ddy_phone", "");
        if (phone == null || TextUtils.isEmpty(phone)) {
            phone = PhoneHelper.getPhoneNumber(mActivity);
        }
        mPhoneEt.setText(phone);
        mCodeEt = mView.findViewById(RUtil.addRID(mActivity, "ddy_verificationcode_input"));
        mRegistTv = mView.findViewById(RUtil.addRID(mActivity, "ddy_login_to_regist"));
        mRegistTv.setOnClickListener(this);
        mLoginConfirmBtn = mView.findViewById(RUtil.addRID(mActivity, "ddy_btn_login_phonenum"));
        mLoginConfirmBtn.setOnClickListener(this);
        mGetCodeBtn = mView.findViewById(RUtil.addRID(mActivity, "ddy_btn_getverificationcode"));
        mGetCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view identity, so every listener set in initView must be one of
        // these four fields.
        if (view == mLoginByAccountTv) {
            mIClickCallback.onClickAcountLogin();
        } else if (view == mRegistTv) {
            mIClickCallback.onClickRegister();
        } else if (view == mLoginConfirmBtn) {
            String code = mCodeEt.getText().toString().trim();
            // The phone is validated before the code, so with both fields empty only the phone
            // toast appears.
            String phone = checkPhoneNum();
            if (phone == null) {
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(mActivity, "请填写手机验证码");
                return;
            }
            loginByPhone(phone, code);
        } else if (view == mGetCodeBtn) {
            String phone = checkPhoneNum();
            if (phone == null) {
                return;
            }
            getPhoneCode(phone);
        }
    }

    /**
     * 进行手机号的校验
     */
    private String checkPhoneNum() {
        // Only emptiness and a length of exactly 11 after trimming are checked: " 1380013800 "
        // trims to 10 characters and gets the format toast, while any 11-character entry is
        // returned.
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(mActivity, "手机号码不能为空");
            return null;
        } else {
            if (phone.length() != 11) {
                ToastUtils.toastShow(mActivity, "手机号码格式不正确");
                return null;
            }
        }
        return phone;

    }

    /**
     * 手机号获取 验证码，需要手机号
     *
     * @param phone
     */
    private void getPhoneCode(String phone) {
        DdyLoadingDialog.showDialogForLoading(mActivity, "请求中...", false);
        LoginService.getInstance().loginByPhoneGetCode(phone, new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int status, String msg) {
                // Concatenating with "" shows the text "null" instead of passing a null message to
                // the toast.
                ToastUtils.toastShow(mActivity, ""+msg);
            }

            @Override
            protected void onSuccess(CommenHttpResult data) {
                ToastUtils.toastShow(mActivity, data.getMsg());
                // The countdown starts only after success, so a failed request leaves the button
                // ready to retry.
                sessionid = data.getSessionid();
                mGetCodeBtn.startTimer();
            }
        });
    }

    /**
     * 手机登陆
     *
     * @param phone
     * @param code
     */
    private void loginByPhone(final String phone, String code) {
        DdyLoadingDialog.showDialogForLoading(mActivity, "登陆中...", false);
        LoginService.getInstance().loginByPhoneVerificationCode(phone, code, sessionid, new HttpCallBack<LoginPhoneReturn>(LoginPhoneReturn.class) {
            @Override
            protected void onError(int status, String msg) {
                ToastUtils.toastShow(mActivity, ""+msg);
            }

            @Override
            protected void onSuccess(LoginPhoneReturn result) {
                Log.i("loginByPhone-result:"+ result);
                // The empty-list test matters because quickLogin reads element 0 whenever the list
                // is not larger than one.
                if (result != null && result.getRet() == 1 && !result.getUserList().isEmpty()) {
                    // The number is saved only after a usable login result; initView reads it back
                    // the next time this screen is built.
                    SPUtils.put(mActivity, "ddysdk.xml", "ddy_phone", phone);
                    quickLogin(result);
                } else {
                    ToastUtils.toastShow(mActivity, "登陆失败");
                }
            }
        });
    }

    /**
     * 快捷登陆
     *
     * @param result
     */
    private void quickLogin(LoginPhoneReturn result) {
        List<LoginPhoneReturn.User> userList = result.getUserList();//返回的用户列表
        Log.i("当前手机号码绑定的账号数：" + userList.size());
        // The list is known to be non-empty here, so the else branch always has exactly one
        // account.
        if (userList.size() > 1) {//大于1，弹出对话框，选择用户名登陆
            // The session id comes from the login result, not from the field set by the code
            // request, and the login token is empty.
            showAccountsDialog(userList, "", result.getSessionid());
        } else {
            //只有一个，直接登陆
            String uname = userList.get(0).getUser_name();
            // singleAccount=true marks the single-account path. Together with isNew, it decides
            // whether a registration gets reported.
            login("", result.getSessionid(), uname, true, result.isIs_new());
        }
    }

    /**
     * //登陆接口
     */
    private void login(String loginToken, String sessionid, final String uname, final boolean singleAccount, final boolean isNew) {
        LoginService.getInstance().quickLogin(uname, loginToken, sessionid, new HttpCallBack<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onError(int status, String msg) {
                // Failures go to DdyConnectSDK.loginFail rather than a toast, so the host decides
                // how to report them.
                DdyConnectSDK.getInstance().loginFail(status, msg);
            }

            @Override
            protected void onSuccess(LoginReturn data) {

                // A response counts as a login only when it carries a non-empty user name;
                // otherwise the failure toast appears.
                if (data != null && !TextUtils.isEmpty(data.getUname())) {
                    DdyBaseInfo.gSessionObj = data;
                    SPUtils.put(mActivity, "ddysdk.xml", "isautologin", true);
                    // The user name passed in is used, not the one in the response, and an absent
                    // token becomes the text "null" through the concatenation.
                    DdyLoginControl.getInstance().startFloatViewService(mActivity, uname, data.getLoginToken() + "", true, true);
                    // The picker path always passes singleAccount=false, so choosing among several
                    // accounts never reports a registration.
                    if (singleAccount && isNew) {//唯一账号且为新用户时，上报注册成功事件
                        //广点通
                        DDYReportSDk.getInstance().registReport(uname, "phone");
                        //探玩
                        TwReportUtil.getInstantce().ods_uid_reg_log("phone", uname, data.getUid());
                    }
                } else {
                    ToastUtils.toastShow(mActivity, "登陆失败");
                }
            }
        });
    }

    /**
     * 展示选择账号的对话框，如果此手机号码关联了多个账号
     *
     * @param data
     * @param loginToken
     * @param sessionid
     */
    private void showAccountsDialog(List<LoginPhoneReturn.User> data, final String loginToken, final String sessionid) {
        // A new dialog is built on each call and gets the full user list, so the picker shows
        // every bound account.
        final ChooseAccountDialog chooseAccountDialog = new ChooseAccountDialog();
        chooseAccountDialog.setData(data);
        chooseAccountDialog.setListener(new ChooseAccountDialog.AccountListener() {
            @Override
            public void onChooseAccount(String uname) {
                // The loading dialog is shown only once an account is chosen, not while the picker
                // is open.
                DdyLoadingDialog.showDialogForLoading(mActivity, "正在登陆...", false);
                // The chosen account logs in with singleAccount and isNew both false.
                login(loginToken, sessionid, uname, false, false);
            }
        });
        chooseAccountDialog.show(mActivity.getFragmentManager(), "chooseaccoundialog");
    }
}
