/*
 * Builds and shows the SDK's account screens (login, register, password, phone binding, agreement,
 * notices) on the caller's Activity. Every dialog goes through the private show helper, which
 * attaches the owner's action listener from BaseUI and the given parent container before showing
 * it. Fragments get the same listener and show themselves. The only state is the last login
 * dialog, kept so that a new login screen can close one that is still showing. The register screen
 * depends on the type and on the current theme, so YJThemeFactory.create must have run before
 * showRegisterDialog, or YJThemeFactory.get() returns null there.
 */
package com.selvora.sdk.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.game.sdk.base.BaseUI;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJAccountShowDialog;
import com.selvora.mobile.dialog.YJAgreementDialog;
import com.selvora.mobile.dialog.YJBaseDialog;
import com.selvora.mobile.dialog.YJBaseRegisterDialog;
import com.selvora.mobile.dialog.YJBoundAccountListDialog;
import com.selvora.mobile.dialog.YJFindPasswordDialog;
import com.selvora.mobile.dialog.YJForgetPwdDialog;
import com.selvora.mobile.dialog.YJGameNotifyDialog;
import com.selvora.mobile.dialog.YJLoginByPhoneDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJRegisterByAccountDialog;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;
import com.selvora.mobile.dialog.YJRegisterCommonDialog;
import com.selvora.mobile.dialog.YJSetPasswordDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.fragment.YJBindPhoneFragment;
import com.selvora.mobile.fragment.YJHealthTipFragment;
import com.selvora.mobile.fragment.YJModifyPasswordFragment;
import com.selvora.sdk.YJSDKUI;
import com.selvora.theme.YJThemeFactory;

import java.util.List;

/**
 * The account screens of YJSDK. Each screen reports to the owner's action listener, and its
 * results go back through the parent container it is given.
 */
public class YJSDKUIImpl extends BaseUI implements YJSDKUI {

    /**
     * Holds only the most recent login dialog and keeps it after it closes, so the isShowing check
     * below decides whether it still needs closing.
     */
    private YJLoginDialog loginDialog;

    public YJSDKUIImpl(IPresenter iPresenter) {
        super(iPresenter);
    }

    @Override
    public void showAccountDialog(Activity context, String account, String pwd, DialogInterface.OnDismissListener dismissListener) {
        // The dismiss listener is set before show, and the container passed to show is null, so
        // this listener is how the caller learns the dialog went away.
        YJAccountShowDialog dialog = new YJAccountShowDialog(context, account, pwd);
        dialog.setOnDismissListener(dismissListener);
        show(dialog, null);
    }

    @Override
    public void showLoginDialog(Activity context, String account, String pwd, boolean autoLogin, List<AccountInfo> history,
                                YJLoginDialog.OnClickLoginListener listener, IActionContainer container) {
        // A refused login reopens the login screen: the new dialog takes the place of the old one.
        if (loginDialog != null && loginDialog.isShowing()) {
            // Closing first keeps two login screens from stacking; a dialog that has already
            // closed is only replaced, not closed again.
            loginDialog.close();
        }
        loginDialog = new YJLoginDialog(context, account, pwd, autoLogin, history, listener);
        show(loginDialog, container);
    }

    @Override
    public void showModifyPasswordFragment(Activity context) {
        YJModifyPasswordFragment fragment = new YJModifyPasswordFragment();
        // Fragments do not go through show(YJBaseDialog, ...), so they need the owner's listener
        // set here; this one gets no parent container.
        fragment.setActionListener(getOwnerActionListener());
        fragment.show(context);
    }

    @Override
    public void showTipDialog(Activity context, String title, String tip, String bt, DialogInterface.OnClickListener btListener) {
        // Reuses the inherited showDialog with one button's text and listener; the last three
        // arguments are left null.
        showDialog(context, title, tip, bt, btListener, null, null, null);
    }

    @Override
    public void showSetPasswordDialog(Activity context, IActionContainer container, String account) {
        show(new YJSetPasswordDialog(context, account), container);
    }

    @Override
    public void showRegisterAgreementDialog(Activity context, String url) {
        show(new YJAgreementDialog(context, url), null);
    }

    @Override
    public void showBindPhoneFragment(Activity context, Bundle data) {
        YJBindPhoneFragment fragment = new YJBindPhoneFragment();
        // The Bundle is set as arguments before show, so the fragment has it when it is created.
        fragment.setArguments(data);
        fragment.setActionListener(getOwnerActionListener());
        fragment.show(context);
    }

    @Override
    public void showBoundAccountListDialog(Activity context, String phone, IActionContainer container) {
        show(new YJBoundAccountListDialog(context, phone), container);
    }

    @Override
    public void showFindPwdDialog(Activity context, IActionContainer container) {
        show(new YJFindPasswordDialog(context), container);
    }

    @Override
    public void showForgetPwdDialog(Activity context, IActionContainer container) {
        show(new YJForgetPwdDialog(context), container);
    }

    @Override
    public void showWelcomeDialog(Activity context, YJWelcomeDialog.OnLoginClickListener listener) {
        show(new YJWelcomeDialog(context, listener), null);
    }

    /**
     * 100 registers by account, 101 by phone, 102 logs in (or registers) by phone code. A theme
     * with a combined register layout shows that one for 100 and 101.
     */
    @Override
    public void showRegisterDialog(Activity context, int type, IActionContainer container) {
        YJBaseDialog dialog;
        // The combined layout wins for every type except REG_AND_LOGIN_PATTERN_BY_PHONE. For
        // example, REG_PATTERN_BY_ACCOUNT with a non-empty registerCommonLayout gives
        // YJRegisterCommonDialog with that type set, and with an empty or null layout it gives
        // YJRegisterByAccountDialog. REG_AND_LOGIN_PATTERN_BY_PHONE always gives
        // YJLoginByPhoneDialog. Any other type falls to YJRegisterByPhoneDialog when there is no
        // combined layout.
        if (type != YJBaseRegisterDialog.REG_AND_LOGIN_PATTERN_BY_PHONE && !TextUtils.isEmpty(YJThemeFactory.get().registerCommonLayout())) {
            YJRegisterCommonDialog commonDialog = new YJRegisterCommonDialog(context);
            commonDialog.setRegisterType(type);
            dialog = commonDialog;
        } else if (type == YJBaseRegisterDialog.REG_PATTERN_BY_ACCOUNT) {
            dialog = new YJRegisterByAccountDialog(context);
        } else if (type == YJBaseRegisterDialog.REG_AND_LOGIN_PATTERN_BY_PHONE) {
            dialog = new YJLoginByPhoneDialog(context);
        } else {
            dialog = new YJRegisterByPhoneDialog(context);
        }
        show(dialog, container);
    }

    @Override
    public void showHealthTipDialog(Activity activity, IActionContainer container) {
        YJHealthTipFragment fragment = new YJHealthTipFragment();
        fragment.setActionListener(getOwnerActionListener());
        // Unlike the other fragments, the health tip also gets the parent container, so it can
        // hand its result back like the dialogs do.
        fragment.setParentContainer(container);
        fragment.show(activity);
    }

    @Override
    public void startGameNotifyActivity(Activity context, String notifyUrl) {
        // Shows a dialog in the current Activity; no new Activity is started.
        show(new YJGameNotifyDialog(context, notifyUrl), null);
    }

    /**
     * Every dialog in this class passes through here. The listener and the container are set
     * before show(), so both are in place when the dialog appears.
     */
    private void show(YJBaseDialog dialog, IActionContainer container) {
        dialog.setActionListener(getOwnerActionListener());
        dialog.setParentContainer(container);
        dialog.show();
    }
}
