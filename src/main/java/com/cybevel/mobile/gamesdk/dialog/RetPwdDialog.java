/*
 * Resets the password of the account set through setUserAccount, which must be called before a
 * confirm click because toFindPwd sends mUserAccount as it stands. A confirm click trims both
 * fields, requires the new password to be 6 to 18 characters long and both entries to match, then
 * sends the reset through LoginService while a loading dialog shows. On success it shows a toast,
 * stores the account and new password through DdyLoginControl, and dismisses. On error it toasts
 * the server message.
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
import com.cybevel.mobile.sdk.util.ToastUtils;

public class RetPwdDialog extends BaseDialogFragment implements View.OnClickListener {

	private String mUserAccount;

	private EditText mNewPwdEt;
	private EditText mNewagainPwdEt;

	private Button mConfirmBtn;
	private ImageView mCloseImg;

	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_retpwd";
	}

	@Override
	public void initView(View view) {

		mNewPwdEt = (EditText) view.findViewById(R.id.ddy_retpwd_new);
		mNewagainPwdEt = (EditText) view.findViewById(R.id.ddy_retpwd_newagain);

		mConfirmBtn = (Button) view.findViewById(R.id.ddy_retpwd_confirm_btn);
		mConfirmBtn.setOnClickListener(this);
		mCloseImg = (ImageView) view.findViewById(R.id.ddy_page_close);
		mCloseImg.setOnClickListener(this);
	}

	public void setUserAccount(String userAccount) {
		mUserAccount = userAccount;
	}

	@Override
	public void onClick(View v) {
		mConfirmBtn.isFocused();
		if (v == mCloseImg) {
			dismiss();
		} else if (v == mConfirmBtn) {
			String newpwd = mNewPwdEt.getText().toString().trim();
			String newagainpwd = mNewagainPwdEt.getText().toString().trim();

			// The length is checked after trimming, so "  abc  " counts as 3 characters and gets
			// the length-format toast, as does any input of 19 or more characters.
			if (newpwd.length() >= 6 && newpwd.length() <= 18) {

				if (TextUtils.isEmpty(newpwd)) {
					ToastUtils.toastShow(getActivity(), "新密码不能为空");
				} else if (TextUtils.isEmpty(newagainpwd)) {
					ToastUtils.toastShow(getActivity(), "确认密码不能为空");
				} else if (!newpwd.equals(newagainpwd)) {
					ToastUtils.toastShow(getActivity(), "密码不一致");
				} else {
					// The two entries are equal at this point, so passing either one sends the
					// same value.
					toFindPwd(mUserAccount, newagainpwd);
				}
			} else {
				ToastUtils.toastShow(getActivity(), "密码长度格式错误");

			}
		}
	}

	private void toFindPwd(final String account, final String pwd) {
		DdyLoadingDialog.showDialogForLoading(getActivity(), "请求中...", false);
		LoginService.getInstance().resetPassword(account, pwd, new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {
			@Override
			protected void onError(int code, String message) {
				// The "" + concatenation shows a null message as "null" instead of throwing.
				ToastUtils.toastShow(getActivity(), "" + message);
			}

			@Override
			protected void onSuccess(CommenHttpResult bean) {
				ToastUtils.toastShow(getActivity(), "密码重置成功");
				// The new credentials are saved only after the server confirms the reset.
				DdyLoginControl.getInstance().addNewAccount(getActivity(), account, pwd);
				dismiss();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		//点击空白处不能关闭
		try {
			// getDialog() can return null, and the catch keeps that case from ending onStart with
			// an exception.
			getDialog().setCanceledOnTouchOutside(false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}




}
