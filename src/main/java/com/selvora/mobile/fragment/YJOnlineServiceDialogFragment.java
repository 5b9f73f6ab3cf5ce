/*
 * Shows customer service in a web view that loads the URL stored under yj_customer_url in
 * YJSharePreferences, with JavaScript on and a plain WebViewClient, so links open inside the view.
 * The only click target is the close button, which dismisses the dialog.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvora.mobile.utils.YJSharePreferences;

/**
 * Online customer service page (portrait): the customer-service URL saved after login, in a web
 * view.
 */
public class YJOnlineServiceDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {

	private static YJOnlineServiceDialogFragment instance;

	/**
	 * Returns the last instance created, whether made here or by the framework, because the
	 * constructor records itself.
	 */
	public static YJOnlineServiceDialogFragment getInstance() {
		if (instance == null) {
			instance = new YJOnlineServiceDialogFragment();
		}
		return instance;
	}

	public YJOnlineServiceDialogFragment() {
		instance = this;
	}

	/**
	 * Replaces any arguments set before with a bundle holding only serviceType.
	 */
	public void putArguments(int serviceType) {
		Bundle args = new Bundle();
		args.putInt("serviceType", serviceType);
		setArguments(args);
	}

	@Override
	protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(loadLayout(getSDKTheme().onlineServiceLayout()), container);
		setTitleText(view, loadString("yj_title_customer_service_text"));
		WebView webView = (WebView) view.findViewById(loadId("yj_wv_online_service"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(YJSharePreferences.getString(getActivity(), "yj_customer_url"));
		getCloseButton(view, getArguments(KEY_BUTTON, DialogInterface.BUTTON_NEGATIVE).intValue()).setOnClickListener(this);
		showLogo(view, !isHideLogo());
		applyDialogCompat();
		return view;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
