/*
 * Shows one shared gift list. Data arrives through addDataToFragment, either directly or as action
 * 206 in notifyDataChanged, and is kept in a list that the adapter reads. Rows are rebound on
 * every getView, and a row's button hands its gift to a YJGetGiftCodePop that reports back through
 * the same action listener.
 */
package com.selvora.mobile.fragment.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.GiftInfo;
import com.selvora.mobile.popwindows.YJGetGiftCodePop;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift list of the gift dialog. Each row's button opens the code pop for that gift, which asks the
 * code (207) when the player has none yet. A new list (206) refreshes the rows.
 */
public class YJChildGiftFragment extends YJBaseChildFragment {

	/**
	 * One static instance serves every gift dialog, so its list and listener carry over from one
	 * showing to the next.
	 */
	private static YJChildGiftFragment instance;
	private final List<GiftInfo> gifts = new ArrayList<>();
	private GiftAdapter adapter;

	public static YJChildGiftFragment getInstance() {
		if (instance == null) {
			instance = new YJChildGiftFragment();
		}
		return instance;
	}

	/**
	 * Replaces the whole list. Before onCreateView the adapter is null, and the rows appear once
	 * the view is created because the adapter reads this same list.
	 */
	public void addDataToFragment(List<GiftInfo> data) {
		gifts.clear();
		if (data != null) {
			gifts.addAll(data);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().giftFtagmentLayout()), container, false);
		ListView lvGift = (ListView) view.findViewById(loadId("yj_lv_personcenter"));
		lvGift.setEmptyView(view.findViewById(loadId("yj_tv_personcenter_empty")));
		adapter = new GiftAdapter();
		lvGift.setAdapter(adapter);
		return view;
	}

	@Override
	public void notifyDataChanged(int action, Object data) {
		// Other actions and a null payload are ignored. The payload is cast unchecked, and a null
		// data field empties the list.
		if (action == 206 && data != null) {
			addDataToFragment(((BaseResultBean<List<GiftInfo>>) data).data);
		}
	}

	private void showGiftCode(GiftInfo gift) {
		YJGetGiftCodePop pop = new YJGetGiftCodePop(getActivity(), this, gift);
		// The pop gets this page's listener, so its code request reaches the same handler.
		pop.setActionListener(actionListener);
		pop.show();
	}

	private class GiftAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public GiftInfo getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(loadLayout(getSDKTheme().giftFragmentItemLayout()), parent, false);
			}
			final GiftInfo gift = getItem(position);
			((TextView) convertView.findViewById(loadId("yj_tv_gift_item_name"))).setText(gift.getName());
			((TextView) convertView.findViewById(loadId("yj_tv_gift_item_content"))).setText(gift.getContent());
			TextView btnGet = (TextView) convertView.findViewById(loadId("yj_btn_gift_item_get"));
			// The label depends only on getHad(): one text when it is 0 and the other otherwise.
			btnGet.setText(gift.getHad() == 0 ? "领取" : "查看");
			// A fresh listener is set on every bind, so a recycled row opens the gift it now shows
			// rather than its earlier one.
			btnGet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showGiftCode(gift);
				}
			});
			return convertView;
		}
	}
}
