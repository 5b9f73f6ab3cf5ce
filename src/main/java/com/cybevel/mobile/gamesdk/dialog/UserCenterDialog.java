/*
 * Shows the user center opened from the floating button, with rows for account management,
 * messages or red packets, gifts and customer service. initView binds the rows, and when the SDK
 * is in red-bag mode it relabels the message row and swaps its icon. Each row in onClick opens
 * another dialog on the activity's fragment manager and then dismisses this one. The account row
 * is the exception: it leaves this dialog open until the account page calls closePage.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener{
	private LinearLayout mHomeLayout;
	private LinearLayout mMsgLayout;
	private LinearLayout mGiftLayout;
	private LinearLayout mCustomerLayout;
	private ImageView mCloseImg,mMsgImg;
	private TextView mMsgTv;

	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_usercenter";
	}

	@Override
	public void initView(View view) {

		mHomeLayout = (LinearLayout) view.findViewById(getId("ddy_usercenter_home_layout"));
		mHomeLayout.setOnClickListener(this);

		mMsgTv = (TextView) view.findViewById(getId("ddy_usercenter_msg_tv"));
		mMsgImg = (ImageView) view.findViewById(getId("ddy_usercenter_msg_img"));
		mMsgLayout = (LinearLayout) view.findViewById(getId("ddy_usercenter_msg_layout"));
        mMsgLayout.setOnClickListener(this);
		Log.i("isRedBagType:"+DdyConnectSDK.getInstance().isRedBagType());
		// In red-bag mode the message row gets the red-bag label and icon; otherwise the layout's
		// own text and image stay.
		if (DdyConnectSDK.getInstance().isRedBagType()){
			mMsgTv.setText("红包");
            mMsgImg.setBackground(getActivity().getDrawable(getDrawable("ddy_float_nomal_hb")));
        }

		mGiftLayout = (LinearLayout) view.findViewById(getId("ddy_usercenter_gift_layout"));
		mGiftLayout.setOnClickListener(this);

		mCustomerLayout = (LinearLayout) view.findViewById(getId("ddy_usercenter_customer_layout"));
		mCustomerLayout.setOnClickListener(this);

		mCloseImg = (ImageView) view.findViewById(getId("ddy_page_close"));
		mCloseImg.setOnClickListener(this);
		TwReportUtil.getInstantce().ods_sdk_step_log(160);
	}


	@Override
	public void onClick(View v) {
		if (v == mCloseImg) {
			dismiss();
		} else if (v == mHomeLayout) {// 账号管理
			TwReportUtil.getInstantce().ods_sdk_step_log(190);
			// This dialog stays open behind the account page; the listener dismisses it when that
			// page is cancelled or after a successful logout.
			new UserAccountDialog(new OnPageListern() {
				@Override
				public void closePage() {
					dismiss();
				}
			}).show(getActivity().getFragmentManager(),"useraccountdialog");

		} else if (v == mMsgLayout) {// 消息中心
			if (DdyConnectSDK.getInstance().isRedBagType()){ //红包
				// Red bags need a role already in the game. Otherwise a toast shows, and the early
				// return skips dismiss(), so this dialog stays open.
				if (DdyConnectSDK.getInstance().isEnterGame()){
					new RedBagDialog().show(getActivity().getFragmentManager(),"RedBagDialog");
				}else{
					ToastUtils.toastShow(getActivity(),"请先选择角色进入游戏");
					return;
				}
			}else{  //消息
				TwReportUtil.getInstantce().ods_sdk_step_log(460);
				new MessageCenterDialog().show(getActivity().getFragmentManager(),"msgdialog");
			}
			dismiss();

		} else if (v == mGiftLayout) {// 礼包中心
			new GiftCenterDialog().show(getActivity().getFragmentManager(),"giftCenterDialog");
			dismiss();
		} else if (v == mCustomerLayout) {// 联系客服
			TwReportUtil.getInstantce().ods_sdk_step_log(530);
			// The customer dialog is shown through the activity's fragment manager, like the other
			// entries, and then this dialog dismisses.
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			CustomerDialogNew cdn = new CustomerDialogNew();
			ft.add(cdn, "customerDialog");
			cdn.show(getActivity().getFragmentManager(),"customerDialog");
			dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
