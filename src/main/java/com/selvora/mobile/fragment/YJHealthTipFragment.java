/*
 * Reuses the generic tip layout: it hides the reason line and the cancel button and relabels the
 * OK button as verify. The click sends 100 with cancelable set to false before dismissing, so the
 * real-name dialog that follows is forced too.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Health tip shown when the account must be verified before playing. It cannot be dismissed; its
 * only button closes it and opens the real-name dialog without a close button (100).
 */
public class YJHealthTipFragment extends YJBaseFragment implements View.OnClickListener {

	@Override
	public void onStart() {
		super.onStart();
		// Resizes once the dialog's window exists, which it does by onStart.
		resetWindowSize();
	}

	@Override
	protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().healTipLayout()), container);
		((TextView) view.findViewById(loadId("yj_tv_tip_title"))).setText(loadString("hx_pay_limit_health_tip_title"));
		((TextView) view.findViewById(loadId("yj_tv_tip_message"))).setText(loadString("yj_health_tip_text"));
		view.findViewById(loadId("yj_tv_tip_reason")).setVisibility(View.GONE);
		view.findViewById(loadId("yj_btn_tip_cancel")).setVisibility(View.GONE);
		Button btnVerify = (Button) view.findViewById(loadId("yj_btn_tip_ok"));
		btnVerify.setText(loadString("yj_health_tip_verify_text"));
		btnVerify.setOnClickListener(this);
		// Blocks back and outside taps, leaving the verify button as the only way out.
		setCancelable(false);
		applyDialogCompat();
		return view;
	}

	@Override
	public void onClick(View v) {
		Bundle data = new Bundle();
		data.putBoolean("ActionCode.Argument.cancelable", false);
		sendAction(100, data);
		dismiss();
	}
}
