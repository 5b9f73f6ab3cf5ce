/*
 * Hosts two child fragments in one container, GiftBagFragment and NumberCaseFrgment, and switches
 * between them with a RadioGroup. onCreate builds the children, or finds them again after a
 * restore. initView wires the radio group and the close button, then initData fetches the gift
 * list as JSON. It parses the JSON into one GiftFragmentJBean and gives the same object to both
 * children. After a successful claim, the gift fragment's listener calls initData again, which
 * refreshes both lists.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.httputil.json.JsonUtility;
import com.cybevel.mobile.sdk.net.httputil.reflection.ReflectionUtils;
import com.cybevel.mobile.sdk.net.model.GiftFragmentJBean;
import com.cybevel.mobile.sdk.net.service.SystemService;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

/**
 * 礼包中心
 */
public class GiftCenterDialog extends BaseDialogFragment
		implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private ProgressBar ddy_gift_loading;
	private RadioGroup mRadioGroup;
	private ImageView mCloseImg;
	private RadioButton mAllGiftBtn;
	private RadioButton mMyGiftBtn;

	/**
	 * Both children are assigned in onCreate, before initView starts the network request whose
	 * callback uses them.
	 */
	private GiftBagFragment giftBagFragment;
	private NumberCaseFrgment numberCaseFrgment;
	private GiftFragmentJBean mGiftData;

	@Override
	public void initView(View view) {
		ddy_gift_loading = (ProgressBar) view.findViewById(RUtil.addRID(getActivity(), "ddy_gift_loading"));
		// 单选框组
		mRadioGroup = (RadioGroup) view.findViewById(RUtil.addRID(getActivity(), "ddy_giftcenter_group"));
		// The listener is attached before the default button is checked, so the check below
		// triggers onCheckedChanged.
		mRadioGroup.setOnCheckedChangeListener(this);
		// 默认选中全部礼包
		mAllGiftBtn = (RadioButton) view.findViewById(RUtil.addRID(getActivity(), "ddy_giftcenter_all_gift"));
		// Checking this button runs onCheckedChanged, which hides NumberCaseFrgment; mMyGiftBtn is
		// still null here, but the first branch matches before it is read.
		mAllGiftBtn.setChecked(true);
		mMyGiftBtn = (RadioButton) view.findViewById(RUtil.addRID(getActivity(), "ddy_giftcenter_my_gift"));
		// 关闭
		mCloseImg = (ImageView) view.findViewById(RUtil.addRID(getActivity(), "ddy_page_close"));
		mCloseImg.setOnClickListener(this);

		TwReportUtil.getInstantce().ods_sdk_step_log(410);

		initData();
	}

	private void initData() {
		SystemService.getInstance().getGiftData(PhoneHelper.getDeviceParams(getActivity()),
				new HttpStringCallBack() {

					@Override
					public void onError(int flag, String msg) {
						Log.e("礼包列表读取失败：" + msg);
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						// The loading bar is hidden on both the error path and the success path.
						ddy_gift_loading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(String json) {
						ddy_gift_loading.setVisibility(View.GONE);
						Log.i("礼包列表读取成功：" + json);
						try {
							// Any exception from parsing or from the two setters is caught and
							// only logged, so the lists keep their previous content.
							mGiftData = (GiftFragmentJBean) JsonUtility.createStrongObjectFromJSON(
									ReflectionUtils.discoverType(GiftFragmentJBean.class), json);
							// Both children get the same parsed object.
							giftBagFragment.setDatas(mGiftData);
							numberCaseFrgment.setData(mGiftData);
						} catch (Exception e) {
							Log.i("SystemService", "catch getGiftData result." + "result ");
						}
					}
				});
	}

	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_giftcenter";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment(savedInstanceState);

	}

	// 初始化碎片管理
	private void initFragment(Bundle savedInstanceState) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// 如果内存重启后 获取缓存
		if (savedInstanceState != null) {
			giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("GiftBagFragment");
			numberCaseFrgment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag("NumberCaseFrgment");
		} else {
			giftBagFragment = new GiftBagFragment();
			numberCaseFrgment = new NumberCaseFrgment();
			// Both fragments share one container; only hide and show in onCheckedChanged decide
			// which one is visible.
			transaction.add(RUtil.addRID(getActivity(), "ddy_fl_gift_content"), giftBagFragment, "GiftBagFragment");
			transaction.add(RUtil.addRID(getActivity(), "ddy_fl_gift_content"), numberCaseFrgment, "NumberCaseFrgment");
		}
		// The listener is set in both branches, because it is a plain field that a restored
		// fragment does not keep.
		giftBagFragment.setListener(new OnPageListern() {

			@Override
			public void closePage() {
				// 点击领取礼包后 重新读取数据
				initData();
			}
		});
		// On the restore path this commits an empty transaction.
		transaction.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (checkedId == mAllGiftBtn.getId()) {
			transaction.hide(numberCaseFrgment);
			transaction.show(giftBagFragment);
			// commitAllowingStateLoss lets a tab switch after the state is saved go through
			// without throwing.
			transaction.commitAllowingStateLoss();
		} else if (checkedId == mMyGiftBtn.getId()) {
			transaction.show(numberCaseFrgment);
			transaction.hide(giftBagFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseImg) {
			dismiss();
		}
	}
}
