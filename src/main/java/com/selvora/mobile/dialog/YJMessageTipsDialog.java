/*
 * Shows a two-button message box whose title, body and button labels come from the constructor and
 * are applied in setupView, with only non-empty texts replacing the layout's own. Both buttons
 * dismiss the dialog, and only the confirm button first runs the listener given to
 * setConfirmClickListener. The caller reads isChecked, for example inside that listener, to learn
 * whether the checkbox was ticked.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Message box with a "never remind me" checkbox. Null texts keep the layout's defaults.
 */
public class YJMessageTipsDialog extends YJBaseDialog implements View.OnClickListener {

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    /**
     * Assigned only in setupView, so isChecked reports false until the view has been built.
     */
    private CheckBox cbNever;
    private Button btnConfirm;
    private View.OnClickListener confirmListener;

    public YJMessageTipsDialog(Activity activity, String title, String message, String okText, String cancelText) {
        super(activity);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().messageTipsLayout());
    }

    @Override
    protected void setupView(View view) {
        setText(view, "yj_tv_msg_tips_title", title);
        setText(view, "yj_tv_msg_tips_content", message);
        setText(view, "yj_btn_msg_tips_confirm", okText);
        setText(view, "yj_btn_msg_tips_cancel", cancelText);
        cbNever = (CheckBox) view.findViewById(loadId("yj_cb_msg_tips_never"));
        btnConfirm = (Button) view.findViewById(loadId("yj_btn_msg_tips_confirm"));
        btnConfirm.setOnClickListener(this);
        view.findViewById(loadId("yj_btn_msg_tips_cancel")).setOnClickListener(this);
    }

    /**
     * Empty text leaves the layout's string in place just as null does, and the view id is looked
     * up by name through loadId.
     */
    private void setText(View view, String id, String text) {
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(loadId(id))).setText(text);
        }
    }

    public boolean isChecked() {
        return cbNever != null && cbNever.isChecked();
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss. A cancel click, or any other view routed here, goes
        // straight to dismiss.
        if (v == btnConfirm && confirmListener != null) {
            confirmListener.onClick(v);
        }
        dismiss();
    }
}
