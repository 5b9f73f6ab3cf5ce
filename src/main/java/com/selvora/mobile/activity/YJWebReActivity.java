/*
 * Shows a full-screen WebView that loads the payment page from the pay_url extra, with the pay
 * domain as Referer, over a cover background chosen by the bg extra and the requested orientation.
 * Links starting with alipay, weixin or mqqwpa are not loaded; they go to Utils.jumpUri instead.
 * When that hand-off succeeds, the next onResume finishes the activity. After a page finishes
 * loading, scripts bind the first link (and, for weixin, the first button) to the AndroidCallBack
 * bridge, the cover is hidden and the loading dialog dismissed. Every finish dismisses the dialog
 * and, when an order id was given, sends action 303.
 */
package com.selvora.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJState;
import com.selvora.mobile.utils.FileUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.WebViewKeyBoard;
import com.selvora.mobile.web.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class YJWebReActivity extends WebViewActivity {
	public static final String EXTRA_PAY_URL = "pay_url";
	public static final String EXTRA_ORDER_ID = "order_id";
	public static final String EXTRA_BACKGROUND = "bg";

	public static final String BACKGROUND_ALIPAY = "alipay";
	public static final String BACKGROUND_UPMP = "upmp";
	public static final String BACKGROUND_WX = "weixin";

	private RelativeLayout mRelativeLayout;
	/**
	 * Holds the bg extra, which the intent may leave null, so each use is guarded by
	 * TextUtils.isEmpty first.
	 */
	private String selectBgStr = "";
	private TextView mTextBtnClose;
	private String mPath;
	private String mOrderId;

	private Dialog mProgressdialog = null;
	/**
	 * Set from the result of Utils.jumpUri; once true, returning to this activity finishes it.
	 */
	private boolean isLoadedUri = false;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getRes().layout("yj_web_recharge"));
		WebViewKeyBoard.assistActivity(this);

		Intent intent = getIntent();
		mPath = intent.getStringExtra(EXTRA_PAY_URL);
		mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
		selectBgStr = intent.getStringExtra(EXTRA_BACKGROUND);

		// webView must be assigned before getDrawableId runs, because that method changes its
		// visibility.
		webView = (WebView) findViewById(getRes().id("gr_web_recharge"));
		mRelativeLayout = (RelativeLayout) findViewById(getRes().id("gr_web_recharge_layout"));
		mTextBtnClose = (TextView) findViewById(getRes().id("gr_web_recharge_close"));

		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		mTextBtnClose.setVisibility(View.VISIBLE);
		// Cancelable loading dialog; it is dismissed on the first onPageFinished or on finish,
		// whichever comes first.
		mProgressdialog = ProgressDialog.show(this, "", "加载中...", false, true);

		int bgId = getDrawableId(selectBgStr);
		// 0 means no drawable: empty bg, an unmapped value such as upmp, or weixin, so the cover
		// stays black. Example: bg alipay with a portrait request gives yj_alipay_port and shows
		// the cover.
		if (bgId == 0) {
			Log.i("bg", "enter ");
			mRelativeLayout.setBackgroundResource(getRes().color("yj_black"));
		} else {
			mRelativeLayout.setBackgroundResource(bgId);
			mRelativeLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
		}

		WebSettings settings = defaultSetting();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 把html中的内容放大webview等宽的一列中
		settings.setAppCachePath(FileUtils.getCachePath(this));
		settings.setAppCacheMaxSize(1024 * 1024 * 20);

		Map<String, String> headers = new HashMap<String, String>();
		// The page is requested with the pay domain from YJState as its Referer header.
		headers.put("Referer", YJState.get().getPayDomain());

		webView.loadUrl(mPath, headers);
		// The bridge name AndroidCallBack must match the name used in the scripts built by
		// loadOpenImageJS and loadCloseJS.
		webView.addJavascriptInterface(this, "AndroidCallBack");
		webView.setWebViewClient(new SampleWebViewClient());

		mTextBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取drawable资源.
	 *
	 * @param bg the bg
	 * @return the drawable id
	 */
	private int getDrawableId(String bg) {
		// Besides returning an id, this sets webView visibility: shown for any non-empty bg,
		// hidden again for weixin. Only alipay maps to a drawable, so every other value returns 0.
		int drawableId = 0;
		if (!TextUtils.isEmpty(bg)) {
			webView.setVisibility(View.VISIBLE);
			// Only an explicit portrait request counts here; unspecified or sensor orientation
			// picks the landscape image.
			boolean isPortrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			if (bg.equals(BACKGROUND_ALIPAY) && isPortrait) {
				drawableId = getRes().drawable("yj_alipay_port");
			} else if (bg.equals(BACKGROUND_ALIPAY) && !isPortrait) {
				drawableId = getRes().drawable("yj_alipay_land");
			} else if (bg.equals(BACKGROUND_WX)) {
				webView.setVisibility(View.GONE);
			}
		}
		return drawableId;
	}

	@Override
	public void finish() {
		// This runs for back, the close button and onResume after an external jump, so the pay
		// callback goes out on each of these paths.
		cancelProgressdialog();
		payCallback();
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a successful hand-off to an external app, coming back here ends the payment page.
		if (isLoadedUri) {
			finish();
		}
	}

	private class SampleWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("url : " + url);
			// Returning true keeps the WebView from loading these schemes itself; if jumpUri
			// reports failure, the page is closed through close().
			if (url.startsWith("alipay")
					|| url.startsWith(BACKGROUND_WX) || url.startsWith("mqqwpa")) {
				isLoadedUri = Utils.jumpUri(YJWebReActivity.this, url, null);
				if (!isLoadedUri) {
					close();
				}
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Scripts are injected only when a background was given; a weixin page also gets its
			// first button bound to close.
			if (!TextUtils.isEmpty(selectBgStr)) {
				loadOpenImageJS();
				if (selectBgStr.equals(BACKGROUND_WX)) {
					loadCloseJS();
				}
			}
			// The cover is hidden once any page has loaded, which reveals the WebView.
			mRelativeLayout.setVisibility(View.GONE);
			cancelProgressdialog();
		}

	}

	private void cancelProgressdialog() {
		try {
			// Any exception from dismiss is caught and printed so that finishing still goes on.
			if (mProgressdialog != null && mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void openImage(String img) {
		// Invoked from the page when the bound link is tapped; the img argument is ignored, only
		// the pay callback is sent and the page stays open.
		payCallback();
	}

	@JavascriptInterface
	public void pay_success(){
		Log.d("JavascriptInterface pay_success");
	}

	private void loadOpenImageJS() {
		// The three format pieces just concatenate into one self-invoking script that sets onclick
		// on the first a element to call AndroidCallBack.openImage with its src; only objs[0] gets
		// the handler.
		loadJs(String.format("%s%s%s",
				"(function(){var objs = document.getElementsByTagName(",
				"\"a\");objs[0].onclick=function(){window.",
				"AndroidCallBack" + ".openImage(this.src);  }})()"));
	}

	private void loadCloseJS() {
		loadJs(String.format("%s%s%s",
				"(function(){var objs = document.getElementsByTagName(",
				"\"button\");objs[0].onclick=function()",
				"{window." + "AndroidCallBack" + ".close();}})()"));
	}

	private void payCallback() {
		// With no order id nothing is sent; otherwise action 303 carries the order id and the bg
		// value as payType, which may be null.
		if(!TextUtils.isEmpty(mOrderId)){
			Bundle b=new Bundle();
			b.putString("ActionCode.Argument.order", mOrderId);
			b.putString("ActionCode.Argument.payType", selectBgStr);
			sendAction(303, b);
		}
	}

	@Override
	public void onBackPressed() {
		// The WebView background is cleared before the activity finishes.
		setBackground();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("OnKeyDown:" + keyCode);
		// Back is consumed here and routed to onBackPressed so that the same clear-and-finish path
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setBackground() {
		// setBackground is used above JELLY_BEAN; older levels use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			webView.setBackground(null);
		} else {
			webView.setBackgroundDrawable(null);
		}
	}
}
