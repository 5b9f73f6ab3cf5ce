/*
 * Builds a blocking tip dialog from fields stored before it is shown. getContentView fills the
 * title, message, reason and buttons from those fields once. onClick reports the pressed button to
 * its listener and then dismisses. An empty title or reason hides that row, an empty OK text falls
 * back to the named string resource, and hideNegativeButton leaves only OK.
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
import android.widget.TextView;

/**
 * Tip dialog with a message, an optional title and reason line, and one or two buttons. The button
 * that closed it is handed to the close listener (BUTTON_POSITIVE / BUTTON_NEGATIVE).
 */
public class YJTipDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {

	private String title;
	private String message;
	private String okText;
	private String cancelText;
	private String reason;
	private boolean hideNegative;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener cancelListener;
	private Button btnOk;
	private Button btnCancel;

	/**
	 * These setters only store fields, so call them before the dialog is shown, because
	 * getContentView reads the fields once when it builds the view.
	 */
	public void setDialogArguments(String title, String msg, String okText, String cancelText, String reason) {
		this.title = title;
		this.message = msg;
		this.okText = okText;
		this.cancelText = cancelText;
		this.reason = reason;
	}

	public void setDialogArguments(String msg, String okText, String cancelText) {
		// Passes a null title and reason, so both of those rows are hidden.
		setDialogArguments(null, msg, okText, cancelText, null);
	}

	public void hideNegativeButton(boolean hide) {
		this.hideNegative = hide;
	}

	public void setPositiveClickListener(DialogInterface.OnClickListener listener) {
		this.positiveListener = listener;
	}

	public void setCancelClickListener(DialogInterface.OnClickListener listener) {
		this.cancelListener = listener;
	}

	@Override
	protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().tipLayout()), container);
		TextView tvTitle = (TextView) view.findViewById(loadId("yj_tv_tip_title"));
		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		((TextView) view.findViewById(loadId("yj_tv_tip_message"))).setText(message);
		TextView tvReason = (TextView) view.findViewById(loadId("yj_tv_tip_reason"));
		if (TextUtils.isEmpty(reason)) {
			tvReason.setVisibility(View.GONE);
		} else {
			tvReason.setText(reason);
		}
		btnOk = (Button) view.findViewById(loadId("yj_btn_tip_ok"));
		btnOk.setText(TextUtils.isEmpty(okText) ? getString("yj_show_ensure") : okText);
		btnOk.setOnClickListener(this);
		btnCancel = (Button) view.findViewById(loadId("yj_btn_tip_cancel"));
		if (hideNegative) {
			btnCancel.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(cancelText)) {
			btnCancel.setText(cancelText);
		}
		btnCancel.setOnClickListener(this);
		// The dialog is not cancelable, so back and outside touches do nothing. It closes only
		// through a button, which means onClick always sets buttonId first.
		setCancelable(false);
		applyDialogCompat();
		return view;
	}

	@Override
	public void onClick(View v) {
		DialogInterface.OnClickListener listener;
		// Every view other than btnOk takes the negative branch.
		if (v == btnOk) {
			buttonId = DialogInterface.BUTTON_POSITIVE;
			listener = positiveListener;
		} else {
			buttonId = DialogInterface.BUTTON_NEGATIVE;
			listener = cancelListener;
		}
		if (listener != null) {
			// The listener runs before dismiss, while the dialog is still showing, and receives
			// the same buttonId that was just recorded.
			listener.onClick(getDialog(), buttonId);
		}
		// A listener may already have closed the dialog (BaseUI.dismissDialog).
		if (isShowing()) {
			dismiss();
		}
	}
}
