/*
 * Lets a logged-in user move the phone binding to a new number in two stages. In the first stage,
 * getOldPhoneCode sends a code to the current session phone and checkPhoneCode verifies it. Only
 * when the server accepts that code does checkPhoneCode hide checkLayout and show bindLayout. In
 * bindLayout the user requests a code for the new number with getPhoneCode, then submits it with
 * bindPhone. Every request goes through LoginService with an HttpCallBack, and server errors are
 * shown as toasts. A successful bind rewrites the phone fields of DdyBaseInfo.gSessionObj,
 * dismisses the dialog and asks the optional OnPageListern to close its page.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.gamesdk.widget.CountDownTimerButton;
import com.cybevel.mobile.gamesdk.widget.CustomEditText;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.CommenHttpResult;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.StringHelper;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

/**
 * Lint is silenced because the fragment has a non-default constructor; a fragment recreated by the
 * system goes through the no-arg constructor and so has no listener.
 */
@SuppressLint("ValidFragment")
public class BindingChangePhoneDialog extends BaseDialogFragment implements View.OnClickListener {

	private CustomEditText mPhoneEt,mPhoneCodeEt,mPhoneOldCodeEt;
	private CountDownTimerButton mGetCodeBtn,mGetOldCodeBtn;
	private ImageView mCloseImg;
	private Button mConfirmBtn,mNextBtn;
	private LinearLayout bindLayout,checkLayout;
	private TextView mOldPhoneTv;
	
	/**
	 * Set only by the one-argument constructor, so it may be null and is null-checked before use.
	 */
	private OnPageListern onPageListern;
	
	public BindingChangePhoneDialog() {
	}

	public BindingChangePhoneDialog(OnPageListern onPageListern) {
		this.onPageListern = onPageListern;
	}

	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_changephone";
	}

	@Override
	public void initView(View view) {
		// Every view id here is resolved at runtime from its resource name through RUtil.addRID,
		// not from R constants.
		mCloseImg = (ImageView) view.findViewById(RUtil.addRID(getActivity(),"ddy_page_close"));
		mCloseImg.setOnClickListener(this);
		mPhoneEt = (CustomEditText) view.findViewById(RUtil.addRID(getActivity(),"ddy_changephone_binding_phone_et"));
		mPhoneCodeEt = (CustomEditText) view.findViewById(RUtil.addRID(getActivity(),"ddy_changephone_binding_phone_code_et"));
		mGetCodeBtn = (CountDownTimerButton) view.findViewById(RUtil.addRID(getActivity(),"ddy_changephone_binding_get_code_btn"));
		mGetCodeBtn.setOnClickListener(this);
		mConfirmBtn = (Button) view.findViewById(RUtil.addRID(getActivity(),"ddy_changephone_binding_phone_confirm"));
		mConfirmBtn.setOnClickListener(this);
		
		bindLayout = (LinearLayout) view.findViewById(RUtil.addRID(getActivity(),"ddy_changephone_bind_layout"));
		checkLayout= (LinearLayout) view.findViewById(RUtil.addRID(getActivity(),"ddy_changephone_check_layout"));
		mOldPhoneTv = (TextView) view.findViewById(RUtil.addRID(getActivity(),"ddy_changephone_old_phone_tv"));
		// The "" + prefix makes the value a String before masking; a null phone becomes the text
		// "null", not a null reference.
		mOldPhoneTv.setText(StringHelper.phoneToSc("" + DdyBaseInfo.gSessionObj.getPhone()));
		mPhoneOldCodeEt = (CustomEditText) view.findViewById(RUtil.addRID(getActivity(),"ddy_changephone_old_code_et"));
		mNextBtn = (Button) view.findViewById(RUtil.addRID(getActivity(),"ddy_bt_changephone_next_bt"));
		mNextBtn.setOnClickListener(this);
		mGetOldCodeBtn = (CountDownTimerButton) view.findViewById(RUtil.addRID(getActivity(),"ddy_changephone_old_code_bt"));
		mGetOldCodeBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if(v == mCloseImg){
			dismiss();
		}else if(v == mConfirmBtn){
			// The code is checked before the number, so with both fields empty the user sees the
			// code prompt first; the number must be exactly 11 characters, so a 10-digit entry is
			// rejected.
			if(TextUtils.isEmpty(mPhoneCodeEt.getText())) {
				ToastUtils.toastShow(getActivity(),"请输入手机验证码");
				return;
			}
			if(TextUtils.isEmpty(mPhoneEt.getText()) || mPhoneEt.getText().length() != 11){
				ToastUtils.toastShow(getActivity(),"请输入正确的手机号码");
				return;
			}
			bindPhone();
			// This step is logged once the request is sent, not when it succeeds.
			TwReportUtil.getInstantce().ods_sdk_step_log(320);
		}else if(v == mGetCodeBtn){
			// Requesting a code needs only a non-blank number; the 11-character rule is applied at
			// confirm time.
			if(TextUtils.isEmpty(mPhoneEt.getText().toString().trim())){
				ToastUtils.toastShow(getActivity(),"请输入手机号码");
				return;
			}
			TwReportUtil.getInstantce().ods_sdk_step_log(330);
			getPhoneCode();
		}else if(v == mGetOldCodeBtn){
			// Needs no input, because the code goes to the phone already stored in the session.
			getOldPhoneCode();
		}else if(v == mNextBtn){
			String code = mPhoneOldCodeEt.getText().toString().trim();
			if(TextUtils.isEmpty(code)){
				ToastUtils.toastShow(getActivity(),"请输入旧手机号验证码");
				return;
			}
			checkPhoneCode(code);
		}
	}

	/**
	 * The cancelable loading dialog is shown first; on error the user stays on the check step with
	 * the server message.
	 */
	private void checkPhoneCode(final String code){
		DdyLoadingDialog.showDialogForLoading(getActivity(), "验证中...", true);
		LoginService.getInstance().getCheckOldBindPhoneCode(DdyBaseInfo.gSessionObj.getPhone(), code, new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {
			@Override
			protected void onError(int errorCode, String msg) {
				ToastUtils.toastShow(getActivity(),msg);
			}

			@Override
			protected void onSuccess(CommenHttpResult data) {
				checkLayout.setVisibility(View.GONE);
				bindLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * The number is captured once, so the success handler stores and reports exactly the number
	 * that was sent.
	 */
	private void bindPhone(){
		final String phone = mPhoneEt.getText().toString().trim();
		// Passing false keeps this loading dialog non-cancelable while the bind is in flight.
		DdyLoadingDialog.showDialogForLoading(getActivity(), "绑定中...", false);
		LoginService.getInstance().bindPhone(phone,mPhoneCodeEt.getText().toString().trim(),
				new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {

			@Override
			protected void onError(int errorCode, String msg) {
				ToastUtils.toastShow(getActivity(), msg);
			}

			@Override
			protected void onSuccess(CommenHttpResult data) {
				// The global session is updated so that later readers of gSessionObj see the new
				// number and the bound flag.
				DdyBaseInfo.gSessionObj.setBindPhone("1");
				ToastUtils.toastShow(getActivity(), data.getMsg());
				TwReportUtil.getInstantce().ods_user_info_log("", "", phone);
				DdyBaseInfo.gSessionObj.setPhone(phone);
				// The dialog is dismissed first, then the owning page is told to close.
				BindingChangePhoneDialog.this.dismiss();
				if (onPageListern != null) {
					onPageListern.closePage();
				}
			}
		});
	}

	//获取换绑手机验证码
	private void getOldPhoneCode(){
		// The countdown on mGetOldCodeBtn starts only after the server reports success, so a
		// failed request leaves the button usable.
		DdyLoadingDialog.showDialogForLoading(getActivity(), "请求中...", true);
		LoginService.getInstance().getChangeBindPhoneCode(DdyBaseInfo.gSessionObj.getPhone(),
				new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {
			@Override
			protected void onError(int errorCode, String msg) {
				ToastUtils.toastShow(getActivity(),msg);
			}

			@Override
			protected void onSuccess(CommenHttpResult data) {
				ToastUtils.toastShow(getActivity(),data.getMsg());
				mGetOldCodeBtn.startTimer();
			}
		});
	}
	
	/**
	 * This passes true as the second argument of getBindPhoneCode, whereas BindingPhoneDialog
	 * passes false for the same call.
	 */
	private void getPhoneCode(){
		DdyLoadingDialog.showDialogForLoading(getActivity(), "请求中...", true);
		LoginService.getInstance().getBindPhoneCode(mPhoneEt.getText().toString().trim(),true,new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {

			@Override
			protected void onError(int errorCode, String msg) {
				ToastUtils.toastShow(getActivity(),msg);
			}

			@Override
			protected void onSuccess(CommenHttpResult data) {
				ToastUtils.toastShow(getActivity(),data.getMsg());
				mGetCodeBtn.startTimer();
			}
		});
	}



}
