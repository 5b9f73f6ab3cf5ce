/*
 * Shows a claimed gift code and copies it to the clipboard. The code is stored in the arguments
 * bundle by the constructor and read back in initView. The copy button puts the code on the
 * primary clip as plain text, shows a toast and dismisses. The close image dismisses through
 * onClick.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.util.Log;

/**
 * 领取礼包后得到礼包码并复制到剪贴板
 */
@SuppressLint("ValidFragment")
public class GiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {
	private TextView tv_giftcode;
	private String code;
	private Button getgiftcode_copy;

	/**
	 * The system uses this no-argument constructor when it re-creates the dialog; the saved
	 * arguments are restored with it.
	 */
	public GiftCodeDialog() {
	}

	/**
	 * The code comes through the constructor and is kept in the fragment arguments, so a dialog
	 * the system restores still shows it. The ValidFragment lint check is suppressed for this
	 * constructor.
	 */
	public GiftCodeDialog(String code) {
		Bundle args = new Bundle();
		args.putString("code", code);
		setArguments(args);
	}

	@Override
	public String getLayoutId() {
		return "ddy_dialog_getgift_code";
	}

	@Override
	public void initView(View view) {
		ImageView mCloseImg = (ImageView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_page_close"));
		mCloseImg.setOnClickListener(this);
		// 礼包码
		code = getArguments().getString("code");
		tv_giftcode = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_tv_giftcode"));
		tv_giftcode.setText(code);
		// 复制按钮
		getgiftcode_copy = (Button) view.findViewById(RUtil.addRID(getActivity(), "ddy_getgiftcode_copy"));
		getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("code=" + code);
				ClipboardManager cmb = (ClipboardManager) getActivity()
						.getSystemService(getActivity().CLIPBOARD_SERVICE);
				// 将礼包码复制到剪切板
				ClipData clip = ClipData.newPlainText("kkk", code);
				// This replaces whatever was on the clipboard before.
				cmb.setPrimaryClip(clip);
				Toast.makeText(getActivity(), "复制成功！", Toast.LENGTH_SHORT).show();
				// 关闭对话框
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the close image uses this listener, so any click here dismisses.
		dismiss();
	}
}
