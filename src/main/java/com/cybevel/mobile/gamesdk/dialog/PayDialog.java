/*
 * Shows an order summary built from the SDK's current pay parameters and lets the player pay with
 * WeChat or Alipay. initView loads those parameters through initData, fills the labels, hides the
 * customer contact row when it has no usable value, and logs an open event with code 12. A pay
 * button first checks that the matching app is installed. It then asks PayService for an order
 * and, on a qualifying answer, opens DdyPayActivity with the channel tag, pay URL and order id.
 * Every server answer or error dismisses the dialog, and each button click also logs code 13 with
 * channel 9 for WeChat or 1 for Alipay.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.mobile.gamesdk.activity.DdyPayActivity;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.RechargeWebJavaBean;
import com.cybevel.mobile.sdk.net.service.PayService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

public class PayDialog extends BaseDialogFragment implements View.OnClickListener {

	private ImageView mCloseImg;
	private LinearLayout mZfbBtn;
	private LinearLayout mWxBtn;

	private TextView mServerTv;
	private TextView mCustomerQQTv;
	private TextView mRoleTv;
	private TextView mPriceTv;
	private TextView mProductTv;
	private LinearLayout ddy_pay_customer_ll;
	/**
	 * Filled by initData before any label is set, then read by the labels and by both pay
	 * requests.
	 */
	private DdyPayParams mPayParams;

	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_pay";
	}

	@Override
	public void initView(View v) {

		// Must run first, because the label text below reads mPayParams.
		initData();

		mCloseImg = (ImageView) v.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_page_close"));
		mCloseImg.setOnClickListener(this);

		ddy_pay_customer_ll = (LinearLayout) v.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_pay_customer_ll"));

		mZfbBtn = (LinearLayout) v.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_pay_zzf_btn"));
		mZfbBtn.setOnClickListener(this);

		mWxBtn = (LinearLayout) v.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_pay_wx_btn"));
		mWxBtn.setOnClickListener(this);

		mServerTv = (TextView) v.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_pay_server_tv"));
		mCustomerQQTv = (TextView) v.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_pay_customer_qq"));

		// The row stays only when the value is non-null, non-empty and not the string "0"; for
		// example "0" hides the whole row.
		if (DdyBaseInfo.gCustomerObj != null && DdyBaseInfo.gCustomerObj.getKfq() != null && !TextUtils.isEmpty(DdyBaseInfo.gCustomerObj.getKfq())
				&& !DdyBaseInfo.gCustomerObj.getKfq().equals("0")) {
			mCustomerQQTv.setText(DdyBaseInfo.gCustomerObj.getKfq());
		} else {
			ddy_pay_customer_ll.setVisibility(View.GONE);
		}

		mRoleTv = (TextView) v.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_pay_role_tv"));
		mPriceTv = (TextView) v.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_pay_price_tv"));
		mProductTv = (TextView) v.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_pay_game_hint_tv"));

		// The "" + concatenation turns a null field into the text "null" instead of throwing.
		mProductTv.setText(""+mPayParams.getProductDesc());
		// A price of 6 shows as "金额：6元".
		mPriceTv.setText("金额："+mPayParams.getPrice() + "元");
		mRoleTv.setText("" + mPayParams.getRoleName());
		mServerTv.setText("【"+mPayParams.getServerName() + "】- ");

		// Logs type 0 with code 12, using parameters fetched again from the SDK rather than the
		// cached mPayParams.
		TwReportUtil.getInstantce().ods_pay_order_log(0,12, DdyConnectSDK.getInstance().getPayParams());

	}

	@Override
	public void onClick(View v) {
		// These are separate ifs rather than else-if, but a clicked view can match at most one
		// field.
		if (v == mCloseImg) {
			dismiss();
		}

		if (v == mWxBtn) {
			weChatPay();
			// Runs even when WeChat is missing, because weChatPay only shows its toast and returns
			// in that case.
			tanwanReport(9);
		}

		if (v == mZfbBtn) {
			alipay();
			tanwanReport(1);
		}
	}

	private void initData() {
		mPayParams = DdyConnectSDK.getInstance().getPayParams();
		Log.e("hyz", "mpayparams:" + mPayParams);
	}

	private void tanwanReport(int type) {
		TwReportUtil.getInstantce().ods_pay_order_log(type,13,mPayParams);
	}

	private void weChatPay() {
		// A missing app shows a toast and leaves the dialog open so the player can choose the
		// other channel.
		if (!PhoneHelper.isAppInstalled(getActivity(), "com.tencent.mm")) {
			Toast.makeText(getActivity(), "您未安装微信，请安装后重试！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The price goes out as a string, so 6 is sent as "6"; the callback's class argument tells
		// HttpCallBack which bean to build from the reply.
		PayService.getInstance().wechatUpload(mPayParams.getServerId(), "" + mPayParams.getPrice(), mPayParams.getOrderID(), new HttpCallBack<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
			@Override
			protected void onError(int ret, String msg) {
				Log.i("获取微信下单参数失败-->ret:" + ret + ";msg:" + msg);

				PayDialog.this.dismiss();
			}

			@Override
			protected void onSuccess(RechargeWebJavaBean rechargeWebJavaBean) {
				Log.i("wx pay result : " + rechargeWebJavaBean);
				// All five must hold: a non-null bean, non-null msg and order id, a pay URL other
				// than the empty string, and a ret other than 0; anything else takes the toast
				// branch.
				if (rechargeWebJavaBean != null && rechargeWebJavaBean.getMsg() != null && rechargeWebJavaBean.getOrderid() != null && !"".equals(rechargeWebJavaBean.getPay_url()) && rechargeWebJavaBean.getRet() != 0) {
					// mContext, not getActivity(): the player may have closed the dialog before this
					// answer arrived, and the pay page still opens for the order.
					Intent intent = new Intent(mContext, DdyPayActivity.class);
					// The extras carry the channel tag "wx", the server's pay URL and the order id
					// to DdyPayActivity.
					intent.putExtra("bg", "wx");
					intent.putExtra("pay_url", rechargeWebJavaBean.getPay_url());
					intent.putExtra("orderid", rechargeWebJavaBean.getOrderid());
					mContext.startActivity(intent);
					PayDialog.this.dismiss();
				} else {
					Toast.makeText(mContext, "提交数据失败，请重新下单", Toast.LENGTH_SHORT).show();
					PayDialog.this.dismiss();
					Log.i("获取微信下单参数失败");
				}
			}
		});
	}

	private void alipay() {


		if (!PhoneHelper.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
			Toast.makeText(getActivity(), "您未安装支付宝，请安装后重试！", Toast.LENGTH_SHORT).show();
			return;
		}

		PayService.getInstance().alipayUpload(mPayParams.getServerId(), "" + mPayParams.getPrice(), mPayParams.getOrderID(), new HttpCallBack<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
			@Override
			protected void onError(int ret, String msg) {
				Log.i("获取支付宝下单参数失败-->ret:" + ret + ";msg:" + msg);
				PayDialog.this.dismiss();
			}

			@Override
			protected void onSuccess(RechargeWebJavaBean rechargeWebJavaBean) {
				Log.i("zfb pay result : " + rechargeWebJavaBean);
				// Same five-part check as the WeChat path; here the channel tag is "alipay" and
				// the failure toast shows the server's message.
				if (rechargeWebJavaBean != null && rechargeWebJavaBean.getMsg() != null && rechargeWebJavaBean.getOrderid() != null && !"".equals(rechargeWebJavaBean.getPay_url()) && rechargeWebJavaBean.getRet() != 0) {
					Intent intent = new Intent(mContext, DdyPayActivity.class);
					intent.putExtra("bg", "alipay");
					intent.putExtra("pay_url", rechargeWebJavaBean.getPay_url());
					intent.putExtra("orderid", rechargeWebJavaBean.getOrderid());
					mContext.startActivity(intent);
					PayDialog.this.dismiss();
				} else {
					Toast.makeText(mContext, rechargeWebJavaBean.getMsg(), Toast.LENGTH_SHORT).show();
					PayDialog.this.dismiss();
					Log.i("获取支付宝下单参数失败");
				}
			}
		});

	}

	@Override
	public void onStart() {
		// Both flags are set on every start, so neither the back key nor a tap outside closes the
		// dialog; only the close image or a server answer does.
		super.onStart();
		//不能取消
		getDialog().setCancelable(false);
		//点击空白处不能关闭
		getDialog().setCanceledOnTouchOutside(false);
	}


}
