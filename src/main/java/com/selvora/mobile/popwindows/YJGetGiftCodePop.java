/*
 * Shows a gift code in a dialog and, for a gift not yet claimed, fetches the code first. setupView
 * binds the views and wires the close and copy buttons, then picks a loading or ready state from
 * the GiftInfo; an unclaimed gift sends action 207 and waits. notifyDataChanged receives the
 * GiftCodeResultBean and leaves the loading state. On success it shows the code and may forward
 * action 206 to the container; on failure it opens a tip dialog whose close also dismisses this
 * one.
 */
package com.selvora.mobile.popwindows;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.CommonUtils;
import com.selvora.common.ResLoader;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.net.model.GiftCodeResultBean;
import com.selvora.game.sdk.net.model.GiftInfo;
import com.selvora.mobile.dialog.YJBaseDialog;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.YJTipDialogFragment;
import com.selvora.mobile.utils.Utils;

public class YJGetGiftCodePop extends YJBaseDialog {

    private View mPopView;
    private GiftInfo mGiftInfo;
    private ImageView mIvIcon;
    private TextView mTvGiftName;
    private TextView mTvGiftCode;
    private Button mBtnCopy;
    private View mLayoutProgress;
    private View mLayoutGiftCode;
    private View mLayoutGiftTitle;
    /**
     * Receives action 206 after a successful fetch; it may be null, and that call is skipped then.
     */
    private IActionContainer mContainer;

    public YJGetGiftCodePop(Context context, IActionContainer container, GiftInfo data) {
        super(context, ResLoader.get(context).style("yj_LoginDialog_Transparent"));
        this.mGiftInfo = data;
        this.mContainer = container;
    }

    /**
     * Resolves the layout named by the current SDK theme's giftCodeLayout, so each theme can
     * supply its own view tree with the ids looked up below.
     */
    protected int getContentLayoutId() {
        return this.loadLayout(this.getSDKTheme().giftCodeLayout());
    }

    /**
     * Must run before notifyDataChanged or updateLoadingView, since both use the section views
     * found here without null checks.
     */
    protected void setupView(View contentView) {
        this.mPopView = contentView;
        mLayoutProgress = mPopView.findViewById(this.loadId("gr_relat_progress"));
        mLayoutGiftCode = mPopView.findViewById(this.loadId("gr_relat_giftcode"));
        mLayoutGiftTitle = mPopView.findViewById(this.loadId("gr_relat_gifttitle"));
        mIvIcon = (ImageView) this.mPopView.findViewById(this.loadId("gr_img_icon_giftdetail"));
        mTvGiftName = (TextView) this.mPopView.findViewById(this.loadId("gr_giftname_detail"));
        mTvGiftCode = (TextView) this.mPopView.findViewById(this.loadId("gr_tv_giftcode"));
        // An unclaimed gift also shows getCode() here; a successful fetch replaces it later.
        if (null != mGiftInfo)
            mTvGiftCode.setText(mGiftInfo.getCode());
        mBtnCopy = (Button) mPopView.findViewById(loadId("gr_getgiftcode_copy"));
        View close = mPopView.findViewById(loadId("pelrovio_iv_close_dia"));

        // The close view is optional in the layout, but the copy button is not null-checked, so
        // every layout must contain it.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        mBtnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever code text is on screen at the moment, then dismisses the dialog.
                CommonUtils.copy2Clipboard(getContext(), "kkk", mTvGiftCode.getText().toString());
                ToastUtils.toastShow(getContext(), "复制成功！");
                dismiss();
            }
        });
        this.setBackGroundAlpha(0.3F);
        // Without gift info only the progress section shows. Otherwise a getHad() of 0 starts a
        // fetch: progress is shown and getHd() is sent under the giftCode key with action 207. Any
        // other value shows the existing code at once.
        if (null == mGiftInfo)
            updateLoadingView(true);
        else if (mGiftInfo.getHad() == 0) {
            updateLoadingView(true);
            Bundle bundle = new Bundle();
            bundle.putString("ActionCode.Argument.giftCode", mGiftInfo.getHd());
            this.sendAction(207, bundle);
        } else {
            updateLoadingView(false);

        }
        this.setDialogSize();
    }

    private void setDialogSize() {
        Window window = this.getWindow(0.8F, -2, 0, 0,0.8F, -2, 0, 0);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void notifyDataChanged(int actionCode, Object result) {
        updateLoadingView(false);
        if (null != result) {
            GiftCodeResultBean bean = (GiftCodeResultBean) result;
            if (bean.ret == 1 && !TextUtils.isEmpty(bean.getCode())) {
                mTvGiftCode.setText(bean.getCode());
                // When the manifest meta-data YJSDK_GAME_TYPE is 1, the code is shown but the
                // container is not sent 206.
                if (1 == Utils.getIntFromMateData(getActivity(), "YJSDK_GAME_TYPE")) {
                    return;
                }
                if (null != mContainer)
                    mContainer.sendAction(206, null);
            } else {
                // The server message is appended to the fixed failure text; a null msg is joined
                // as text.
                String tips = bean.msg;
                showErrorTip(tips);
            }
        }
    }

    /**
     * true shows only the progress section; false hides it and shows the title and code sections
     * together.
     */
    private void updateLoadingView(boolean loading) {
        if (loading) {
            mLayoutProgress.setVisibility(View.VISIBLE);
            mLayoutGiftTitle.setVisibility(View.GONE);
            mLayoutGiftCode.setVisibility(View.GONE);
        } else {
            mLayoutProgress.setVisibility(View.GONE);
            mLayoutGiftTitle.setVisibility(View.VISIBLE);
            mLayoutGiftCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a single-button tip; closing it dismisses this dialog as well, so a failed claim ends
     * the whole popup.
     */
    private void showErrorTip(String tips) {
        YJTipDialogFragment dialogFragment = new YJTipDialogFragment();
        dialogFragment.setDialogArguments("领取失败！" + tips, "确 定", null);
        dialogFragment.hideNegativeButton(true);
        dialogFragment.setCloseListener(new IDismissListener() {
            public void onDismiss(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        dialogFragment.show(getActivity());
    }
}
