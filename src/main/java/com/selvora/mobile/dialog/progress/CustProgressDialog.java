/*
 * Builds a fixed-size loading dialog from the current theme. The constructor inflates the theme
 * layout, sets its background, icon, optional animation and text colour, then sizes the window
 * from the theme. Afterwards, updateView changes only the message text.
 */
package com.selvora.mobile.dialog.progress;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.theme.ITheme;
import com.selvora.theme.YJThemeFactory;

/**
 * Loading box built from the theme's progress layout, icon, background, animation and text colour.
 * It cannot be cancelled by the user; BaseUI dismisses it.
 */
public class CustProgressDialog extends Dialog {

    private TextView tvMessage;

    public CustProgressDialog(Activity activity, int style, String msg) {
        super(activity, style);
        setOwnerActivity(activity);
        // Neither the back key nor a touch outside closes it, so it stays up until dismissed from
        // code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ITheme theme = YJThemeFactory.get();
        ResLoader res = ResLoader.get(activity);
        View view = LayoutInflater.from(activity).inflate(theme.getProgressLayout(), null);
        view.setBackgroundResource(theme.getProgressBackground());

        ImageView ivIcon = (ImageView) view.findViewById(res.id("yj_iv_progress_icon"));
        ivIcon.setImageResource(theme.getProgressIcon());
        // An animation id of 0 or less means the icon stays still.
        if (theme.getProgressAnim() > 0) {
            ivIcon.startAnimation(AnimationUtils.loadAnimation(activity, theme.getProgressAnim()));
        }

        tvMessage = (TextView) view.findViewById(res.id("yj_tv_progress_msg"));
        tvMessage.setTextColor(activity.getResources().getColor(theme.getProgressTextColor()));
        tvMessage.setText(msg);
        setContentView(view);

        // Width is at index 0 and height at index 1; they are applied to the window after
        // setContentView.
        int[] size = theme.getProgressSize();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = size[0];
        lp.height = size[1];
        getWindow().setAttributes(lp);
    }

    public void updateView(String msg) {
        tvMessage.setText(msg);
    }
}
