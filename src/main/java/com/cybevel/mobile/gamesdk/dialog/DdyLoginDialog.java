/*
 * Hosts one of three login-related child views inside mBaseChildView and switches between them.
 * initView builds an IClickCallback and hands it to every child it creates, so the children
 * trigger the switching. Each callback method clears the container and then adds the requested
 * view. The first view is chosen from the "ddy_logintype" flag stored in "ddysdk.xml". onStart
 * makes the dialog non-cancelable, so it closes only when other code dismisses it.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.mobile.R;
import com.cybevel.mobile.gamesdk.login.IClickCallback;
import com.cybevel.mobile.gamesdk.login.LoginByAccountView;
import com.cybevel.mobile.gamesdk.login.LoginByPhoneView;
import com.cybevel.mobile.gamesdk.login.RegistQuickView;
import com.cybevel.mobile.sdk.util.SPUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

public class DdyLoginDialog extends BaseDialogFragment {
    private LinearLayout mBaseChildView;
    private IClickCallback mIClickCallback;

    private TextView mTitleTv;

    private static final String PHONE_LOGIN = "手机登陆";
    private static final String ACCOUNT_LOGIN = "账号登陆";
    private static final String REGIST = "快速注册";

    @Override
    public String getLayoutId() {
        return "ddy_login_child";
    }

    @Override
    public void initView(final View v) {
        mBaseChildView = (LinearLayout) v.findViewById(R.id.ddy_loginchild_control);
        mTitleTv = (TextView) v.findViewById(R.id.ddy_loginchild_title);

        // Each callback clears the container before adding a view, because the show methods only
        // add; without the clear, views would pile up.
        mIClickCallback = new IClickCallback() {

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                showPhoneLoginView();
            }

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                showAccountLoginView();

                // Only switching to account login reports step 100; showing the account view first
                // in initView does not.
                TwReportUtil.getInstantce().ods_sdk_step_log(100);
            }
        };

        // Defaults to false, so the account view shows first when no value has been stored.
        boolean loginByPhone = (Boolean) SPUtils.get(getActivity(), "ddysdk.xml", "ddy_logintype", false);
        if (loginByPhone) {
            showPhoneLoginView();
        } else {
            showAccountLoginView();
        }

    }

    /**
     * Fills the container's width and wraps the child's height; a new object is built for each
     * child.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void showAccountLoginView() {
        mTitleTv.setText(ACCOUNT_LOGIN);
        LoginByAccountView accountView = new LoginByAccountView(mContext, mIClickCallback);
        mBaseChildView.addView(accountView, getChildViewParams());
    }

    private void showPhoneLoginView() {
        mTitleTv.setText(PHONE_LOGIN);
        LoginByPhoneView phoneview = new LoginByPhoneView(mContext, mIClickCallback);
        mBaseChildView.addView(phoneview, getChildViewParams());
    }

    private void showRegisterQuickView() {
        mTitleTv.setText(REGIST);
        RegistQuickView quickView = new RegistQuickView(mContext, mIClickCallback);
        mBaseChildView.addView(quickView, getChildViewParams());
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can return null when the fragment is not shown as a dialog, and the catch
        // keeps onStart from failing in that case.
        try {
            //设置是否点击外部区域消失对话框
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
