/*
 * Shows the account page with the user name and SDK version, plus rows to change the password,
 * bind or change the phone, open the fcm verification dialog and log out. initView wires every row
 * to onClick. It sets which rows show from the shared session in DdyBaseInfo.gSessionObj, where
 * the string "1" marks the phone as bound or fcm as done. Each child dialog gets an OnPageListern
 * that re-runs setBindPhoneView or setFcmView when it closes, so the rows follow the updated
 * session. The listener given to this dialog is called on cancel and after a successful logout, so
 * the opener can close too.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.CommenHttpResult;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.sdk.util.SPUtils;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

public class UserAccountDialog extends BaseDialogFragment implements View.OnClickListener{
	private LinearLayout mPwdLayout;
	private LinearLayout mFcmLayout;
	private LinearLayout mLogoutLayout;
	private LinearLayout mBindingLayout;
	private LinearLayout mChangeLayout; // 更换手机
	private ImageView mCloseImg;
	private TextView mVersionTv;
	private TextView mAccountTv;
	private OnPageListern onPageListern;
	@SuppressLint("ValidFragment")
	public UserAccountDialog(OnPageListern onPageListern) {
		this.onPageListern = onPageListern;
	}

	/**
	 * Used when the system recreates the fragment; onPageListern stays null, and both places that
	 * notify it check for that.
	 */
	public UserAccountDialog() {
	}

	
	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_account";
	}

	/**
	 * A bound phone (getBindPhone() equal to "1") hides the bind row and shows the change row; any
	 * other value does the reverse, so exactly one of the two rows is visible.
	 */
	private void setBindPhoneView() {
		if (DdyBaseInfo.gSessionObj.getBindPhone().equals("1")) {
			mBindingLayout.setVisibility(View.GONE);
			mChangeLayout.setVisibility(View.VISIBLE);
		} else {
			mBindingLayout.setVisibility(View.VISIBLE);
			mChangeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the fcm row once getFcm() is "1"; otherwise the row stays visible, and no other row is
	 * swapped in.
	 */
	private void setFcmView(){
		if(DdyBaseInfo.gSessionObj.getFcm().equals("1")){
			mFcmLayout.setVisibility(View.GONE);
		}else{
			mFcmLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void initView(View view) {
		mPwdLayout = (LinearLayout) view.findViewById(getId("ddy_account_change_pwd"));
		mPwdLayout.setOnClickListener(this);

		mBindingLayout = (LinearLayout) view.findViewById(getId("ddy_account_binding_phone"));
		mBindingLayout.setOnClickListener(this);
		
		mFcmLayout = (LinearLayout) view.findViewById(getId("ddy_account_fcm"));
		mFcmLayout.setOnClickListener(this);
		mLogoutLayout =(LinearLayout) view.findViewById(getId("ddy_account_logout"));
		mLogoutLayout.setOnClickListener(this);

		mCloseImg = (ImageView) view.findViewById(getId("ddy_page_close"));
		mCloseImg.setOnClickListener(this);
		
		mVersionTv = (TextView)view.findViewById(getId("ddy_account_sdk_version")) ;
		mVersionTv.setText("v"+PhoneHelper.getVersion(getActivity()));
		
		mAccountTv = (TextView)view.findViewById(getId("ddy_account_uname")) ;
		mAccountTv.setText(""+DdyBaseInfo.gSessionObj.getUname());
		mChangeLayout = (LinearLayout) view.findViewById(getId("ddy_account_change_phone"));
		mChangeLayout.setOnClickListener(this);


		// Both refreshes touch mBindingLayout, mChangeLayout and mFcmLayout, so they must run
		// after all three views are found.
		setBindPhoneView();
		setFcmView();
		TwReportUtil.getInstantce().ods_sdk_step_log(200);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(onPageListern != null){
			onPageListern.closePage();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseImg) {
			dismiss();
		} else if (v == mPwdLayout) {
			// A password change is refused until a phone is bound, and each outcome logs its own
			// step code.
			if (!DdyBaseInfo.gSessionObj.getBindPhone().equals("1")) {
				ToastUtils.toastShow(getActivity(), "修改密码请先绑定手机");
				TwReportUtil.getInstantce().ods_sdk_step_log(270);
			} else {
				TwReportUtil.getInstantce().ods_sdk_step_log(260);
				new ChangePwdDialog().show(getActivity().getFragmentManager(), "changepwdialog");
			}
		} else if (v == mBindingLayout) {
			// A bound phone only shows a toast. Otherwise the binding dialog opens, and its
			// closePage refreshes the bind and change rows.
			if(DdyBaseInfo.gSessionObj != null && DdyBaseInfo.gSessionObj.getBindPhone().equals("1")){
				ToastUtils.toastShow(getActivity(), "您已经绑定了手机号码");
			}else{
				TwReportUtil.getInstantce().ods_sdk_step_log(300);
				new BindingPhoneDialog(new OnPageListern() {
					@Override
					public void closePage() {
					    setBindPhoneView();
					}
				}).show(getActivity().getFragmentManager(), "bindingDialog");
			}

		}else if(mChangeLayout == v){
			// No bound check is needed here because this row is only visible once the phone is
			// bound; closePage refreshes the rows after the change.
			new BindingChangePhoneDialog(new OnPageListern() {
				@Override
				public void closePage() {
					setBindPhoneView();
				}
			}).show(getActivity().getFragmentManager(), "bindingDialog");
		}else if(v == mFcmLayout){
			if(DdyBaseInfo.gSessionObj != null  && DdyBaseInfo.gSessionObj.getFcm().equals("1")){
				ToastUtils.toastShow(getActivity(), "您已经实名认证了");
			}else{
				TwReportUtil.getInstantce().ods_sdk_step_log(340);
				new AuthenticationDialog(new OnPageListern() {
					@Override
					public void closePage() {
						setFcmView();
					}
				}).show(getActivity().getFragmentManager(), "fcmdialog");
			}
		}else if (v == mLogoutLayout){
			// Shows a loading dialog and then requests logout; the error callback only writes a
			// log line.
			DdyLoadingDialog.showDialogForLoading(getActivity(),"正在注销",false);
			TwReportUtil.getInstantce().ods_sdk_step_log(370);
			LoginService.getInstance().logout(new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {
				@Override
				protected void onError(int code, String message) {
				 Log.e("cybevel","注销失败");
				}
				@Override
				protected void onSuccess(CommenHttpResult t) {
					// On success, the stored auto-login flag in ddysdk.xml is set to false and
					// result code 3001 is reported with the server message. The opener is then
					// told to close, and this dialog dismisses itself.
					SPUtils.put(mContext, "ddysdk.xml", "isautologin", false);
					DdyConnectSDK.getInstance().onResult(3001, ""+t.getMsg());
					if (onPageListern != null) {
						onPageListern.closePage();
					}
					UserAccountDialog.this.dismiss();
				}
			});

		}


	}

}
