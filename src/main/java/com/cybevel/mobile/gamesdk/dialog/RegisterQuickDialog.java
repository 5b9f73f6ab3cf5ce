package com.cybevel.mobile.gamesdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.sdk.util.screen.ScreenshotUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a newly created account and password. It saves a screenshot once after layout and closes
 * itself after a 5-second countdown.
 */
public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {

	private TextView mAccountTv;
	private TextView mPasswordTv;
	private ImageView mCloseImg;
	private String account;
	private String psd;
	private int time = 5;
	private Timer mTimer;
	private TextView mTimeTv;
	private Context context;

	public RegisterQuickDialog() {
	}

	/**
	 * The account and password are kept in the fragment arguments, so a dialog the system restores
	 * still shows them.
	 */
	public RegisterQuickDialog(Context context, String account, String psd) {
		Bundle args = new Bundle();
		args.putString("account", account);
		args.putString("psd", psd);
		setArguments(args);
		this.context = context;
	}

	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_quick_regist";
	}

	@Override
	public void initView(View v) {
		account = getArguments().getString("account");
		psd = getArguments().getString("psd");
		mAccountTv = (TextView) v.findViewById(RUtil.addRInfo(getActivity(), "id","ddy_quick_regist_account"));
		mAccountTv.setText(account);
		mTimeTv = (TextView) v.findViewById(RUtil.addRInfo(getActivity(), "id","ddy_quick_regist_time"));
		mPasswordTv = (TextView) v.findViewById(RUtil.addRInfo(getActivity(), "id","ddy_quick_regist_password"));
		mPasswordTv.setText(psd);
		mCloseImg = (ImageView) v.findViewById(RUtil.addRInfo(getActivity(), "id","ddy_page_close"));
		mCloseImg.setOnClickListener(this);
		//布局完成后截图保存到相册
		mCloseImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mCloseImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				try {
					ScreenshotUtils.copytocustompicturelib(getActivity());
				} catch (IOException e) {
					e.printStackTrace();
				}
				//只执行一次，移除监听
				mCloseImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				ToastUtils.toastShow(getActivity(), "截图已存至相册");
			}
		});

		mTimer = new Timer();
		mTimeTv.setVisibility(View.VISIBLE);
		// The first tick comes after 1 s, then one per second. The label shows 5s down to 1s, and
		// the fifth tick dismisses. The text is posted to the UI thread because TimerTask runs on
		// the timer's thread; posting through the view drops the ticks once the view is gone.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				final int left = time;
				mTimeTv.post(new Runnable() {
					@Override
					public void run() {
						mTimeTv.setText(left + "s" + "后自动关闭");
					}
				});
				time--;
				if (time <= 0) {
					//关闭自身
					mTimeTv.post(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					});
					// This stops only this task. onDismiss also cancels the Timer itself.
					cancel();
				}
			}
		}, 1000, 1000);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * Cancelling here stops the ticks when the user closes the dialog early with the X.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}



}
