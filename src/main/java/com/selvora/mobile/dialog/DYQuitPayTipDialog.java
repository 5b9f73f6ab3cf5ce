/*
 * Quit-payment prompt whose layout comes from the current theme; each button decides how much of
 * the dialog stack closes. The error button sends action 119 and, like cancel and reset, closes
 * every registered container through dismissAll, while continue closes only this prompt so payment
 * can go on.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

public class DYQuitPayTipDialog extends YJBaseDialog implements View.OnClickListener {
    private Button errorBtn,resetBtn,cancelBtn,continueBtn;
    private View  dismissLly;

    public DYQuitPayTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().quitPayLayout());
    }

    @Override
    protected void setupView(View contentView) {

        dismissLly = contentView.findViewById(loadId("pelrovio_urge_dismiss_lly"));
        errorBtn = (Button) contentView.findViewById(loadId("pelrovio_urgesb_error_btn"));
        resetBtn = (Button) contentView.findViewById(loadId("pelrovio_urgesb_reset_btn"));
        cancelBtn = (Button) contentView.findViewById(loadId("pelrovio_urgesb_cancel_btn"));
        continueBtn = (Button)contentView.findViewById( loadId("pelrovio_urgesb_continue_btn"));

        dismissLly.setOnClickListener(this);
        errorBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        //系统错误
        if(v==errorBtn){
            sendAction(119, null);
            dismissAll();
        }else if(v == cancelBtn || v == resetBtn){
            //取消交易
            dismissAll();
        }
        //继续支付
        else if(v == continueBtn){
            // Only this prompt closes; the dialogs beneath it stay open.
            dismiss();
        }
    }
}
