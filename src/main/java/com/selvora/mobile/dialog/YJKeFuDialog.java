/*
 * Shows the customer-service contact options and acts on the one the user taps. setupView binds
 * the rows, and setCustomerService reads the stored contact values from YJSharePreferences so that
 * only rows with a value are shown. emptyView appears when all five values are empty. onClick
 * dials the phone, sends action 120 for online service, opens QQ for a contact or a group, or
 * copies the WeChat id and opens WeChat. On the first open for a logged-in user with extra data,
 * show sends action 215 instead of appearing, and notifyDataChanged shows the dialog when any
 * reply arrives. The constructor stores the newest dialog in a static field that getInstance and
 * the close button read.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

public class YJKeFuDialog extends YJBaseDialog implements View.OnClickListener {
    private static final String TAG = "YJKeFuDialog";
    private ImageView mCloseBtn;
    private View mPhoneLayout;
    private TextView mPhoneText;
    private View mOnlineLayout;
    private View mQQOnlineLayout;
    private View qqGroupLayout;
    private TextView qqGroupText;
    private View wechatLayout;
    private View emptyView;
    private TextView tvQQ;
    private TextView wechatIdText;
    /**
     * Set by every constructor call, so it points to the most recently created dialog, which may
     * not be the one on screen.
     */
    private static YJKeFuDialog instance = null;

    public static YJKeFuDialog getInstance() {
        return instance;
    }


    public YJKeFuDialog(Context context) {
        super(context);
        instance = this;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().customerServiceLayout());
    }

    @Override
    protected void setupView(View contentView) {
        // The close button is taken from the base dialog as its negative button and then made
        // visible.
        mCloseBtn = (ImageView) getCloseButton(contentView, DialogInterface.BUTTON_NEGATIVE);

        mPhoneLayout = contentView.findViewById(loadId("gr_kefu_phone_layout_dialog"));
        mOnlineLayout = contentView.findViewById(loadId("gr_kefu_online_layout_dialog"));
        mQQOnlineLayout = contentView.findViewById(loadId("gr_kefu_qqonline_layout_dialog"));
        qqGroupLayout = contentView.findViewById(loadId("gr_kefu_qqgroup_layout_dialog"));
        wechatLayout = contentView.findViewById(loadId("gr_kefu_wechat_layout_dialog"));
        mPhoneText = (TextView) contentView.findViewById(loadId("gr_kefu_phone_tv_dialog"));
        emptyView = contentView.findViewById(loadId("yj_layout_kefu_empty"));
        tvQQ = (TextView) contentView.findViewById(loadId("yj_tv_qq"));
        qqGroupText = (TextView) contentView.findViewById(loadId("yj_tv_qq_group"));
        wechatIdText = (TextView) contentView.findViewById(loadId("yj_tv_wechat_id"));

        setTitleText(loadString("yj_title_customer_service_text"));

        mCloseBtn.setVisibility(View.VISIBLE);
        // Listeners are attached only to rows that were found in the layout.
        setClickListenerWithOutNull(mCloseBtn);
        setClickListenerWithOutNull(mPhoneLayout);
        setClickListenerWithOutNull(mOnlineLayout);
        setClickListenerWithOutNull(mQQOnlineLayout);
        setClickListenerWithOutNull(qqGroupLayout);
        setClickListenerWithOutNull(wechatLayout);


        showLogo(!isHideLogo());


        setCustomerService();

        applyDialogCompat();
        Log.d(TAG, "onCreate");
    }

    private void setClickListenerWithOutNull(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }
    private void setCustomerService() {
        // Each contact value is read from shared preferences by key, and an empty value hides its
        // row.
        String qq = YJSharePreferences.getString(getContext(), "yj_customer_qq");
        if (!TextUtils.isEmpty(qq)) {
            mQQOnlineLayout.setVisibility(View.VISIBLE);
            // Utils.matchesQQ chooses the label: a fixed text when the value matches, otherwise
            // the yj_click_enter_text string.
            if (Utils.matchesQQ(qq)) {
                tvQQ.setText("【添加客服QQ】");
            } else {
                tvQQ.setText(getString("yj_click_enter_text"));
            }
        } else {
            mQQOnlineLayout.setVisibility(View.GONE);
        }
        String phone = YJSharePreferences.getString(mContext, "yj_customer_phonenum");
        if (!TextUtils.isEmpty(phone)) {
            mPhoneText.setText("【拨打客服热线】");
        } else {
            mPhoneText.setText("");
            mPhoneLayout.setVisibility(View.GONE);
        }

        String url = YJSharePreferences.getString(mContext, "yj_customer_url");
        if (!TextUtils.isEmpty(url) && mOnlineLayout != null) {
            mOnlineLayout.setVisibility(View.VISIBLE);
        } else {
            mOnlineLayout.setVisibility(View.GONE);
        }

        String qqGroup = YJSharePreferences.getString(mContext, "yj_customer_qq_group");
        String wechatId = YJSharePreferences.getString(mContext, "yj_customer_wechat");

        if (qqGroupLayout != null) {
            if (!TextUtils.isEmpty(qqGroup)) {
                qqGroupLayout.setVisibility(View.VISIBLE);
                qqGroupText.setText("【加入玩家Q群】");
            } else {
                qqGroupLayout.setVisibility(View.GONE);
            }
        }

        if (wechatLayout != null) {
            if (!TextUtils.isEmpty(wechatId)) {
                wechatLayout.setVisibility(View.VISIBLE);
                // The WeChat row shows the id itself after its label.
                wechatIdText.setText("【添加微信客服】" + wechatId);
            } else {
                wechatLayout.setVisibility(View.GONE);
            }
        }

        // emptyView is made visible only when all five values are empty. It is never hidden here,
        // so in every other case it keeps its layout visibility.
        if (TextUtils.isEmpty(qq) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(url) && TextUtils.isEmpty(qqGroup) && TextUtils.isEmpty(wechatId)) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // Close dismisses through the static instance, which is the most recently created dialog.
        if (v == mCloseBtn && instance != null) {
            instance.dismiss();
        }
        if (v == mPhoneLayout) {
            try {
                // A stored number equal to the empty string shows a toast instead of dialing.
                // ACTION_DIAL only opens the dialer with the number filled in, and any exception
                // from starting it is printed and ignored.
                if (YJSharePreferences.getString(mContext, "yj_customer_phonenum").equals("")) {
                    ToastUtils.toastShow(mContext, "敬请期待");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + YJSharePreferences.getString(mContext, "yj_customer_phonenum")));
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (v == mOnlineLayout) {
            Bundle bundle = new Bundle();
            bundle.putInt("ActionCode.Argument.code", 0);
            sendAction(120, bundle);
        }

        if (v == mQQOnlineLayout) {
            // Both QQ rows first require the QQ client and stop with a toast if it is missing. The
            // last argument to Utils.joinQQ is 0 for the contact row and 1 for the group row.
            if (!Utils.isQQClientAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "请安装QQ");
                return;
            }
            String qq = YJSharePreferences.getString(getActivity(), "yj_customer_qq");
            Utils.joinQQ(getActivity(), qq, 0);
        }

        if (v == qqGroupLayout) {
            if (!Utils.isQQClientAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "请安装QQ");
                return;
            }
            String qqGroup = YJSharePreferences.getString(getActivity(), "yj_customer_qq_group");
            // The group number is copied to the clipboard before joinQQ runs.
            Utils.copyGzhClipBoard(getActivity(), qqGroup);
            Utils.joinQQ(getActivity(), qqGroup, 1);
        }

        if (v == wechatLayout) {
            if (!Utils.isWeChatClientAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "请安装微信");
                return;
            }
            String wechatId = YJSharePreferences.getString(getActivity(), "yj_customer_wechat");
            // The WeChat id is copied and a toast tells the user before WeChat is opened.
            Utils.copyGzhClipBoard(getActivity(), wechatId);
            ToastUtils.toastShow(getActivity(), "已复制微信号至剪切板");
            Utils.openWechat(getActivity());
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Only the first open, tracked by the isUserFirstOpenCustomer flag in YJState, is
        // diverted, and only for a logged-in user with extra data. In that case the flag is
        // cleared, action 215 is sent, and the dialog appears later through notifyDataChanged. All
        // other calls show the dialog at once.
        if (YJState.get().isLogged() && YJState.get().isUserFirstOpenCustomer && YJState.get().getUserExtraData() != null) {
            YJState.get().isUserFirstOpenCustomer = false;
            sendAction(215, null);
        } else {
            super.show();
        }
    }

    @Override
    public void notifyDataChanged(int action, Object object) {
        // Any reply, whatever its action or object, simply shows the dialog. Calling super.show
        // skips the first-open check in show above.
        super.show();
    }

}
