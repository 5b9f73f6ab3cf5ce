/*
 * Shows the gift-center dialog: while building its view it shows a progress indicator, sizes the
 * child container to the screen and sends action 206, and notifyDataChanged later receives the 206
 * result. It then hides the progress, stores the gift list and hands it to the shared
 * YJChildGiftFragment, which it places in the container through the child fragment manager. The
 * manager saved in onCreate is shared with the child fragment and checked before the transaction
 * commits.
 */
package com.selvora.mobile.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvora.common.Log;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.GiftInfo;
import com.selvora.mobile.fragment.personalcenter.YJChildGiftFragment;

import java.util.List;

/**
 * 礼包中心主体弹窗
 */
 
public class YJGiftDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {
	private static final String TAG = "GrGiftDialog";
	private RelativeLayout mFragmentLayout;
	private FragmentManager mFragManager;
	private ImageView mCloseBtn;
	private LinearLayout mProgressBar;
	private List<GiftInfo> mGiftData;
	/**
	 * Each constructor call overwrites this, so getInstance returns the most recently created
	 * dialog, including one the framework recreates.
	 */
	private static YJGiftDialogFragment instance;
	public static YJGiftDialogFragment getInstance() {
		if(instance == null){
			instance = new YJGiftDialogFragment();
		}
		return instance;
	}
	
	public YJGiftDialogFragment(){
		instance = this;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		resetWindowSize();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved here so notifyDataChanged can pass it to the child fragment and check it before
		// committing.
		mFragManager = getChildFragmentManager();
	}
	
	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				loadLayout(getSDKTheme().giftLayout()), container);
		setTitleText(view, loadString("yj_title_gift_text"));
		WindowManager wm = this.getDialog().getWindow().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams frgmtLayoutParams;
		// Landscape uses a box of height by 70% of height, e.g. 1920x1080 gives 1080x756; portrait
		// fills the width at 45% of height, e.g. 1080x1920 gives a height of 864.
		if (width > height) {
			frgmtLayoutParams = new RelativeLayout.LayoutParams(height,height * 7 / 10);
		} else {
			frgmtLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,height * 9 / 20);
		}
		mCloseBtn = (ImageView) getCloseButton(view,
				this.getArguments(KEY_BUTTON, DialogInterface.BUTTON_NEGATIVE).intValue());
		mProgressBar = (LinearLayout) view
				.findViewById(loadId("gr_ll_login_progress"));
		mFragmentLayout = (RelativeLayout) view
				.findViewById(loadId("gr_personcenter_fragment"));
		mFragmentLayout.setLayoutParams(frgmtLayoutParams);
		// The progress stays visible and the container stays as laid out until notifyDataChanged
		// runs.
		mProgressBar.setVisibility(View.VISIBLE);
		mCloseBtn.setOnClickListener(this);
		showLogo(view, !isHideLogo());
		// Requests the gift list; the 206 case in notifyDataChanged consumes the result.
		sendAction(206, null);
		Log.i(TAG, "onCreateView");
		applyDialogCompat();
		updateWindowGravity();
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseBtn) {
			dismiss();
		}
	}

	@Override
	public void notifyDataChanged(int action, Object data) {
		// The progress is hidden for any action code, even one the switch ignores.
		mFragmentLayout.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		switch (action) {

		case 206:
			@SuppressWarnings("unchecked")
			BaseResultBean<List<GiftInfo>> gifts = (BaseResultBean<List<GiftInfo>>) data;
			// A null result keeps the previous list, which is still null if no result has arrived
			// yet.
			if (gifts != null) {
				mGiftData = gifts.data;
			}
			
			// The child is a shared instance, so its data, parent, manager and listener are set
			// again on every result.
			YJChildGiftFragment giftFragment = YJChildGiftFragment.getInstance();
			giftFragment.addDataToFragment(mGiftData);
			giftFragment.setParentContainer(this);
			giftFragment.setManager(mFragManager);
			giftFragment.setActionListener(actionListener);
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(
					loadId("gr_personcenter_fragment"),
					giftFragment);
			// Committing through a destroyed fragment manager throws IllegalStateException, so the
			// transaction is dropped instead.
			if (mFragManager.isDestroyed()) {
				Log.i("threadcontrol",
						"this activity has been destoryed but the thread is continue then don't commit");
			} else {
				transaction.commit();
			}
			break;

		default:
			break;
		}
	}

}
