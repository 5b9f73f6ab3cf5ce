/*
 * A lazily created singleton keeps the activity, connector and listener set by init, and
 * checkAnnouncement must follow init. Each check asks the connector, then either shows a
 * non-cancelable dialog or reports 0 straight away. The dialog's dismiss listener is the single
 * place a shown notice reports its code, so tapping confirm is the only way on.
 */
package com.selvora.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AnnouncementInfoBean;
import com.selvora.theme.YJThemeFactory;

/**
 * Asks the server for a notice (type 1 by device at init, type 2 by account after login) and
 * shows it. The listener gets the notice's code once it is closed (1 = login restricted), or 0
 * at once when there is none (no reply, or a notice without content).
 */
public class AnnouncementManager {

    public interface OnCallbackListener {
        void callback(int code);
    }

    private static AnnouncementManager instance;

    private Activity activity;
    private IConnector connector;
    private OnCallbackListener listener;

    public static synchronized AnnouncementManager getAnnouncementManager() {
        if (instance == null) {
            instance = new AnnouncementManager();
        }
        return instance;
    }

    /**
     * Later calls overwrite all three fields; returns this so checkAnnouncement can be chained.
     */
    public AnnouncementManager init(Activity activity, IConnector connector, OnCallbackListener listener) {
        this.activity = activity;
        this.connector = connector;
        this.listener = listener;
        return this;
    }

    public void checkAnnouncement(int type) {
        // Copied now so the reply uses the activity and listener of this call, even if init runs
        // again before the server answers.
        final Activity act = activity;
        final OnCallbackListener callback = listener;
        connector.getAnnouncement(type, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                AnnouncementInfoBean bean = (AnnouncementInfoBean) object;
                // A notice is shown only for ret 1 with non-empty content. A finishing activity
                // also gets 0, so no dialog is opened on an activity that is closing.
                if (bean != null && bean.ret == 1 && bean.data != null && !TextUtils.isEmpty(bean.data.content)
                        && !act.isFinishing()) {
                    showBulletin(act, bean.data, callback);
                } else {
                    sendCode(callback, 0);
                }
            }
        });
    }

    /**
     * A null listener is allowed; the code is then dropped.
     */
    private void sendCode(OnCallbackListener callback, int code) {
        if (callback != null) {
            callback.callback(code);
        }
    }

    private void showBulletin(Activity act, final AnnouncementInfoBean.Data data, final OnCallbackListener callback) {
        ResLoader res = ResLoader.get(act);
        final Dialog dialog = new Dialog(act, res.style("yj_LoginDialog_Transparent"));
        dialog.setContentView(res.layout(YJThemeFactory.get().bulletinLayout()));
        // Back and outside taps cannot close it, so the confirm button, through dismiss, is the
        // only path to the listener.
        dialog.setCancelable(false);
        TextView title = (TextView) dialog.findViewById(res.id("yj_tv_dialog_title"));
        // An empty or null title falls back to the yj_bulletin_title_text string.
        title.setText(TextUtils.isEmpty(data.title) ? res.getString("yj_bulletin_title_text") : data.title);
        TextView content = (TextView) dialog.findViewById(res.id("yj_annouce_content"));
        // Content is rendered as HTML, so tags and entities from the server are formatted rather
        // than shown as text.
        content.setText(data.content == null ? "" : Html.fromHtml(data.content));
        dialog.findViewById(res.id("yj_annouce_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                Log.d("announcement closed, code " + data.code);
                sendCode(callback, data.code);
            }
        });
        dialog.show();
    }
}
