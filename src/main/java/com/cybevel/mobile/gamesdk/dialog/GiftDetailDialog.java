/*
 * Shows the details of one gift item in a dialog. initView fills the title, remaining count,
 * usage, content and end date from mDatas and loads the icon through ImageLoader. The close image
 * dismisses the dialog through onClick.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.image.ImageLoader;
import com.cybevel.mobile.sdk.net.model.GiftFragmentJBean;

/**
 * Shows the details of one gift item, taken from the list row. The item comes through the
 * constructor, so the ValidFragment lint check is suppressed; a dialog the system restores has no
 * item and closes itself.
 */
@SuppressLint("ValidFragment")
public class GiftDetailDialog extends BaseDialogFragment implements View.OnClickListener {

	private TextView mTitleTv;
	private TextView mGiftNumTv;
	private TextView mUseTypeTv;
	private TextView mEndtimeTv;
	private TextView mGiftDetailTv;
	private Button mConfirmBtn;
	private ImageView mCloseImg;
	private ImageView mIconImg;
	/**
	 * Set only by the one-argument constructor and never saved to arguments.
	 */
	private GiftFragmentJBean.GiftDatas mDatas;

	public GiftDetailDialog() {
	}

	public GiftDetailDialog(GiftFragmentJBean.GiftDatas datas) {
		mDatas = datas;
	}

	@Override
	public void initView(View view) {
		// Returning here, before any view lookup, keeps the null item from being read.
		if (mDatas == null) {
			dismissOnceShown(view);
			return;
		}
		// 礼包标题
		mTitleTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_tv_gift_name_detail"));
		mTitleTv.setText(mDatas.getName());
		// 剩余量
		mGiftNumTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_gift_detail_giftnum"));
		// Appending "" turns the value into a String for setText; a null count shows as "null".
		mGiftNumTv.setText(mDatas.getNum() + "");
		// 使用方法
		mUseTypeTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_gift_detail_use"));
		mUseTypeTv.setText(mDatas.getUsage());
		// 礼包内容
		mGiftDetailTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_gift_detail_content"));
		mGiftDetailTv.setText(mDatas.getContent());
		// 有效期
		mEndtimeTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_gift_detail_endtime"));
		mEndtimeTv.setText(mDatas.getE_date());
		// 领取礼包
		mConfirmBtn = (Button) view.findViewById(RUtil.addRID(getActivity(), "ddy_gift_detail_code"));
		mConfirmBtn.setOnClickListener(this);
		// 关闭
		mCloseImg = (ImageView) view.findViewById(RUtil.addRID(getActivity(), "ddy_page_close"));
		mCloseImg.setOnClickListener(this);
		// 礼包图标
		mIconImg = (ImageView) view.findViewById(RUtil.addRID(getActivity(), "ddy_gift_gameicon_detail"));
		// The icon comes from the same getImg() URL the list row uses with setImageUrl.
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mDatas.getImg(), mIconImg, true);
	}

	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_giftdetail";
	}

	@Override
	public void onClick(View v) {
		// Only the close image and the confirm button are registered with this listener.
		if (v == mCloseImg) {
			dismiss();
		} else if (v == mConfirmBtn) {

		}
	}
}
