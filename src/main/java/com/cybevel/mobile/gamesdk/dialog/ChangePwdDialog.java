/*
 * Changes the password of the logged-in account. Confirm validates the three password fields in
 * order, then sends changePassword with the session user name. On success it saves
 * DdyLoginControl.savedPassword of the new password in the "ddysdk.xml" preferences. It also
 * re-registers the account with DdyLoginControl.addNewAccount and dismisses the dialog. The
 * isChanging flag blocks further submits while a request is in flight.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cybevel.mobile.R;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.DdyLoginControl;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.CommenHttpResult;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.SPUtils;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

public class ChangePwdDialog extends BaseDialogFragment implements View.OnClickListener{

	private ImageView mCloseImg;// 关闭按钮
	private Button mConfirmBtn;
	private EditText mOldPwdEt,mNewPwdEt,mNewagainPwdEt;
	
	/**
	 * This is true from submit until onError or onSuccess runs, and taps on confirm during that
	 * time return at once.
	 */
	private boolean isChanging = false;

	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_changepwd";
	}

	@Override
	public void initView(View view) {
		mOldPwdEt = (EditText) view.findViewById(R.id.ddy_changepwd_old);
		mNewPwdEt = (EditText) view.findViewById(R.id.ddy_changepwd_new);
		mNewagainPwdEt = (EditText) view.findViewById(R.id.ddy_changepwd_newagain);
		
		mConfirmBtn = (Button) view.findViewById(R.id.ddy_changepwd_confirm_btn);
		mConfirmBtn.setOnClickListener(this);
		
		mCloseImg = (ImageView) view.findViewById(R.id.ddy_page_close);
		mCloseImg.setOnClickListener(this);
		// A step is logged every time the view is created.
		TwReportUtil.getInstantce().ods_sdk_step_log(280);
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseImg) {
			dismiss();
		} else if (v == mConfirmBtn) {
			if(isChanging){
				return;
			}
			// This is logged for every confirm tap that isChanging lets through, even when
			// validation then fails.
			TwReportUtil.getInstantce().ods_sdk_step_log(290);
			// All three fields are trimmed, so " abc " and "abc" count as the same password in the
			// comparisons below.
			final String oldPwd = mOldPwdEt.getText().toString().trim();
			final String newpwd = mNewPwdEt.getText().toString().trim();
			String confirmPwd = mNewagainPwdEt.getText().toString().trim();
			// Only the first failed check shows a toast; for example, old "abc", new "abc" and
			// confirm "abc" pass the first four checks and stop at the last.
			if(TextUtils.isEmpty(oldPwd)){
				ToastUtils.toastShow(getActivity(), "旧密码不能为空");
			}else if(TextUtils.isEmpty(newpwd)){
				ToastUtils.toastShow(getActivity(), "新密码不能为空");
			}else if(TextUtils.isEmpty(confirmPwd)){
				ToastUtils.toastShow(getActivity(), "请确认新密码");
			}else if(!newpwd.equals(confirmPwd)){
				ToastUtils.toastShow(getActivity(),"新密码不一致");
			}else if(newpwd.equals(oldPwd)){
				ToastUtils.toastShow(getActivity(),"新密码不能与旧密码一致");
			}else{
				// The flag is set before the request so that a second tap cannot start a parallel
				// change.
				isChanging = true;
				DdyLoadingDialog.showDialogForLoading(getActivity(), "请稍等...", true);
				LoginService.getInstance().changePassword(DdyBaseInfo.gSessionObj.getUname(),oldPwd, newpwd,
						new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {
					
					@Override
					protected void onError(int errorCode, String msg) {
						isChanging = false;
						ToastUtils.toastShow(getActivity(), msg);
					}

					@Override
					protected void onSuccess(CommenHttpResult data) {
						isChanging = false;
						Log.e("ChangePwdDialog",data.toString());
						ToastUtils.toastShow(getActivity(), "修改密码成功！");
						// mContext comes from the base class; the stored value is whatever
						// savedPassword returns, written under the key "ddy_password".
						SPUtils.put(mContext, "ddysdk.xml", "ddy_password", DdyLoginControl.savedPassword(newpwd));
						// The raw new password and the session user name go to the saved-account
						// store.
						DdyLoginControl.getInstance().addNewAccount(getActivity(), DdyBaseInfo.gSessionObj.getUname(), newpwd);
						ChangePwdDialog.this.dismiss();
					}
				});
			}
		}
	}

}
