/*
 * Builds the exit dialog from the theme's exit layout and sends both buttons through one click
 * handler. Every click dismisses first and then informs the listener, if one is set. A cancel of
 * the dialog itself arrives through onCancel and also reports onCancel.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Asks whether to leave the game. Exit calls onExit, keep playing (or back) calls onCancel. The
 * extra may carry "exit_msg" to replace the default question.
 */
public class YJExitDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {

	public interface OnExitListener {
		void onExit();

		void onCancel();
	}

	private Bundle extra;
	private OnExitListener onExitListener;
	private View btnExit;

	/**
	 * Must be set before the view is built, because getContentView reads it only once.
	 */
	public void setExtra(Bundle extra) {
		this.extra = extra;
	}

	public void setOnExitListener(OnExitListener listener) {
		this.onExitListener = listener;
	}

	@Override
	protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().exitLayout()), container);
		// Only a non-null exit_msg replaces the text; otherwise the layout's own message stays.
		if (extra != null && extra.getString("exit_msg") != null) {
			((TextView) view.findViewById(loadId("yj_tv_exit_msg"))).setText(extra.getString("exit_msg"));
		}
		btnExit = view.findViewById(loadId("yj_btn_exit_confirm"));
		btnExit.setOnClickListener(this);
		view.findViewById(loadId("yj_btn_exit_cancel")).setOnClickListener(this);
		applyDialogCompat();
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dismisses before the callback, so the dialog is already closing when the listener runs.
		dismiss();
		if (onExitListener == null) {
			return;
		}
		if (v == btnExit) {
			onExitListener.onExit();
		} else {
			onExitListener.onCancel();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (onExitListener != null) {
			onExitListener.onCancel();
		}
	}
}
