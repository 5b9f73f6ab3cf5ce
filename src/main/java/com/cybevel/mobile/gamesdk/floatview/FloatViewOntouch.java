/*
 * Drags a floating view by touch, snaps it to the nearer left or right screen edge on release, and
 * reports each state change as a Handler message. One shared instance keeps the touch-down point,
 * the resting position and the flags set from outside. Those flags decide three things: whether a
 * down only restores a shrunken view, whether moves reposition the view, and whether a one-time
 * timer message goes out. onDestory clears the stored coordinates.
 */
package com.cybevel.mobile.gamesdk.floatview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.cybevel.mobile.gamesdk.base.Constants;
import com.cybevel.mobile.gamesdk.util.NotchScreenUtil;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;

/**
 * Shared touch listener for the float view. setTwFloatViewOntouch must run before any touch event,
 * since every branch posts to mHandler or reads mFloatView.
 */
public class FloatViewOntouch implements View.OnTouchListener {

    /**
     * Raw screen coordinates of the touch-down point, compared against each move and the release.
     */
    private int lastX;
    private int lastY;
    /**
     * Target position computed during a drag and passed to mFloatView.update.
     */
    private int dx;
    private int dy;
    private boolean mIsFloatSmall = false; //判断悬浮窗是否在屏幕外
    private boolean mIsPopShow = false; //判断窗是否显示
    private boolean mIsStartTimer = false; //是否倒计时
    private boolean mIsSendMsg = true; //判断是否发送隐藏信息
    private static FloatViewOntouch mInstance;
    /**
     * Resting x after the last snap: 0 at the left edge, or screen width minus view width at the
     * right. The finger offset of a drag is added to it.
     */
    private int mScreenX = 0;
    /**
     * Resting y: read from the view's screen location on down and taken from dy on release.
     */
    public int mScreenY;
    private boolean mIsTimeGet;
    private Handler mHandler;
    private FloatView mFloatView;
    private Context mContext;

    private int[] location = new int[2];

    /**
     * Created on the first call, so every caller shares the same flags and coordinates.
     */
    public static FloatViewOntouch getInstance() {
        if (null == mInstance) {
            mInstance = new FloatViewOntouch();
        }
        return mInstance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A shrunken view only sends HANDLER_FLOAT_SMALL with false and clears mIsSendMsg,
                // so moves in this gesture stop before repositioning until ACTION_UP sets it back.
                if (mIsFloatSmall) {
                    Message m = mHandler.obtainMessage();
                    m.what = Constants.HANDLER_FLOAT_SMALL;
                    m.obj = false;
                    mHandler.sendMessage(m);
                    mIsSendMsg = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mFloatView.getContentView().getLocationOnScreen(location);
                        mScreenY = location[1];
                        dy = mScreenY;
                    }
                    getScreenY();
                    return true;
                } else {
                    // Stores the down point that the 10 px move and tap tests measure from.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mFloatView.getContentView().getLocationOnScreen(location);
                        mScreenY = location[1];
                        dy = mScreenY;
                    }
                    getScreenY();

                }

                break;

            case MotionEvent.ACTION_MOVE:

                // A move under 10 px on both axes is ignored. For example, down at (100,200) and
                // move to (105,208) leaves the view in place.
                if ((Math.abs((int) event.getRawX() - lastX) < 10)
                        && (Math.abs((int) event.getRawY() - lastY) < 10)) {
                    break;
                }
                // Sends the move message once, then clears the flag until isStartTimer sets it
                // again.
                if (mIsStartTimer) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Constants.HANDLER_FLOAT_MOVE;
                    mHandler.sendMessage(msg);
                    Log.i("pelrovio", "timer start");
                    mIsStartTimer = false;
                }
                if (!mIsSendMsg) {
                    Log.i("pelrovio", "not sendmsg, interupt");
                    break;
                }
                if (mIsPopShow) {
                    Log.i("pelrovio", "pop is showing, interupt");
                    break;
                }
                // New position is the resting position plus the finger offset. With mScreenX 0,
                // lastX 50 and raw x 170, dx is 120.
                dx = mScreenX + (int) event.getRawX() - lastX;
                dy = mScreenY + (int) event.getRawY() - lastY;


                // Keeps the view vertically on screen. With view height 80 and screen height 1920,
                // dy 30 becomes 0 and dy 1900 becomes 1840.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mFloatView.getContentView().measure(0, 0);
                    int viewHeight = mFloatView.getContentView().getHeight();
                    int halfFloatHeight = viewHeight / 2;

                    if (dy < halfFloatHeight) {
                        dy = 0;
                    }
                    if (dy > PhoneHelper.getScreenHeight(mContext) - 2 * halfFloatHeight) {
                        dy = (int) (PhoneHelper.getScreenHeight(mContext) - 2 * halfFloatHeight);
                    }
                }

                mFloatView.update(dx, dy, -1, -1);
                break;

            case MotionEvent.ACTION_UP:
                // Re-enables moves and makes the last dragged y the resting y before snapping uses
                // it.
                mIsSendMsg = true;
                mScreenY = dy;
                Message msgGo = mHandler.obtainMessage();
                msgGo = floatViewToGo(mFloatView.getContentView(), event, msgGo);
                // floatViewToGo snaps in both cases. A release within 10 px counts as a tap: obj
                // is false and false is returned, so the view's own click handling still runs. A
                // drag sends obj true and consumes the event.
                if ((Math.abs((int) event.getRawX() - lastX) < 10)
                        && (Math.abs((int) event.getRawY() - lastY) < 10)) {
                    msgGo.obj = false;
                    mHandler.sendMessage(msgGo);
                } else {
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

    // Snaps the float view to the nearer screen edge and sets the message code for that edge
    private Message floatViewToGo(View v, MotionEvent event, Message msg) {

        int[] location = {0, 0};
        v.getLocationOnScreen(location);
        // Left-edge x is compared with half the screen width. On a 1080 px screen, x 600 snaps
        // right.
        if (location[0] < (int) PhoneHelper.getScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            mFloatView.update(mScreenX, mScreenY, -1, -1);
            msg.what = Constants.HANDLER_POSITION_LEFT;
        } else {
            mFloatView.getContentView().measure(0, 0);
            mScreenX = (int) PhoneHelper.getScreenWidth(mContext)
                    - mFloatView.getContentView().getWidth();
            mFloatView.update(mScreenX, mScreenY, -1, -1);
            msg.what = Constants.HANDLER_POSITION_RIGHT;
        }
        return msg;
    }

    /**
     * Sends a message with the given code and hint flag; it does nothing until
     * setTwFloatViewOntouch has supplied a handler.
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
     * Zeroes only the coordinates; flags, handler, view and context are kept.
     */
    public void onDestory() {
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;

    }

    public void setTwFloatViewOntouch(Context c, Handler handler, FloatView floatView){
        mHandler = handler;
        mFloatView = floatView;
        mContext = c;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        mIsFloatSmall = isFloatSmall;
    }

    public void isStartTimer(boolean isTimer) {
        mIsStartTimer = isTimer;
    }

    public void setIsTimeGet(boolean isTimeGet) {
        mIsTimeGet = isTimeGet;
    }

    public void setIsPopShow(boolean isShow) {
        mIsPopShow = isShow;
    }

    /**
     * Runs on each down after the API 24+ location read, and may replace mScreenY/dy or
     * mScreenX/dx with notch-adjusted values.
     */
    private void getScreenY() {
        // API 24–27 take y from the screen. From API 28, the two landscape orientations take the
        // notch off x, and other values take it off y, only when the position lies past the notch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mFloatView.getContentView().getLocationOnScreen(location);
            mScreenY = location[1];
            dy = mScreenY;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (DdyBaseInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || DdyBaseInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                mFloatView.getContentView().getLocationOnScreen(location);
                if (NotchScreenUtil.hasNotchInScreen(mContext)) {
                    // With a notch of 80 and x 300, mScreenX becomes 220. A position not past the
                    // notch keeps the previous mScreenX.
                    if (location[0] > NotchScreenUtil.getNotchSize(mContext)) {
                        mScreenX = location[0] - NotchScreenUtil.getNotchSize(mContext);
                    }
                }
                // dx follows mScreenX even when no notch adjustment was made.
                dx = mScreenX;
            } else {
                mFloatView.getContentView().getLocationOnScreen(location);
                if (NotchScreenUtil.hasNotchInScreen(mContext)) {
                    if (location[1] > NotchScreenUtil.getNotchSize(mContext)) {
                        mScreenY = location[1] - NotchScreenUtil.getNotchSize(mContext);
                    }
                }
                dy = mScreenY;
            }
        }

    }
}
