/*
 * Shows the message-center dialog: while building its view it shows a progress indicator, sizes
 * the child container to the screen and sends action 204. notifyDataChanged receives the 204
 * result, hides the progress and stores the message list. It then configures the shared
 * YJChildMessageFragment and places it in the container, committing only if the child fragment
 * manager saved in onCreate is not destroyed.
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
import com.selvora.game.sdk.net.model.MessageInfo;
import com.selvora.mobile.fragment.personalcenter.YJChildMessageFragment;

import java.util.List;

public class YJMsgDialogFragment extends YJBaseDialogFragment implements View.OnClickListener{
	private FragmentManager mFragManager;
    private static final String TAG = "YJMsgDialogFragment";

	private RelativeLayout mFragmentLayout;
	private ImageView mCloseBtn;
	private LinearLayout mProgressBar;
	private List<MessageInfo> mMsgData;
	/**
	 * Each constructor call overwrites this, so getInstance returns the most recently created
	 * dialog.
	 */
	private static YJMsgDialogFragment instance;
	public static YJMsgDialogFragment getInstance() {
		if(instance == null){
			instance = new YJMsgDialogFragment();
		}
		return instance;
	}
	
	public YJMsgDialogFragment(){
		instance = this;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for notifyDataChanged, which passes it to the child fragment and checks it before
		// committing.
		mFragManager = getChildFragmentManager();
	}
	@Override
    public void onStart() {
		super.onStart();
		resetWindowSize();
    }
	
	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(getSDKTheme().mailLayout()), container);
		setTitleText(view, loadString("yj_title_message_text"));
        WindowManager wm = getDialog().getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams frgmtLayoutParams;
        // Landscape uses height by 70% of height, e.g. 1920x1080 gives 1080x756; portrait fills
        // the width at 40% of height, e.g. 1080x1920 gives a height of 768.
        if(width > height){
        	frgmtLayoutParams = new RelativeLayout.LayoutParams(height , height * 7 / 10);
        }else{
			frgmtLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , height * 2 / 5);
        }
        mCloseBtn = (ImageView) getCloseButton(view, getArguments(KEY_BUTTON, DialogInterface.BUTTON_NEGATIVE).intValue());
        mProgressBar = (LinearLayout)view.findViewById(loadId("gr_ll_login_progress"));
		mFragmentLayout = (RelativeLayout)view.findViewById(loadId("gr_personcenter_fragment"));
		mFragmentLayout.setLayoutParams(frgmtLayoutParams);
		// Stays visible until notifyDataChanged hides it.
		mProgressBar.setVisibility(View.VISIBLE);
        mCloseBtn.setOnClickListener(this);
        showLogo(view, !isHideLogo());
        updateWindowGravity();
        // Requests the message list; the 204 case in notifyDataChanged handles the result.
        sendAction(204 , null);
		Log.i(TAG, "onCreateView");
        return view;
	}

	@Override
	public void onClick(View v) {
    	if(v == mCloseBtn){
    		dismiss();
    	}
	}

	@Override
	public void close() {
		// Goes through the inherited dismiss, so close() closes this dialog the same way the close
		// button does.
		super.dismiss();
	}
	@Override
	public void notifyDataChanged(int action, Object data) {
		// The progress is hidden for any action code, even ones the switch ignores.
		mFragmentLayout.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		switch (action) {
		case 204:
			@SuppressWarnings("unchecked")
			BaseResultBean<List<MessageInfo>> result = (BaseResultBean<List<MessageInfo>>)data;
			// A null result keeps the previous list, which is still null before the first result.
			if(result != null){
				mMsgData = result.data;
			}
			// The child is a shared instance, so its data, parent, manager and listener are set
			// again on every result.
			YJChildMessageFragment.getInstance().addData(mMsgData);
			YJChildMessageFragment.getInstance().setParentContainer(this);
			YJChildMessageFragment.getInstance().setManager(mFragManager);
			YJChildMessageFragment.getInstance().setActionListener(actionListener);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(loadId("gr_personcenter_fragment"), YJChildMessageFragment.getInstance());
			// A destroyed fragment manager throws IllegalStateException on commit, so the
			// transaction is dropped instead.
			if (mFragManager.isDestroyed()) {
				Log.i("threadcontrol", "this activity has been destoryed but the thread is continue then don't commit");
			} else {
				transaction.commit();
			}
			break;

		default:
			break;
		}
	}
}
