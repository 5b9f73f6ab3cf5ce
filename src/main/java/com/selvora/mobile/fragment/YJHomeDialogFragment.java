/*
 * Shows the personal-center home dialog: the account name, a version string, and the phone-binding
 * and real-name status, with rows that send action codes. Clicks map to codes 103 (logout), 102
 * (change password), 101 (bind phone) and 100 (real-name check), and notifyDataChanged answers
 * code 103 by sending 109. The hadBind flag is shared by updateBindPhoneView, updateLabel and
 * onClick: it picks the label text and whether a bind click sends 101 or shows a toast. When the
 * phone is unbound and the per-account preference allows it, a tip dialog offers to start binding.
 */
package com.selvora.mobile.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJState;
import com.selvora.mobile.dialog.YJMessageTipsDialog;
import com.selvora.mobile.utils.YJSharePreferences;

public class YJHomeDialogFragment extends YJBaseDialogFragment implements
		View.OnClickListener {
	private static final String TAG = "YJHomeDialogFragment";
	private LinearLayout mFcmLayout;
	private LinearLayout mChangePwdLayout;
	private LinearLayout mBindPhoneLayout;
	private ImageView mCloseBtn;
	private Button mLogoutBtn;
	private TextView mBindPhoneStatus;
	private TextView mFcmStatus;
	/**
	 * Set only by updateBindPhoneView, so it shows the last binding state passed in.
	 */
	private boolean hadBind = false;
	private static YJHomeDialogFragment instance;
	/**
	 * Each constructor call makes this the object that getInstance returns.
	 */
	public YJHomeDialogFragment() {
		super();
		instance = this;
	}
	
	public static YJHomeDialogFragment getInstance() {
		if(instance == null){
			instance = new YJHomeDialogFragment();
		}
		return instance;
	}
	
	@Override
    public void onStart() {
		super.onStart();
		resetWindowSize();
    }
	
	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().homeLayout()), container);
		setTitleText(view, loadString("yj_title_home_text"));
		mCloseBtn = (ImageView) getCloseButton(view, getArguments(KEY_BUTTON, DialogInterface.BUTTON_NEGATIVE).intValue());
		mLogoutBtn = (Button) view.findViewById(loadId("gr_logout_account"));
		TextView accountText = (TextView) view.findViewById(loadId("gr_current_account"));
		// Null when the loaded layout has no view with this id, so the name is skipped.
		if(accountText != null){
			accountText.setText(YJState.get().getUname());
		}
		mChangePwdLayout = (LinearLayout) view.findViewById(loadId("gr_personal_center_changepwd_layout"));
		mChangePwdLayout.setOnClickListener(this);
		mBindPhoneLayout = (LinearLayout) view.findViewById(loadId("gr_personal_center_changebindphone_layout"));
		mBindPhoneLayout.setOnClickListener(this);
		mFcmLayout = (LinearLayout)view.findViewById(loadId("gr_personal_center_fcm_layout"));
		mFcmLayout.setOnClickListener(this);
		mBindPhoneStatus = (TextView)view.findViewById(loadId("gr_personal_center_changebindphone_status"));
		mFcmStatus = (TextView)view.findViewById(loadId("gr_personal_center_fcm_status"));
		// Declared further down with tvBindLabel; both stay null until this method runs.
		tvVersion = (TextView)view.findViewById(loadId("hx_rbtn_version_name"));
		if(tvVersion != null){
			// Format "A<plugin>-<version>-<theme>", with "1.9.3" used when the custom version is
			// empty, e.g. plugin "X" and theme "T" give "AX-1.9.3-T".
			String version = String.format("A%s-%s-%s", YJState.get().getPluginName(), 
					TextUtils.isEmpty(YJState.get().getCustomVersion()) ? "1.9.3" : YJState.get().getCustomVersion(), YJState.get().getThemeName());
			tvVersion.setText(version);
		}
		
		// A value of 1 means bound. tvBindLabel is still null here, so the label set inside is
		// skipped and updateLabel runs again once the label view is found.
		updateBindPhoneView(YJState.get().getBindPhone() == 1);
		updateRealNameVerifyView(YJState.get().isRealNameVerified());
		tvBindLabel = (TextView)view.findViewById(ResLoader.get(getActivity()).id("hx_tv_home_bind_phone_label"));
		updateLabel();
		mCloseBtn.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
		showLogo(view, !isHideLogo());
		applyDialogCompat();
		updateWindowGravity();
		Log.i(TAG, "onCreateView");
		// Runs only while the flag is set, and clearing it stops the red-point count from being
		// updated again on later opens.
		if(YJState.get().isLoggedFirstOpenHome) {
			YJSharePreferences.updateShowMyAccountRedPCount(getActivity());
			YJState.get().isLoggedFirstOpenHome = false;
		}
		return view;
	}
	
	private TextView tvVersion;
	private TextView tvBindLabel;
	
	private void updateLabel() {
		// With tips empty, the red span runs from bindText.length() to the same index and covers
		// no characters, so only bindText shows in the default colour.
		String bindText = hadBind?("解绑手机"):(getString("yj_personal_center_bindphone"));
		String tips = "";
		SpannableString spannableString = new SpannableString(String.format("%s%s", bindText, tips));
		spannableString.setSpan(new ForegroundColorSpan(0xffff0000),
                bindText.length(), bindText.length() + tips.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(tvBindLabel != null) {
			tvBindLabel.setText(spannableString);
		}
	}

	/**
	 * Callable before the view exists: hadBind is still stored, and the status text is skipped
	 * while its views are null.
	 */
	public void updateBindPhoneView(boolean bind) {
		hadBind = bind;
		updateLabel();
		if (mBindPhoneStatus != null && mBindPhoneLayout != null) {
			if (bind) {
				mBindPhoneStatus.setText("已绑定");
				mBindPhoneStatus.setTextColor(getResources().getColor(
						loadColor("yj_theme_disable_color")));
			} else {
				mBindPhoneStatus.setTextColor(getResources().getColor(
						loadColor("yj_theme_default_color")));
				mBindPhoneStatus.setText("未绑定");
				
				String account = YJState.get().getUname();
				// The tip dialog opens on each unbound refresh only if the stored per-account flag
				// is true.
				boolean showBindPhoneFlag = YJSharePreferences.getShowBindingPhoneFlag(getActivity(), account);
				
				Log.e( "showBindPhoneFlag ---> " + showBindPhoneFlag);
				if(showBindPhoneFlag){
					showBindPhoneTip(getActivity(), getString("yj_bind_phone_tips_text")); 
				}
			}
		}
	}

	public void updateRealNameVerifyView(boolean verify) {
		if (mFcmStatus != null && mFcmLayout != null) {
			if (verify) {
				mFcmStatus.setTextColor(getResources().getColor(
						loadColor("yj_theme_disable_color")));
				mFcmStatus.setText("已认证");
				// Once verified, the row is hidden and can no longer be clicked, so code 100
				// cannot be sent from it.
				mFcmLayout.setClickable(false);
				mFcmLayout.setVisibility(View.GONE);
			} else {
				mFcmStatus.setTextColor(getResources().getColor(
						loadColor("yj_theme_default_color")));
				mFcmStatus.setText("未认证");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == mCloseBtn) {
			dismiss();
		} else if (v == mLogoutBtn) {
			sendAction(103, null);
		} else if(v == mChangePwdLayout) {
			sendAction(102, null);
		} else if(v == mBindPhoneLayout) {
			// A bound phone is not sent to the bind flow; the user only gets a toast.
			if (hadBind) {
				Toast.makeText(getActivity(), "请联系客服解绑手机", Toast.LENGTH_LONG).show();
			} else {
				sendAction(101, null);
			}
		} else if(v == mFcmLayout) {
			sendAction(100, null);
		}
	}
	
	/**
	 * The positive button sends code 101 straight through actionListener, which matches clicking
	 * the bind row, and the null check skips it if no listener is set.
	 */
	private void showBindPhoneTip(final Activity act, final String msg) {

		YJTipDialogFragment tipDialog = new YJTipDialogFragment();
		tipDialog.setDialogArguments(null, msg, null, null, getString("hx_ggh_binding_phone_tip"));
		tipDialog.setPositiveClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if(actionListener != null) {
					actionListener.handleAction(101, YJHomeDialogFragment.this, null);
				}
			}
		});
		tipDialog.show(act);

	}
	
	private void showDialog(final Activity activity, final String msg) {

		// The confirm button starts binding with code 101, and dismissing stores the dialog's
		// checkbox state as the per-account never-remind preference.
		final YJMessageTipsDialog dialog = new YJMessageTipsDialog(activity, null, null, null, null);
		
		View.OnClickListener clickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(actionListener != null) {
					actionListener.handleAction(101, YJHomeDialogFragment.this, null);
				}
			}
			
		};
		
		DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				String account = YJState.get().getUname();
				YJSharePreferences.setNeverReminder(activity, account, dialog.isChecked());
			}
			
		};
		dialog.setConfirmClickListener(clickListener);
		dialog.setOnDismissListener(dismissListener);

		dialog.show();
	}

	@Override
	public void notifyDataChanged(int action, Object data) {
		// Only code 103 gets an answer, 109; every other code is ignored.
		if(action == 103){
			sendAction(109, null);
		}
	}
}
