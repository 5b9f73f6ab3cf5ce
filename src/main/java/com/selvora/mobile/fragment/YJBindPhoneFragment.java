/*
 * Checks the phone number before either button acts, then sends the phone with 201 or the code
 * with 202 through sendAction. The countdown keeps the code button disabled until it ends.
 * notifyDataChanged ends the countdown early on any 201 report, and dismiss stops it.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selvora.common.StringUtils;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * Bind a phone to the account: the code is asked with 201 (60 s cooldown), the bind with 202. The
 * listener closes this on success. The argument "IActionContainer.button" picks the close button.
 */
public class YJBindPhoneFragment extends YJBaseFragment implements View.OnClickListener {

	private EditText etPhone, etCode;
	private Button btnGetCode, btnBind;
	private View btnClose;

	/**
	 * Ticks once a second, and integer division gives whole seconds, so 42500 ms left shows 42 in
	 * the retry text.
	 */
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			resetCodeButton();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		resetWindowSize();
	}

	@Override
	protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().bindPhoneLayout()), container);
		setTitleText(view, loadString("yj_personal_center_bindphone"));
		etPhone = (EditText) view.findViewById(loadId("yj_et_bindphone_phone"));
		etCode = (EditText) view.findViewById(loadId("yj_et_bindphone_code"));
		btnGetCode = (Button) view.findViewById(loadId("yj_btn_bindphone_getcode"));
		btnBind = (Button) view.findViewById(loadId("yj_btn_bindphone_confirm"));
		btnGetCode.setOnClickListener(this);
		btnBind.setOnClickListener(this);
		// The close button's side comes from the KEY_BUTTON argument and defaults to
		// BUTTON_NEGATIVE.
		btnClose = getCloseButton(view, getArguments(KEY_BUTTON, DialogInterface.BUTTON_NEGATIVE).intValue());
		btnClose.setOnClickListener(this);
		showLogo(view, !isHideLogo());
		applyDialogCompat();
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == btnClose) {
			dismiss();
			return;
		}
		// The phone check runs for both buttons, so binding also needs a valid number in the field
		// even though only the code is sent.
		String phone = etPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.toastShow(getActivity(), "手机号码不能为空");
		} else if (!StringUtils.isPhone(phone)) {
			ToastUtils.toastShow(getActivity(), "手机号码格式错误");
		} else if (v == btnGetCode) {
			// The button is disabled and the countdown started before the request, so a second tap
			// cannot ask for another code; resetCodeButton undoes both.
			btnGetCode.setEnabled(false);
			timer.start();
			Bundle data = new Bundle();
			data.putString("ActionCode.Argument.phone", phone);
			sendAction(201, data);
		} else if (TextUtils.isEmpty(etCode.getText())) {
			ToastUtils.toastShow(getActivity(), "验证码不能为空");
		} else {
			Bundle data = new Bundle();
			data.putString("ActionCode.Argument.code", etCode.getText().toString().trim());
			sendAction(202, data);
		}
	}

	private void resetCodeButton() {
		// Cancels first, so after an early reset from notifyDataChanged no further tick overwrites
		// the restored text.
		timer.cancel();
		btnGetCode.setEnabled(true);
		btnGetCode.setText(loadString("yj_get_verification_code_text"));
	}

	@Override
	public void notifyDataChanged(int action, Object data) {
		// 201 reports back only when the code was not sent.
		if (action == 201) {
			resetCodeButton();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Stops the running countdown, so it no longer changes the button after the dialog closes.
		timer.cancel();
	}
}
