/*
 * Prompt shown before real-name verification. Close and cancel dismiss it, and confirm opens
 * AuthenticationDialog, which closes this prompt once verification succeeds. The prompt cannot be
 * cancelled with back or an outside touch, so it closes only through its own controls or that
 * success callback. On every dismissal it calls the listener set through setListern, if there is
 * one.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;

@SuppressLint("ValidFragment")
public class AuthenticationTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mContentTv;
    private ImageView mCloseImg;
    private Button mCancelBtn;
    private Button mConfirmBtn;
    private OnPageListern listern;

    @Override
    public String getLayoutId() {
        return "ddy_dialog_authentication_tips";
    }

    @Override
    public void initView(View view) {
        // Views are looked up by resource name through the base class's getId, not through R.id
        // constants.
        mContentTv = (TextView) view.findViewById(getId("ddy_fcm_tips_content"));
        mCloseImg = (ImageView) view.findViewById(getId("ddy_page_close"));
        mCloseImg.setOnClickListener(this);
        mCancelBtn = (Button) view.findViewById(getId("ddy_fcm_tips_cancel_btn"));
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn = (Button) view.findViewById(getId("ddy_fcm_tips_confirm_btn"));
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the close icon and the two buttons have this listener, so the else branch runs only
        // for confirm.
        if (v == mCloseImg || mCancelBtn == v) {
            dismiss();
        } else {
            new AuthenticationDialog(new OnPageListern() {
                @Override
                public void closePage() {
                    AuthenticationTipsDialog.this.dismiss();
                }
            }).show(getActivity().getFragmentManager(), "实名认证dialog");
        }
    }

    /**
     * This runs for every kind of dismissal, including the one set off by a successful
     * verification. So the outer listener hears about cancel and success alike.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listern != null) {
            listern.closePage();
        }
    }

    /**
     * super.onStart still applies the base class's window sizing. The NullPointerException is
     * caught in case getDialog() returns null at this point.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setListern(OnPageListern listern) {
        this.listern = listern;
    }
}
