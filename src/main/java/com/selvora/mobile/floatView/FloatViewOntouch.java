/*
 * Handles touches on the float ball's popup. A down records the start point and the popup's screen
 * top. A move past a 10-pixel threshold drags the popup with its y kept on screen, and an up snaps
 * it to the nearer side through floatViewToGo and reports that side to the handler. Flags set from
 * outside change the gesture: a shrunk ball turns a down into a restore message and swallows the
 * rest of the gesture, a start-timer request sends 10023 on the first real move, and an open menu
 * stops dragging. mScreenX and mScreenY keep the ball's last snapped position between gestures.
 */
package com.selvora.mobile.floatView;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.selvora.mobile.utils.ScreenUtils;

/**
 * Drags the float ball and snaps it to the nearer screen edge, reporting to the float view's
 * handler: 10021 touched while shrunk, 10023 drag started, 10013 / 10022 left / right edge (obj
 * true after a drag, false after a tap).
 */
public class FloatViewOntouch implements View.OnTouchListener {

    private int lastX;
    private int lastY;
    private int dx;
    private int dy;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    private boolean mIsStartTimer = false;
    /**
     * Cleared when a shrunk-ball down is consumed, so the moves of that gesture do not drag. The
     * up then sets it back and consumes itself.
     */
    private boolean mIsSendMsg = true;
    /**
     * 0 on the left edge and the screen width on the right; the drag x is offset from it.
     */
    private int mScreenX = 0;
    public int mScreenY;
    private Handler mHandler;
    private PopupWindow mFloatLayout;

    /**
     * Reused buffer for getLocationOnScreen.
     */
    private int[] location = new int[2];

    public FloatViewOntouch(Handler handler, PopupWindow floatLayout, int screenY) {
        mHandler = handler;
        mFloatLayout = floatLayout;
        mScreenY = screenY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A shrunk ball is only restored by this gesture; it cannot be dragged.
                if (mIsFloatSmall) {
                    Message m = mHandler.obtainMessage();
                    m.what = 10021;
                    m.obj = false;
                    mHandler.sendMessage(m);
                    mIsSendMsg = false;
                    return true;
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // The drag starts from the popup's actual top. dy is primed so an up without a
                // real move snaps at that same height.
                mFloatLayout.getContentView().getLocationOnScreen(location);
                mScreenY = location[1];
                dy = mScreenY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves under 10 px are jitter of a tap, not a drag.
                if ((Math.abs((int) event.getRawX() - lastX) < 10)
                        && (Math.abs((int) event.getRawY() - lastY) < 10)) {
                    break;
                }
                if (mIsStartTimer) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 10023;
                    mHandler.sendMessage(msg);
                    mIsStartTimer = false;
                }
                if (!mIsSendMsg || mIsPopShow) {
                    break;
                }
                // New position is the last snapped position plus the finger's travel. For example,
                // from the left edge (0) with a 300 px move to the right, x becomes 300.
                dx = mScreenX + (int) event.getRawX() - lastX;
                dy = mScreenY + (int) event.getRawY() - lastY;
                int viewHeight = mFloatLayout.getContentView().getHeight();
                int screenHeight = ScreenUtils.getScreenHeight(v.getContext());
                // A top within half the ball's height of the screen top snaps to 0, and the bottom
                // is clamped so the ball stays on screen. With a 1920 px screen and a 120 px ball,
                // y never exceeds 1800.
                if (dy < viewHeight / 2) {
                    dy = 0;
                }
                if (dy > screenHeight - viewHeight) {
                    dy = screenHeight - viewHeight;
                }
                // Width and height of -1 keep the popup's current size.
                mFloatLayout.update(dx, dy, -1, -1);
                break;

            case MotionEvent.ACTION_UP:
                if (!mIsSendMsg) {
                    mIsSendMsg = true;
                    return true;
                }
                // Keeps the final y so the snap and the next drag start from it.
                mScreenY = dy;
                Message msgGo = floatViewToGo(v, mHandler.obtainMessage());
                // A tap returns false, so the click listener still opens the menu.
                if ((Math.abs((int) event.getRawX() - lastX) < 10)
                        && (Math.abs((int) event.getRawY() - lastY) < 10)) {
                    msgGo.obj = false;
                    mHandler.sendMessage(msgGo);
                } else {
                    // A drag returns true, so the up is consumed and no click fires.
                    msgGo.obj = true;
                    mHandler.sendMessage(msgGo);
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Snaps the ball to the nearer edge: 10013 left, 10022 right.
     */
    private Message floatViewToGo(View v, Message msg) {
        int screenWidth = ScreenUtils.getScreenWidth(v.getContext());
        mFloatLayout.getContentView().getLocationOnScreen(location);
        // Compares the ball's left edge with half the screen width. At a width of 1080 px, an x of
        // 539 snaps left and 540 snaps right.
        if (location[0] < screenWidth >> 1) {
            mScreenX = 0;
            mFloatLayout.update(mScreenX, mScreenY, -1, -1);
            msg.what = 10013;
        } else {
            // mScreenX records the full width, while the popup is placed one ball width in from
            // the right edge.
            mScreenX = screenWidth;
            mFloatLayout.update(screenWidth - mFloatLayout.getContentView().getWidth(), mScreenY, -1, -1);
            msg.what = 10022;
        }
        return msg;
    }

    /**
     * Sends whatMsg with isHint to the float view's handler.
     */
    public void isFloatHint(boolean isHint, int whatMsg) {
        if (null != mHandler) {
            Message m = mHandler.obtainMessage();
            m.obj = isHint;
            m.what = whatMsg;
            mHandler.sendMessage(m);
        }
    }

    /**
     * Resets positions to the top-left start; the flags and mScreenY keep their values.
     */
    public void onDestory() {
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        mIsFloatSmall = isFloatSmall;
    }

    public void isStartTimer(boolean isTimer) {
        mIsStartTimer = isTimer;
    }

    public void setIsPopShow(boolean isShow) {
        mIsPopShow = isShow;
    }
}
