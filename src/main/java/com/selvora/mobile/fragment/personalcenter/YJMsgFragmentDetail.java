/*
 * Renders the message handed over by addData. The title row hides when empty and the content loads
 * into a WebView as HTML. The back button appears only when showBack is set, and it pops the
 * fragment manager's back stack.
 */
package com.selvora.mobile.fragment.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.net.model.MessageInfo;

/**
 * One message (or the exclusive-gift page): its title and HTML content. The back button returns
 * to the list.
 */
public class YJMsgFragmentDetail extends YJBaseChildFragment implements View.OnClickListener {

	/**
	 * A single static instance is reused for every message, so addData must run before each
	 * showing.
	 */
	private static YJMsgFragmentDetail instance;
	private MessageInfo message;
	/**
	 * Defaults to true, and setBackBtnVis changes it for the next view that is built.
	 */
	private boolean showBack = true;

	public static YJMsgFragmentDetail getInstance() {
		if (instance == null) {
			instance = new YJMsgFragmentDetail();
		}
		return instance;
	}

	public void addData(MessageInfo info, IActionContainer parent) {
		this.message = info;
		setParentContainer(parent);
	}

	public void setBackBtnVis(boolean visible) {
		this.showBack = visible;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().mailDetailLayout()), container, false);
		TextView tvTitle = (TextView) view.findViewById(loadId("yj_tv_msg_detail_title"));
		if (TextUtils.isEmpty(message.getTitle())) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(message.getTitle());
		}
		WebView wvContent = (WebView) view.findViewById(loadId("yj_wv_msg_detail_content"));
		// No base URL is used: the content string is the page itself, decoded as UTF-8.
		wvContent.loadDataWithBaseURL(null, message.getContent(), "text/html", "utf-8", null);
		View btnBack = view.findViewById(loadId("yj_btn_msg_detail_back"));
		btnBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
		btnBack.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Undoes the back-stacked replace, which brings the list back.
		getFragmentManager().popBackStack();
	}
}
