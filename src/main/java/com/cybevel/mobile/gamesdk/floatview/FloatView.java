/*
 * Shows the SDK's floating button as one shared PopupWindow over an activity. startFloatView must
 * run first: it stores the activity, inflates and shows the window at the left edge, and starts a
 * countdown. After about three seconds the countdown swaps in the small icon and, when the window
 * is on the right edge, slides it partly off-screen. FloatViewOntouch is handed mHandler, whose
 * messages restore the normal icon, record the edge, and cancel or restart the countdown. A single
 * tap opens UserCenterDialog, and onDestroyFloatView dismisses the window and stops the countdown.
 */
package com.cybevel.mobile.gamesdk.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.cybevel.mobile.gamesdk.base.Constants;
import com.cybevel.mobile.gamesdk.dialog.UserCenterDialog;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.gamesdk.widget.CustomClickListener;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {
	public static final String TAG = FloatView.class.getSimpleName() + ":";

	private ImageButton mFloatView;
	private View mFloatLayout;
	private View mParentView;
	private static FloatView mInstance;

	private boolean isPopInRight = false;

	private int mCnt;
	private Timer mTimer;
	private Activity mContext;

	/**
	 * Lazily creates one instance shared by all callers, so mContext and the countdown belong to
	 * whichever activity last started the float view.
	 */
	public static FloatView getInstance() {
		if (mInstance == null) {
			mInstance = new FloatView();
		}
		return mInstance;
	}

	/**
	 * new Handler() binds to the looper of the thread that creates the FloatView. mContext must
	 * already be set by startFloatView before any message arrives.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				// Restores the normal icon on the UI thread. If the window is pinned right, it
				// moves the window so its right edge meets the screen edge, passing -1 for width
				// and height to keep the current size. The countdown then restarts.
				case Constants.HANDLER_FLOAT_SMALL:
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Resources resources = mContext.getResources();
							Drawable drawable;
							if (DdyConnectSDK.getInstance().isRedBagType()){
								drawable = resources.getDrawable(RUtil.addRInfo(mContext, "drawable", "ddy_float_nomal_hb"));
							}else{
								drawable = resources.getDrawable(RUtil.addRInfo(mContext, "drawable", "ddy_float_nomal"));
							}
							mFloatView.setBackground(drawable);
							if (isPopInRight) {
								update((int) PhoneHelper.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().mScreenY, -1, -1);
							}
						}
					});
					FloatViewOntouch.getInstance().setIsFloatSmall(false);
					startTimer();
					break;
				// HANDLER_POSITION_RIGHT and HANDLER_POSITION_LEFT set which edge later updates pin
				// to, and HANDLER_FLOAT_MOVE stops the countdown.
				case Constants.HANDLER_POSITION_RIGHT:
					isPopInRight = true;
					startTimer();
					break;
				case Constants.HANDLER_FLOAT_MOVE:
					cancelTimer();
					break;
				case Constants.HANDLER_POSITION_LEFT:
					isPopInRight = false;
					startTimer();
					break;
			}
		}

	};

	private void initView() {
		mFloatLayout = LayoutInflater.from(mContext).inflate(RUtil.addRInfo(mContext, "layout", "ddy_service_floatwindow"), null, false);
		mFloatView = mFloatLayout.findViewById(RUtil.addRInfo(mContext, "id", "ddy_img_floatwindows"));
		Drawable drawable;
		if (DdyConnectSDK.getInstance().isRedBagType()){
			drawable = mContext.getResources().getDrawable(RUtil.addRInfo(mContext, "drawable", "ddy_float_nomal_hb"));
		}else{
			drawable = mContext.getResources().getDrawable(RUtil.addRInfo(mContext, "drawable", "ddy_float_nomal"));
		}
		mFloatView.setBackground(drawable);
		// The decor view's first child is the anchor view passed to showAtLocation.
		mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);

		// The touch handler is given the activity, mHandler and this window before the button is
		// set to receive touches.
		FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
		mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());

		// CustomClickListener splits taps into single and fast clicks; only a single click opens
		// the user center, and repeats are just logged.
		mFloatView.setOnClickListener(new CustomClickListener() {
			@Override
			protected void onSingleClick() {
				TwReportUtil.getInstantce().ods_sdk_step_log(150);
				new UserCenterDialog().show(mContext.getFragmentManager(), "用户中心");
			}

			@Override
			protected void onFastClick() {
				Log.d("------重复点击--------");
			}
		});

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(mFloatLayout);
		// Below API 24 the window is placed with left gravity and zero offsets; from API 24 on it
		// is anchored top-left and pushed down by half the screen height.
		if (mParentView != null || !isShowing()) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				showAtLocation(mParentView, Gravity.LEFT, 0, 0);
			} else {
				showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, 0, (int) PhoneHelper.getScreenHeight(mContext) / 2);
			}
		}
	}

	private boolean mIsFirstLogin = true;

	@SuppressLint("NewApi")
	private void startTimer() {
		FloatViewOntouch.getInstance().setIsFloatSmall(false);
		mCnt = 0;
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (!mIsFirstLogin) {
			FloatViewOntouch.getInstance().isStartTimer(true);
		} else {
			mIsFirstLogin = false;
		}
		// A cancelled Timer cannot be scheduled again, so each start creates a new one.
		mTimer = new Timer();
		// Ticks every 100 ms starting at 0, so tick 28 lands at 2.7 s and tick 30 at 2.9 s, when
		// the small icon is set and the task stops; a countdown restarted meanwhile keeps running.
		// The task runs off the UI thread, hence post.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mCnt++;
				if (mCnt == 28) {
					FloatViewOntouch.getInstance().setIsTimeGet(true);
					FloatViewOntouch.getInstance().setIsFloatSmall(true);
				}
				if (mCnt >= 30) {
					FloatViewOntouch.getInstance().setIsTimeGet(false);
					mFloatView.post(new Runnable() {
						@Override
						public void run() {
							Resources resources = mContext.getResources();
							Drawable drawable;
							if (DdyConnectSDK.getInstance().isRedBagType()){
								drawable = resources.getDrawable(RUtil.addRInfo(mContext, "drawable", "ddy_float_small_hb"));
							}else {
								drawable = resources.getDrawable(RUtil.addRInfo(mContext, "drawable", "ddy_float_small"));
							}
							mFloatView.setBackground(drawable);
							if (isPopInRight) {
								getContentView().measure(0, 0);
								// Leaves 80/162 of the width on screen. With a width of 162 px on
								// a 1080 px screen, x = 1080 - 162*80/162 = 1000, so 80 px stay
								// visible; multiplying before dividing keeps the integer result
								// exact for that width.
								update((int) PhoneHelper.getScreenWidth(mContext) - getContentView().getWidth() * 80 / 162, FloatViewOntouch.getInstance().mScreenY, -1, -1);

							}
						}
					});
					cancel();
				}
			}
		}, 0, 100);
	}

	/**
	 * Stops the countdown and resets the tick count; the icon keeps its current state until
	 * startTimer or a handler message changes it.
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCnt = 0;
	}

	/**
	 * The singleton survives this call, so a later startFloatView rebuilds the view and shows the
	 * same window again.
	 */
	public void onDestroyFloatView() {
		if (isShowing()) {
			dismiss();
		}
		FloatViewOntouch.getInstance().onDestory();
		cancelTimer();
	}

	/**
	 * Returns early while the window is showing, so a second call cannot replace mContext or
	 * rebuild a visible window.
	 */
	public void startFloatView(Activity context) {
		if (isShowing()) {
			return;
		}
		mContext = context;
		initView();

		startTimer();

	}

}
