/*
 * Handles the reply to a login request made from a login dialog. It always hides the dialog's
 * progress indicator first. When the result's ret equals 1 it closes the dialog. Otherwise it
 * shows a toast through the SDK's UI, using the server's message or a fixed fallback text.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.dialog.YJLoginDialog;

class LoginDialogCallback implements RequestCallback {
    final YJSDK sdk;
    final Activity activity;
    final YJLoginDialog dialog;

    LoginDialogCallback(final YJSDK sdk, final Activity activity, final YJLoginDialog dialog) {
        this.sdk = sdk;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRequestFinished(final String flag, final Object object) {
        this.dialog.hideProgress();
        // A null object, or a LoginResultBean whose ret is not 1, takes the failure branch.
        final LoginResultBean loginResultBean = (LoginResultBean) object;
        if (loginResultBean != null && loginResultBean.ret == 1) {
            this.dialog.close();
        } else {
            String msg = "登录异常，请重试！";
            // The fixed fallback text stays when the result is null or its msg is empty, so the
            // toast never shows a blank message.
            if (loginResultBean != null && !TextUtils.isEmpty(loginResultBean.msg)) {
                msg = loginResultBean.msg;
            }
            this.sdk.getOwnerUI().showToast(this.activity, msg);
        }
    }
}
