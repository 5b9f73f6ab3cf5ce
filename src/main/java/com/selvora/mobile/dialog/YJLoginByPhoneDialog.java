/*
 * Reuses YJRegisterByPhoneDialog's screen and flow but swaps the layout pattern, the title and the
 * two actions it sends. The parent class decides when to call sendReqVerificationCode and
 * sendRegAction, and the replies come back through notifyDataChanged.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;

/**
 * Phone login (register pattern 102): phone and SMS code only. The code comes from 219, and 218
 * logs in, registering the phone first when it is new. Success closes this dialog with its parent.
 */
public class YJLoginByPhoneDialog extends YJRegisterByPhoneDialog {

    public YJLoginByPhoneDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().registerLayout(REG_AND_LOGIN_PATTERN_BY_PHONE));
    }

    @Override
    protected void onCreateView(View contentView) {
        super.onCreateView(contentView);
        setTitleText(loadString("yj_title_login_phone_text"));
    }

    @Override
    protected void sendReqVerificationCode(String phone) {
        Bundle data = new Bundle();
        data.putString("ActionCode.Argument.phone", phone);
        sendAction(219, data);
    }

    @Override
    protected void sendRegAction(String phone, String code, String password) {
        Bundle data = new Bundle();
        data.putString("ActionCode.Argument.phone", phone);
        data.putString("ActionCode.Argument.code", code);
        sendAction(218, data);
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        if (action == 219) {
            LoginBaseResultBean result = (LoginBaseResultBean) data;
            // A missing reply or any ret other than 1 counts as failed and calls
            // updateCodeState(true). Success only shows a fixed toast.
            if (result == null || result.ret != 1) {
                updateCodeState(true);
            } else {
                ToastUtils.toastShow(getContext(), "验证码已发送");
            }
        } else if (action == 218) {
            // Any 218 notification closes this dialog and its parent, whatever data holds.
            closeWithParent();
        }
    }
}
