/*
 * Real-name verification dialog: it takes a name and an ID-card number and sends them to
 * LoginService.fcm. When the session's fcm flag is already "1", confirm only closes the dialog. On
 * success the flag becomes "1", anti-addiction timing starts, the optional OnPageListern is told
 * to close its page, the identity data is reported, and the dialog dismisses itself. On error a
 * toast shows the server message and the dialog stays open so the user can retry.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cybevel.mobile.R;
import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.BaseData;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.AntiAddicationSystem;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

@SuppressLint("ValidFragment")
public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mRealNameEt;
    private EditText mIdcardEt;
    private Button mConfirmBtn;
    private ImageView mCloseImg;

    private OnPageListern onPageListern;

    /**
     * Used when the system recreates the fragment. onPageListern is then null, which is why
     * onSuccess checks it before calling it.
     */
    public AuthenticationDialog() {
    }

    public AuthenticationDialog(OnPageListern onPageListern) {
        this.onPageListern = onPageListern;
    }

    @Override
    public String getLayoutId() {
        return "ddy_dialog_layout_fcm";
    }

    @Override
    public void initView(View view) {
        mRealNameEt = (EditText) view.findViewById(R.id.ddy_fcm_realname);
        mIdcardEt = (EditText) view.findViewById(R.id.ddy_fcm_idcard);
        mConfirmBtn = (Button) view.findViewById(R.id.ddy_fcm_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        mCloseImg = (ImageView) view.findViewById(R.id.ddy_page_close);
        mCloseImg.setOnClickListener(this);
        // Logs step 350 when the form is built. Step 360 is logged below when a valid form is
        // submitted.
        TwReportUtil.getInstantce().ods_sdk_step_log(350);
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseImg) {
            dismiss();
        } else if (v == mConfirmBtn) {
            // Reads the shared session object, so verification done elsewhere in the session turns
            // this button into a plain close.
            if (DdyBaseInfo.gSessionObj.getFcm().equals("1")) {
                dismiss();
            } else {
                String strName = mRealNameEt.getText().toString().trim();
                final String strNumber = mIdcardEt.getText().toString().trim();
                // The values are trimmed, so a field with only spaces counts as empty. An empty
                // field shows a toast and stops before any request is sent.
                if (strName == null || TextUtils.isEmpty(strName)) {
                    ToastUtils.toastShow(getActivity(), "请填写姓名");
                    return;
                }
                if (strNumber == null || TextUtils.isEmpty(strNumber)) {
                    ToastUtils.toastShow(getActivity(), "请填写身份证号码");
                    return;
                }
                // Only the length is checked: 17 characters are rejected, while 18 or more go on
                // to the request whatever the characters are.
                if (strNumber.length() < 18) {
                    ToastUtils.toastShow(getActivity(), "请填写正确的身份证号码");
                } else {
                    TwReportUtil.getInstantce().ods_sdk_step_log(360);
                    DdyLoadingDialog.showDialogForLoading(getActivity(), "验证中...", true);
                    // The name is copied into a final local so the anonymous callback can capture
                    // it.
                    final String finalStrName = strName;
                    LoginService.getInstance().fcm(strName, strNumber, new HttpCallBack<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int errCode, String msg) {
                            ToastUtils.toastShow(AuthenticationDialog.this.getActivity(), msg);
                        }

                        @Override
                        protected void onSuccess(final BaseData data) {
                            // Setting the flag first means any later confirm in this session takes
                            // the dismiss-only branch above.
                            DdyBaseInfo.gSessionObj.setFcm("1");
                            AntiAddicationSystem.getInstance(AuthenticationDialog.this.getActivity()).startTiming();
                            ToastUtils.toastShow(AuthenticationDialog.this.getActivity(), "实名认证成功");
                            // The listener is told before this dialog dismisses itself.
                            // AuthenticationTipsDialog uses this call to close itself.
                            if (onPageListern != null) {
                                onPageListern.closePage();
                            }
                            TwReportUtil.getInstantce().ods_user_info_log(strNumber, finalStrName, "");
                            AuthenticationDialog.this.dismiss();
                        }
                    });
                }
            }
        }
    }
}
