/*
 * Shared frame for registration dialogs: the final setupView first lets the subclass build its
 * views through onCreateView, then wires the common back button, agreement checkbox and link,
 * optional guest-login and customer entries, and the footer. Clicks become actions 105, 115 and
 * 119, and a successful register result closes this dialog together with its parent.
 * checkRegisteredInfo gates submission on the agreement being ticked.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.RegisterResultBean;

public abstract class YJBaseRegisterDialog extends YJBasePasswordDialog implements View.OnClickListener {
	/**注册模式：只能账号注册*/
	public static final int REG_PATTERN_BY_ACCOUNT = 100;
	/**注册模式：只能手机注册*/
	public static final int REG_PATTERN_BY_PHONE = 101;
	/**注册模式：手机号验证码加密码注册并登录*/
	public static final int REG_AND_LOGIN_PATTERN_BY_PHONE =102;

	protected CheckBox cbAgreement;// 注册协议
	protected TextView tvAgreement;

	protected ImageView btnBack;

	private View tvCustomer;

	private View viewGuestLogin;

	private View footerView;

	private boolean showFooter = true;
	private Context mContext;

	public YJBaseRegisterDialog(@NonNull Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected final void setupView(View view) {
		// Subclass views are built before the shared wiring below, so onCreateView cannot rely on
		// the fields set here yet.
		onCreateView(view);
		// 标题栏右按钮
		btnBack = (ImageView) view.findViewById(getRightButtonId());
		btnBack.setOnClickListener( this);

		// 注册协议
		cbAgreement = (CheckBox) view .findViewById( loadId("gr_cbox_register_agreement"));
		// Ticked by default; unticking only shows a warning, and checkRegisteredInfo is what
		// actually blocks registration.
		cbAgreement.setChecked(true);
		cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked) {
					ToastUtils.toastShow(
							getContext(),
							"为了您的账户安全，请确保同意平台服务条款！");
				}
			}
		});

		tvAgreement = (TextView) view .findViewById( loadId("gr_tv_register_agreement"));
		tvAgreement.setOnClickListener(this);

		viewGuestLogin = view .findViewById( loadId("yj_tv_register_guest_tip"));//游客登陆入口
		// The guest-login and customer entries may be missing from the layout; the agreement link
		// and footer are used without null checks.
		if (viewGuestLogin != null) {
			viewGuestLogin.setOnClickListener( this);
		}

		footerView = view.findViewById( loadId("yj_reg_footer"));
		// showFooter is read only here, so setShowFooter must be called before the dialog is first
		// shown.
		if(showFooter) footerView.setVisibility(View.VISIBLE);
		else footerView.setVisibility(View.GONE);

		tvCustomer = view.findViewById( loadId("yj_login_customer"));
		if(tvCustomer != null) {
			tvCustomer.setOnClickListener( this);
		}

		showLogo(!isHideLogo());

		applyDialogCompat();
	}

	protected abstract void onCreateView(View contentView);

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	@Override
	protected void initInputMap() {
	}

	@Override
	protected void updateView(EditText editText) {

	}

	@Override
	protected void onTextEmpty(EditText editText) {
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {// 返回按钮
			dismiss();
		} else if (v == tvAgreement) {// 注册协议
			sendAction(105, null);
		} else if (v == viewGuestLogin) {
			// Closes this dialog and its parent before asking for guest login.
			closeWithParent();
			sendAction(115, null);
		} else if (v == tvCustomer) {
			sendAction(119, null);
		}
	}

	/**
	 * @param result
	 * @param account  账号（手机注册时为手机号）
	 * @param password 密码
	 * @description 注册成功响应
	 */
	protected void onRegisterSuccess(Object result, String account, String password) {
		RegisterResultBean resultBean = (RegisterResultBean) result;
		// Only ret 1 counts as success; a null or other result leaves the dialog open with no
		// message.
		if (resultBean != null && resultBean.ret==1) {
			ToastUtils.toastShow(getContext(),
					loadString("yj_register_success"));
			closeWithParent();
		}
	}

	protected boolean checkRegisteredInfo(){
		if (!cbAgreement.isChecked()) {
			ToastUtils.toastShow(getContext(), "请勾选平台服务条款");
			return false;
		}
		return true;
	}

}
