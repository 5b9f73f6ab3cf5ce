/*
 * Lists the shared set of messages and opens one on tap. openMessage reports the message id as
 * action 205, loads the singleton YJMsgFragmentDetail with the message and this page's parent
 * container, and swaps the detail in place of the list. addData replaces the list the adapter
 * reads, so data set before the view exists is shown once the view is built.
 */
package com.selvora.mobile.fragment.personalcenter;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvora.game.sdk.net.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list of the mail dialog. Opening a message marks it read (205) and shows it in
 * YJMsgFragmentDetail, on the back stack of the dialog's fragment manager.
 */
public class YJChildMessageFragment extends YJBaseChildFragment {

	/**
	 * One static instance serves every mail dialog, so its messages, manager and listener persist
	 * between showings.
	 */
	private static YJChildMessageFragment instance;
	private final List<MessageInfo> messages = new ArrayList<>();
	private MessageAdapter adapter;

	public static YJChildMessageFragment getInstance() {
		if (instance == null) {
			instance = new YJChildMessageFragment();
		}
		return instance;
	}

	public void addData(List<MessageInfo> data) {
		messages.clear();
		if (data != null) {
			messages.addAll(data);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the gift page layout, which provides the list and empty-view ids looked up below.
		View view = inflater.inflate(loadLayout(getSDKTheme().giftFtagmentLayout()), container, false);
		ListView lvMessage = (ListView) view.findViewById(loadId("yj_lv_personcenter"));
		lvMessage.setEmptyView(view.findViewById(loadId("yj_tv_personcenter_empty")));
		adapter = new MessageAdapter();
		lvMessage.setAdapter(adapter);
		lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Reads the backing list directly, and the position matches because getItem uses
				// the same list.
				openMessage(messages.get(position));
			}
		});
		return view;
	}

	private void openMessage(MessageInfo info) {
		Bundle data = new Bundle();
		data.putString("ActionCode.Argument.msgId", info.getId());
		// The read report is sent before the detail page is built.
		sendAction(205, data);

		YJMsgFragmentDetail detail = YJMsgFragmentDetail.getInstance();
		// Passing the parent container lets the detail's close() shut the whole dialog.
		detail.addData(info, getParentContainer());
		detail.setBackBtnVis(true);
		// manager must have been set with setManager before any row is tapped.
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(loadId("gr_personcenter_fragment"), detail);
		// Putting the replace on the back stack lets the detail's back button pop back to this
		// list.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public MessageInfo getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(loadLayout(getSDKTheme().msgItemLayout()), parent, false);
			}
			MessageInfo info = getItem(position);
			((TextView) convertView.findViewById(loadId("yj_tv_msg_item_title"))).setText(info.getTitle());
			((TextView) convertView.findViewById(loadId("yj_tv_msg_item_time"))).setText(info.getTime());
			// INVISIBLE, not GONE, keeps the row layout the same for read and unread messages.
			convertView.findViewById(loadId("yj_iv_msg_item_unread")).setVisibility(info.getRead() == 0 ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
