/*
 * Singleton set up by init and used through checkUpdate, which asks the connector and filters the
 * reply. It then either reports 0 or shows a non-cancelable update dialog. The listener gets 0 to
 * carry on, or CODE_UPDATING. An optional update reports once, from whichever button is pressed,
 * while a forced one reports CODE_UPDATING as soon as its dialog is shown.
 */
package com.selvora.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.YJNewAppVersionInfoBean;
import com.selvora.mobile.utils.Utils;

/**
 * Checks for a new game version before login. updateType 1 offers it (later = go on to login),
 * 2 forces it. Taking the update hands the package link to the system to download and install,
 * and the listener gets -204 (login does not start); otherwise it gets 0.
 */
public class YJVersionUpdateService {

    public interface OnCallbackListener {
        void callback(int code);
    }

    /**
     * Sent for a forced update right after the dialog opens, and for an optional one after the
     * player takes it.
     */
    public static final int CODE_UPDATING = -204;

    private static YJVersionUpdateService instance;

    private Activity activity;
    private IConnector connector;
    private OnCallbackListener listener;

    public static synchronized YJVersionUpdateService getInstance() {
        if (instance == null) {
            instance = new YJVersionUpdateService();
        }
        return instance;
    }

    public YJVersionUpdateService init(Activity activity, IConnector connector, OnCallbackListener listener) {
        this.activity = activity;
        this.connector = connector;
        this.listener = listener;
        return this;
    }

    public void checkUpdate() {
        // Captured per call so a later init does not redirect this reply.
        final Activity act = activity;
        final OnCallbackListener callback = listener;
        connector.checkAppUpdate(new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                YJNewAppVersionInfoBean info = (YJNewAppVersionInfoBean) object;
                // No reply, no package link, or any updateType other than 1 or 2 (say 0 or 3) all
                // count as no update.
                if (info == null || TextUtils.isEmpty(info.newVersionUrl)
                        || (info.updateType != 1 && info.updateType != 2)) {
                    // The listener is called here without a null check, so init needs a non-null
                    // listener.
                    callback.callback(0);
                    return;
                }
                Log.d("new version " + info.newVersion + ", updateType " + info.updateType);
                showUpdateDialog(act, info, callback);
                if (info.updateType == 2) {
                    // A forced update: login cannot go on whatever the player does.
                    callback.callback(CODE_UPDATING);
                }
            }
        });
    }

    private void showUpdateDialog(final Activity act, final YJNewAppVersionInfoBean info, final OnCallbackListener callback) {
        ResLoader res = ResLoader.get(act);
        // Decides both whether the later button is hidden and whether confirm closes the dialog.
        final boolean forced = info.updateType == 2;
        final Dialog dialog = new Dialog(act, res.style("yj_LoginDialog_Transparent"));
        dialog.setContentView(res.layout("yj_update_dialog"));
        dialog.setCancelable(false);
        TextView title = (TextView) dialog.findViewById(res.id("yj_tv_dialog_title"));
        title.setText(res.getString("yj_update_title_text") + " " + (info.newVersion == null ? "" : info.newVersion));
        TextView content = (TextView) dialog.findViewById(res.id("yj_update_content"));
        content.setText(info.content == null ? "" : info.content);
        View cancel = dialog.findViewById(res.id("yj_update_cancel"));
        // A forced dialog is non-cancelable and its only close button is gone, so it cannot be
        // closed.
        cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.callback(0);
            }
        });
        dialog.findViewById(res.id("yj_update_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link goes to Utils.jumpUri. In the forced case the dialog stays open and
                // sends no second code, so the player can tap again but cannot reach login.
                Utils.jumpUri(act, info.newVersionUrl, null);
                if (!forced) {
                    dialog.dismiss();
                    callback.callback(CODE_UPDATING);
                }
            }
        });
        dialog.show();
    }
}
