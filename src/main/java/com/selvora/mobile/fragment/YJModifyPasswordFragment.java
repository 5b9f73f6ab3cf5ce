/*
 * Checks the new and confirm fields live through the input map of YJBasePasswordFragment, marking
 * each tip icon. On submit it checks everything again before sending the old and new passwords
 * with 203. Both old and new must be filled, new must be 6 to 16 characters, and confirm must be
 * filled and equal to new after trimming.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.common.ToastUtils;

/**
 * Change password: old, new and confirmation, sent as 203. The listener toasts and closes on
 * success.
 */
public class YJModifyPasswordFragment extends YJBasePasswordFragment implements View.OnClickListener {

	private EditText etOld, etNew, etConfirm;
	private ImageView ivNewTip, ivConfirmTip;
	private Button btnConfirm;
	private View btnClose;

	@Override
	protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().changePwdLayout()), container);
		setTitleText(view, loadString("yj_title_modify_pwd_text"));
		etOld = (EditText) view.findViewById(loadId("yj_et_changepwd_old"));
		etNew = (EditText) view.findViewById(loadId("yj_et_changepwd_new"));
		etConfirm = (EditText) view.findViewById(loadId("yj_et_changepwd_confirm"));
		ivNewTip = (ImageView) view.findViewById(loadId("yj_iv_changepwd_new_tip"));
		ivConfirmTip = (ImageView) view.findViewById(loadId("yj_iv_changepwd_confirm_tip"));
		btnConfirm = (Button) view.findViewById(loadId("yj_btn_changepwd_confirm"));
		btnConfirm.setOnClickListener(this);
		btnClose = getCloseButton(view, getArguments(KEY_BUTTON, DialogInterface.BUTTON_NEGATIVE).intValue());
		btnClose.setOnClickListener(this);
		initInputMap();
		showLogo(view, !isHideLogo());
		applyDialogCompat();
		return view;
	}

	/**
	 * Only new and confirm get live tips; the old password is checked only on submit.
	 */
	@Override
	protected void initInputMap() {
		addEditText(etNew, ivNewTip);
		addEditText(etConfirm, ivConfirmTip);
	}

	@Override
	protected void updateView(EditText editText) {
		if (editText == etNew) {
			// Counts untrimmed characters, so "abcde " is 6 here but 5 after the trim on submit,
			// and the tip can show valid while submit rejects it.
			int length = editText.getText().length();
			updateState(length >= 6 && length <= 16, editText);
		} else {
			// Confirm counts as valid only when it equals new exactly, spaces included.
			updateState(etNew.getText().toString().equals(etConfirm.getText().toString()), editText);
		}
	}

	@Override
	protected void onTextEmpty(EditText editText) {
		// An emptied field is marked valid rather than wrong; the empty case is left to the submit
		// checks.
		updateState(true, editText);
	}

	@Override
	public void onClick(View v) {
		if (v == btnClose) {
			dismiss();
			return;
		}
		String oldPassword = etOld.getText().toString().trim();
		String newPassword = etNew.getText().toString().trim();
		// The first rule that fails picks the toast, so an empty confirm with a short new password
		// reports the length first.
		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
			ToastUtils.toastShow(getActivity(), getPasswordEmptyTips());
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			ToastUtils.toastShow(getActivity(), getPasswordShortNumericalTips());
		} else if (TextUtils.isEmpty(etConfirm.getText())) {
			ToastUtils.toastShow(getActivity(), getEnterPasswordAgainTips());
		} else if (!newPassword.equals(etConfirm.getText().toString().trim())) {
			ToastUtils.toastShow(getActivity(), getPasswordNotIdenticalTips());
		} else {
			Bundle data = new Bundle();
			data.putString("ActionCode.Argument.oldPassword", oldPassword);
			data.putString("ActionCode.Argument.newPassword", newPassword);
			sendAction(203, data);
		}
	}
}
