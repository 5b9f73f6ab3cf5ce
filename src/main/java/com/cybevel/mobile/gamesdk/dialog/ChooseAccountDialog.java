/*
 * Shows a list of user accounts and reports the one picked. The caller fills the list with setData
 * and registers an AccountListener. initView hands userList to a CommonAdapter that shows each
 * user name. Tapping a row passes that user name to the listener and dismisses the dialog. onStart
 * turns off outside-touch and back-key cancelling, so choosing a row is the only way to close it.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybevel.mobile.gamesdk.adapter.CommonAdapter;
import com.cybevel.mobile.gamesdk.adapter.ViewHolder;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.model.LoginPhoneReturn;
import com.cybevel.mobile.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ChooseAccountDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener{

	private ListView mListView;
	private CommonAdapter<LoginPhoneReturn.User> mAdapter;
	/**
	 * This list starts empty and is never cleared; setData only appends, so calling it twice with
	 * the same list shows every account twice.
	 */
	private List<LoginPhoneReturn.User> userList = new ArrayList<LoginPhoneReturn.User>();
	private AccountListener mListener;
	
	@Override
	public String getLayoutId() {
		return "ddy_dialog_layout_choose_account";
	}

	@Override
	public void initView(View view) {
		mListView = (ListView) view.findViewById(RUtil.addRID(getActivity(),"choose_account_lv"));
		mListView.setOnItemClickListener(this);
		// Each row uses the ddy_account_lv_item layout and writes getUser_name into
		// choose_account_lv_tv.
		mAdapter = new CommonAdapter<LoginPhoneReturn.User>(getActivity(),RUtil.addLayout(getActivity(),"ddy_account_lv_item")) {
			@Override
			public void convert(ViewHolder holder, LoginPhoneReturn.User t, int position,View view) {
			Log.d("t:" + t);
				holder.setText(RUtil.addRID(ChooseAccountDialog.this.getActivity(),"choose_account_lv_tv"), t.getUser_name());
				
			}
		};
		mAdapter.setDatas(userList);
		mListView.setAdapter(mAdapter);
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The user is taken from the adapter by row position.
		LoginPhoneReturn.User user = (LoginPhoneReturn.User) adapter.getAdapter().getItem(position);
		if(mListener != null){
			mListener.onChooseAccount(user.getUser_name());
		}
		// The dialog is dismissed even when no listener is set.
		dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		// getDialog() can return null, for example when the fragment is not shown as a dialog, so
		// the NullPointerException is caught and only printed.
		try {
			// 点击屏幕外部不关闭
			getDialog().setCanceledOnTouchOutside(false);
			// 返回键不能关闭
			getDialog().setCancelable(false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void setData(List<LoginPhoneReturn.User> list){
		userList.addAll(list);
	}
	
	public void setListener(AccountListener listener){
		this.mListener = listener;
	}
	
	public interface AccountListener{
		void onChooseAccount(String name);
	}
	
}
