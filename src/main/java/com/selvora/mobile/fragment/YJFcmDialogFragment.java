/*
 * Collects a name and an ID number, checks them locally and sends them with sendAction. buttonId
 * records how the dialog ended: the close button sets BUTTON_NEGATIVE before dismissing, and a 200
 * result with ret 1 sets BUTTON_POSITIVE, so the later close reports success.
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

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * Real-name verification: name and ID number, sent as 200. The listener closes it once the server
 * accepts; that close reports BUTTON_POSITIVE. Without the close button (forced) it cannot be
 * dismissed otherwise.
 */
public class YJFcmDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {

	/**
	 * By default the dialog can be closed and the close button sits on the right;
	 * setDialogArguments must run before the view is built to change this.
	 */
	private boolean cancelable = true;
	private int closeButton = DialogInterface.BUTTON_NEGATIVE;
	private EditText etName;
	private EditText etIdCard;
	private Button btnConfirm;
	private View btnClose;

	/**
	 * @param cancelable false hides the close button and blocks back.
	 * @param button     side of the close button (BUTTON_POSITIVE is left, anything else right).
	 */
	public void setDialogArguments(boolean cancelable, int button) {
		this.cancelable = cancelable;
		this.closeButton = button;
	}

	@Override
	protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().realNameLayout()), container);
		setTitleText(view, loadString("yj_title_real_name_text"));
		etName = (EditText) view.findViewById(loadId("yj_et_fcm_name"));
		etIdCard = (EditText) view.findViewById(loadId("yj_et_fcm_idcard"));
		btnConfirm = (Button) view.findViewById(loadId("yj_btn_fcm_confirm"));
		btnConfirm.setOnClickListener(this);
		btnClose = getCloseButton(view, closeButton);
		btnClose.setOnClickListener(this);
		// Forced mode hides the button, and setCancelable(false) below also blocks back and
		// outside taps.
		if (!cancelable) {
			btnClose.setVisibility(View.GONE);
		}
		setCancelable(cancelable);
		showLogo(view, !isHideLogo());
		applyDialogCompat();
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == btnClose) {
			buttonId = DialogInterface.BUTTON_NEGATIVE;
			dismiss();
			return;
		}
		String name = etName.getText().toString().trim();
		String idCard = etIdCard.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.toastShow(getActivity(), "请输入真实姓名");
		} else if (TextUtils.isEmpty(idCard)) {
			ToastUtils.toastShow(getActivity(), "请输入身份证号码");
		} else if (idCard.length() != 18) {
			ToastUtils.toastShow(getActivity(), "身份证号码格式错误");
		} else {
			Bundle data = new Bundle();
			data.putString("ActionCode.Argument.realName", name);
			data.putString("ActionCode.Argument.idCard", idCard);
			sendAction(200, data);
		}
	}

	@Override
	public void notifyDataChanged(int action, Object data) {
		BaseResultBean result = (BaseResultBean) data;
		// Any other action, or a ret other than 1, leaves buttonId as it was.
		if (action == 200 && result.ret == 1) {
			buttonId = DialogInterface.BUTTON_POSITIVE;
		}
	}
}
