/*
 * Shows a login-in-progress dialog that greets the given name and runs a short countdown, which
 * ends in one of two ways: a click on the switch-account button or a timeout. initView starts a
 * java.util.Timer whose task posts message 1 to mHandler every second. The handler counts duration
 * down and, once it goes negative, stops the timer, dismisses the dialog and reports timeOutLogin.
 * A click stops the same timer first, so the two outcomes exclude each other, and onDestroyView
 * cancels both the timer and any queued ticks. A null callback is skipped, and the dialog then
 * only closes.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.dialog.callback.SwiAccountCallBack;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.util.Log;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class SwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener{
    private SwiAccountCallBack swiAccountCallBack;
    private String name;
    private Button btn_swi_account;
    private TextView tv_loading_text;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Remaining time in milliseconds; each tick takes 1000 off, and the timeout fires only once
     * the value drops below zero.
     */
    private long duration = 2000; //TODO 时间可以改的

    /**
     * Created without a looper argument, so it runs on the thread that constructs the dialog, and
     * ticks from the Timer thread are handed over to it before dismiss is called. Example with
     * 2000: the first tick at once leaves 1000, the next after one second leaves 0, and the third
     * after two seconds leaves -1000 and times out.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            Log.i("startTimer", "startTimer" + duration);
            if (duration < 0) {
                stopTimer();
                dismiss();
                if (swiAccountCallBack != null) {
                    swiAccountCallBack.timeOutLogin();
                }
            }
        }
    };

    public SwiAccountLoadingDialog() {
    }

    public SwiAccountLoadingDialog(SwiAccountCallBack swiAccountCallBack,String name) {
        this.swiAccountCallBack = swiAccountCallBack;
        this.name = name;
    }

    /**
     * The null checks make a second call from the click, timeout or onDestroyView path do nothing.
     */
    private void stopTimer(){
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public String getLayoutId() {
        return "ddy_dialog_swiaccountloading";
    }

    @Override
    public void initView(View view) {
        btn_swi_account = view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_btn_swi_account"));
        btn_swi_account.setVisibility(View.VISIBLE);
        btn_swi_account.setOnClickListener(this);
        tv_loading_text = view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_tv_loading_text"));
        tv_loading_text.setText("亲爱的" + this.name + "，登陆中");
        startTimer();
    }

    @Override
    public void onClick(View v) {
        // Stopping first keeps a later tick from also reporting timeOutLogin after the switch has
        // been reported.
        stopTimer();
        if (swiAccountCallBack != null) {
            swiAccountCallBack.swiAccount();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Example: a 2400x1080 landscape screen gives a window 1200 pixels wide at the full 1080
        // height.
        if (width > height) {
            getDialog().getWindow().setLayout((int) (width * 0.5), height);//横屏时Dialog占屏幕宽度的50%
        } else {
            getDialog().getWindow().setLayout((int) (width * 0.8), height);//竖屏时Dialog占屏幕宽度的80%
        }
    }

    /**
     * Stops the countdown when the dialog goes before a click or the timeout, so no tick reaches
     * a closed dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
        mHandler.removeMessages(1);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // No delay and a 1000 ms period; the task itself only posts, which leaves every state
        // change to mHandler.
        mTimer.schedule(mTask, 0, 1000);
    }
}
