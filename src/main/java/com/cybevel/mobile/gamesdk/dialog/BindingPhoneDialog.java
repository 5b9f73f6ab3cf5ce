/*
 * Binds a phone number to an account that has none. The user types a number and getPhoneCode
 * requests a code for it, after which the button counts down. On confirm, bindPhone sends the
 * number and code through LoginService. On success it marks the session as bound, stores the
 * number, reports it through TwReportUtil, dismisses the dialog and notifies the optional
 * OnPageListern.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cybevel.mobile.R;
import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.gamesdk.widget.CountDownTimerButton;
import com.cybevel.mobile.gamesdk.widget.CustomEditText;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.CommenHttpResult;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

/**
 * Lint is silenced for the listener-taking constructor; a fragment rebuilt through the no-arg
 * constructor has a null onPageListern, which is why closePage is guarded.
 */
@SuppressLint("ValidFragment")
public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

	private CustomEditText mPhoneEt,mPhoneCodeEt;
	private CountDownTimerButton mGetCodeBtn;
	private ImageView mCloseImg;
	private Button mConfirmBtn;
	
	private OnPageListern onPageListern;
	
	public BindingPhoneDialog() {
	}

	public BindingPhoneDialog(OnPageListern onPageListern) {
		this.onPageListern = onPageListern;
	}

	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_bindingphone";
	}

	@Override
	public void initView(View view) {
		// Views are found through generated R.id constants.
		mPhoneEt = (CustomEditText) view.findViewById(R.id.ddy_binding_phone);
		mPhoneCodeEt = (CustomEditText) view.findViewById(R.id.ddy_binding_phone_code);
		mGetCodeBtn = (CountDownTimerButton) view.findViewById(R.id.ddy_binding_get_code_btn);
		mGetCodeBtn.setOnClickListener(this);
		mConfirmBtn = (Button) view.findViewById(R.id.ddy_binding_phone_confirm);
		mConfirmBtn.setOnClickListener(this);
		mCloseImg = (ImageView) view.findViewById(R.id.ddy_page_close);
		mCloseImg.setOnClickListener(this);
		// A step is logged every time the view is created.
		TwReportUtil.getInstantce().ods_sdk_step_log(310);
	}

	@Override
	public void onClick(View v) {
		if(v == mCloseImg){
			dismiss();
		}else if(v == mConfirmBtn){
			// The checks run in a fixed order: first a non-empty code, then a number of exactly 11
			// characters; the first failure shows a toast and stops.
			if(TextUtils.isEmpty(mPhoneCodeEt.getText())) {
				ToastUtils.toastShow(getActivity(),"请输入手机验证码");
				return;
			}
			if(TextUtils.isEmpty(mPhoneEt.getText()) || mPhoneEt.getText().length() != 11){
				ToastUtils.toastShow(getActivity(),"请输入正确的手机号码");
				return;
			}
			bindPhone();
			TwReportUtil.getInstantce().ods_sdk_step_log(320);
		}else if(v == mGetCodeBtn){
			// The raw text is tested, so a whitespace-only number such as "  " passes this check
			// and is sent trimmed as an empty string.
			if(TextUtils.isEmpty(mPhoneEt.getText())){
				ToastUtils.toastShow(getActivity(),"请输入手机号码");
				return;
			}
			TwReportUtil.getInstantce().ods_sdk_step_log(330);
			getPhoneCode();
		}
	}

	private void bindPhone(){
		DdyLoadingDialog.showDialogForLoading(getActivity(), "绑定中...", false);
		// The number and code are read from the fields and trimmed at the moment the request is
		// sent.
		LoginService.getInstance().bindPhone(mPhoneEt.getText().toString().trim(),mPhoneCodeEt.getText().toString().trim(),
				new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {

			@Override
			protected void onError(int errorCode, String msg) {
				ToastUtils.toastShow(getActivity(), msg);
			}

			@Override
			protected void onSuccess(CommenHttpResult data) {
				DdyBaseInfo.gSessionObj.setBindPhone("1");
				// The phone that is stored and reported is read from the field again when the
				// response arrives.
				DdyBaseInfo.gSessionObj.setPhone("" + mPhoneEt.getText().toString().trim());
				ToastUtils.toastShow(getActivity(), data.getMsg());
				TwReportUtil.getInstantce().ods_user_info_log("", "", mPhoneEt.getText().toString().trim());
				BindingPhoneDialog.this.dismiss();
				if (onPageListern != null) {
					onPageListern.closePage();
				}
			}
		});
	}
	
	/**
	 * The second argument of getBindPhoneCode is false here.
	 */
	private void getPhoneCode(){
		DdyLoadingDialog.showDialogForLoading(getActivity(), "请求中...", true);
		LoginService.getInstance().getBindPhoneCode(mPhoneEt.getText().toString().trim(),false,new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {

			@Override
			protected void onError(int errorCode, String msg) {
				ToastUtils.toastShow(getActivity(),msg);
			}

			@Override
			protected void onSuccess(CommenHttpResult data) {
				ToastUtils.toastShow(getActivity(),data.getMsg());
				// The countdown starts only after a successful response.
				mGetCodeBtn.startTimer();
			}
		});
	}



}
