/*
 * A non-cancelable image dialog. setupView starts loading the picture from the url, and the
 * title-bar right button is the only way out: it dismisses the dialog and then sends 109.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.selvora.mobile.utils.Utils;

/**
 * Promotion picture shown before login. Closing it continues the login (109).
 */
public class YJGameNotifyDialog extends YJBaseDialog implements View.OnClickListener {

    private String imageUrl;

    public YJGameNotifyDialog(Activity activity, String imageUrl) {
        super(activity);
        this.imageUrl = imageUrl;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_game_notify");
    }

    @Override
    protected void setupView(View view) {
        ImageView image = (ImageView) view.findViewById(loadId("yj_iv_game_notify"));
        Utils.downLoadImage(getContext(), imageUrl, image, 0);
        view.findViewById(getRightButtonId()).setOnClickListener(this);
        // Back or an outside tap could otherwise close it without sending 109.
        setCancelable(false);
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        sendAction(109, null);
    }
}
