/*
 * startTimer captures the current label, disables the button and runs one CountDownTimer. A second
 * call cancels the running timer first, and detaching from the window cancels it too.
 */
package com.cybevel.mobile.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * "Get code" button: after a code is sent it stays disabled for 60 s, showing the seconds left,
 * then gets its text back.
 */
public class CountDownTimerButton extends Button {
    private static final long TOTAL = 60 * 1000;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTimer() {
        final CharSequence text = getText();
        setEnabled(false);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label starts at 60s and never shows 0s: 59,990 ms left gives
                // (59,990+999)/1000 = 60, and 1 ms left gives 1.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled timer never reaches onFinish, so the label and enabled state stay as the
        // last tick left them.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
