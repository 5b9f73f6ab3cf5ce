/*
 * Declares the account-system screens the SDK can open, on top of IUI: login, register, password,
 * phone binding, real-name, welcome, tip and notice views. Each screen is drawn over a
 * caller-supplied Activity. Screens that take an IActionContainer report user actions back through
 * it; YJSDKActionListener turns those actions into requests and answers them through
 * notifyDataChanged.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.fragment.IDismissListener;

import java.util.List;

/**
 * SDK UI接口，功能包括账号系统相关界面
 */
public interface YJSDKUI extends IUI {

    void showAccountDialog(Activity context,
                           String accountTitle,
                           String accountContent,
                           DialogInterface.OnDismissListener dismissListener);

    void showLoginDialog(Activity context,
                         String registerTitle,
                         String registerContent,
                         boolean hasClient,
                         List<AccountInfo> bindedAccounts,
                         YJLoginDialog.OnClickLoginListener listener,
                         IActionContainer container);

    void showModifyPasswordFragment(Activity context);

    void showTipDialog(Activity context,
                       String title,
                       String tip,
                       String bt,
                       DialogInterface.OnClickListener btListener);

    /**
     * YJSDKActionListener passes the account read from the action bundle as the third argument.
     */
    void showSetPasswordDialog(Activity context,
                               IActionContainer container,
                               String accountTitle);

    void showRegisterAgreementDialog(Activity context,
                                     String content);

    /**
     * data is the action Bundle, passed through untouched by the action listener.
     */
    void showBindPhoneFragment(Activity context, Bundle data);

    /**
     * Receives the parent container of the screen that asked for the list, not that screen's own
     * container.
     */
    void showBoundAccountListDialog(Activity context,
                                    String phone,
                                    IActionContainer container);

    void showFindPwdDialog(Activity context, IActionContainer container);

    void showForgetPwdDialog(Activity context, IActionContainer container);

    /**
     * This redeclares the IUI method. The action listener calls it with a null listener, and with
     * button -1 and cancelable true unless args say otherwise.
     */
    @Override
    void showRealNameFragment(Activity context,
                              int button,
                              boolean cancelable,
                              IDismissListener listener);

    void showWelcomeDialog(Activity context, YJWelcomeDialog.OnLoginClickListener listener);

    /**
     * type carries the regPattern value from the action bundle of the calling screen.
     */
    void showRegisterDialog(Activity context, int type, IActionContainer container);

    void showHealthTipDialog(
            Activity activity,
            IActionContainer container
    );

    void startGameNotifyActivity(
            Activity context, String notifyUrl
    );

}
