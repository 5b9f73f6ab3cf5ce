/*
 * Asks the user to confirm leaving the game. The cancel button and the close icon dismiss the
 * dialog. Any other clicked view counts as confirmation: it calls the DdyExitListern if one was
 * given, or else finishes the activity and ends the process. Each path reports its own step
 * through TwReportUtil, and onStart sizes the window to a square.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cybevel.mobile.gamesdk.dialog.callback.DdyExitListern;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

/**
 * 退出游戏对话框。
 */
@SuppressLint("ValidFragment")
public class ExitGameDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView mCloseImg;
    private Button mCancelBtn, mConfirmBtn;
    private DdyExitListern listener;

    public ExitGameDialog() {
    }

    /**
     * The listener may be null (so in a dialog the system restores); confirming then finishes the
     * activity and ends the process.
     */
    public ExitGameDialog(DdyExitListern listener) {
        this.listener = listener;
    }

    @Override
    public String getLayoutId() {
        return "ddy_dialog_layout_exit";
    }

    @Override
    public void initView(View view) {
        mCloseImg = (ImageView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_page_close"));
        mCloseImg.setOnClickListener(this);

        mCancelBtn = (Button) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_exit_cancel_btn"));
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn = (Button) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_exit_confirm_btn"));
        mConfirmBtn.setOnClickListener(this);

        //进入退出确定页打点
        TwReportUtil.getInstantce().ods_sdk_step_log(630);
        // Both steps are reported each time the view is built, before the user chooses anything.
        TwReportUtil.getInstantce().ods_sdk_step_log(640);
    }

    @Override
    public void onClick(View v) {
        if (v == mCancelBtn) {
            //退出取消打点
            TwReportUtil.getInstantce().ods_sdk_step_log(650);
            dismiss();
        } else if (v == mCloseImg) {
            //退出确定右上角关闭打点
            TwReportUtil.getInstantce().ods_sdk_step_log(670);
            dismiss();
        } else {
            //退出确定退出打点
            TwReportUtil.getInstantce().ods_sdk_step_log(660);
            // The else branch is reached only by mConfirmBtn, the only other view given this
            // listener. With a listener, the dialog is not dismissed here and stays open unless
            // the listener closes it.
            if (listener != null) {
                listener.exitSuccess();
            } else {
                dismiss();
                getActivity().finish();
                // System.exit(0) ends the process right after finish(), so nothing later on this
                // path runs.
                System.exit(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is sized only when mDialog and its window exist.
        if (mDialog != null && mDialog.getWindow() != null) {
            // The side is 68% of the shorter screen edge; on a 1920x1080 landscape screen,
            // (int)(1080 * 0.68) = 734, which gives a 734x734 window.
            if (dm.widthPixels > dm.heightPixels) {
                mDialog.getWindow().setLayout((int) (dm.heightPixels * 0.68), (int) (dm.heightPixels * 0.68));
            } else {
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.68), (int) (dm.widthPixels * 0.68));
            }
        }

    }
}
