/*
 * Shows the same login-in-progress layout as a full-screen, non-focusable popup over an activity,
 * with a countdown that ends in either a switch or a timeout. showPop displays it near the top and
 * starts a java.util.Timer that posts message 1 each second to a main-looper handler. The handler
 * counts duration down and, once it goes negative, stops the timer, dismisses the popup and
 * reports timeOutLogin. Clicking the button stops the timer, reports swiAccount and dismisses. The
 * callback arrives through setTwSwiAccountCallBack and must be set before either outcome, because
 * a null callback is skipped.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.dialog.callback.SwiAccountCallBack;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingPop extends PopupWindow implements View.OnClickListener{
    private SwiAccountCallBack twSwiAccountCallBack;
    private String name = "";
    private Activity context;
    private View mFloatLayout;
    private TextView tv_loading_text;
    private Button btn_swi_account;
    private Timer mTimer;
    private TimerTask mTask;
    private long duration = 2000; //TODO 时间可以改的
    private boolean isShowing = true;

    /**
     * Bound to the main looper, so the dismiss and the callback run on the UI thread whichever
     * thread built the popup. Example with 2000: the ticks leave 1000, then 0, then -1000, so the
     * timeout comes on the third tick, about two seconds after showPop.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            Log.i("startTimer", "startTimer" + duration);
            if (duration < 0) {
                stopTimer();
                // Dismissal is skipped when there is no activity, but the timeout callback below
                // still runs.
                if (context != null && isShowing) {
                    dismiss();
                }
                if (twSwiAccountCallBack != null) {
                    twSwiAccountCallBack.timeOutLogin();
                }
            }
        }
    };

    /**
     * Builds the whole view at once, so the popup is ready to show as soon as it is constructed;
     * the name goes into the greeting at this point.
     */
    public SwiAccountLoadingPop(Activity context,String name) {
        super(context);
        this.context = context;
        this.name = name;
        initView();
    }

    private void initView() {
        mFloatLayout = LayoutInflater.from(context)
                .inflate(RUtil.addRInfo(context, "layout", "ddy_dialog_swiaccountloading"), null, false);

        btn_swi_account = (Button)mFloatLayout.findViewById(RUtil.addRInfo(context, "id", "ddy_btn_swi_account"));
        btn_swi_account.setVisibility(View.VISIBLE);
        btn_swi_account.setOnClickListener(this);

        tv_loading_text = mFloatLayout.findViewById(RUtil.addRInfo(context, "id", "ddy_tv_loading_text"));
        tv_loading_text.setText("亲爱的" + this.name + "，登陆中");

        // Non-focusable, not outside-touchable and with a transparent background, the popup covers
        // the screen without taking key focus.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Any exception from cancelling is logged, not thrown, so the click and timeout paths still go
     * on to their callbacks.
     */
    private void stopTimer() {

        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("pelrovio", "stopTimer:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        stopTimer();
        if (twSwiAccountCallBack != null) {
            twSwiAccountCallBack.swiAccount();
        }
        dismiss();
    }

    public void setTwSwiAccountCallBack(SwiAccountCallBack twSwiAccountCallBack) {
        this.twSwiAccountCallBack = twSwiAccountCallBack;
    }

    public void showPop() {
        // Returns early when the popup is already showing, so a second call neither shows it twice
        // nor starts a second timer.
        if (isShowing()) {
            return;
        }
        // Anchored on its own content view at the top centre, 10 dp down, converted to pixels by
        // RUtil.dip2px.
        showAtLocation(mFloatLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, RUtil.dip2px(context, 10));
        startTimer();
    }

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }
}
