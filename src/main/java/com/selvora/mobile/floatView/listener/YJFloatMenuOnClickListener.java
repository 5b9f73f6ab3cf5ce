/*
 * Handles clicks on the floating icon by opening a popup menu, and reports menu state to the host
 * by posting messages to mHandler. onClick reads the window size and gravity from the theme. In
 * show mode 101 it shows the left menu as a dialog; otherwise it builds both side menus if needed
 * and toggles the one that mGravity selects beside the icon. Both paths end in the protected
 * showMenu, which configures and shows the menu and posts 10020. Unless the mode is 102, showMenu
 * then starts a timer that posts 10026 after about five seconds, and onDismiss posts 10025.
 */
package com.selvora.mobile.floatView.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.floatView.YJMenu;
import com.selvora.theme.YJThemeFactory;

import java.util.Timer;
import java.util.TimerTask;

public class YJFloatMenuOnClickListener implements IFloatViewClickListener, PopupWindow.OnDismissListener {
    protected Context mContext;
    protected Handler mHandler;
    protected IFloatView mFloatView;
    protected IActionListener mActionListener;
    private View mParentView;
    private IMenu mViewLeft;  //左侧菜单
    private IMenu mViewRight; //右侧菜单
    private boolean mIsPopShow = false;  // 是否正在显示menu菜单
    /**
     * Display mode, fixed in the constructor from getShowMode: 100 turns on auto close, 101 shows
     * only the left menu as a dialog, and 102 skips the auto-hide timer after a menu opens.
     */
    private int showMode = 100;
    /**
     * Counts the 100 ms timer ticks since startTimer; startTimer and cancelTimer both reset it to
     * zero.
     */
    private int mCnt;
    private Timer mTimer;
    /**
     * Picks the side that onClick toggles: 10013 is the left menu and 10022 the right; in the
     * non-dialog path any other value shows nothing, because the switch in handlePosition has no
     * default.
     */
    protected int mGravity = 10013; // 设置菜单的显示位置，左侧或右侧
    private boolean isAutoClose = true;
    protected IMenu.OnMenuOpenListener menuOpenListener;
    protected int leftOffset; // 在悬浮窗移动到屏幕左侧，显示菜单的偏移量
    protected int rightOffset; // 在悬浮窗移动到屏幕右侧，显示菜单的偏移量


    /**
     * Theme window size, read again on every click; index 0 becomes the content width and index 1
     * the height, and when it is null or empty the menus fall back to their defaults.
     */
    private int[] floatViewWindowSize;
    /**
     * Theme gravity, read again on every click and used only to place the dialog-mode menu.
     */
    private int gravity;

    public YJFloatMenuOnClickListener(Context context, Handler handler, IFloatView floatView, View parentView) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatView;
        this.mParentView = parentView;
        showMode = getShowMode();
        // Only mode 100 lets menus close themselves; in other modes menuAutoDismiss posts 10027 to
        // the handler instead.
        isAutoClose = showMode == 100;
        setupOffset();
    }

    /**
     * Works from half the icon width. With a 60 px icon and the default offset of 25, leftOffset
     * is 30 + 25 = 55 and rightOffset is 30 - 25 = 5.
     */
    private void setupOffset() {
        int off = getMenuOffset();
        int floatViewWidth = mFloatView.getIconWidth();
        leftOffset = floatViewWidth / 2 + off;
        rightOffset = floatViewWidth / 2 - off;
    }

    protected int getMenuOffset() {
        return 25;
    }

    public boolean isAutoClose() {
        return isAutoClose;
    }

    /**
     * Uses the theme's mode when dialog mode is supported, which it always is here unless
     * overridden, and 100 otherwise; the constructor calls it, so an override runs before any
     * subclass fields are initialised.
     */
    protected int getShowMode() {
        return isSupportDialogMode() ?
                YJThemeFactory.get().getFloatViewMenuMode() :
                100;
    }

    @Override
    public int getMenuHeight() {
        return mViewLeft == null ? 0 : mViewLeft.getMenuHeight();
    }

    @Override
    public void setActionListener(IActionListener listener) {
        this.mActionListener = listener;
    }

    @Override
    public void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    @Override
    public void setPopToHint(boolean isShow) {
        // Sets the popup flag to the inverse of isShow, then closes whichever menu is open.
        mIsPopShow = !isShow;
        close(10013);
        close(10022);
    }

    /**
     * Any gravity other than 10013 is treated as the right side.
     */
    private void close(int gravity) {
        if (gravity == 10013) {
            // 关闭左侧菜单
            if (mViewLeft != null && mViewLeft.isShowing()) {
                mViewLeft.dismiss();
            }
        } else {
            // 关闭右侧菜单
            if (mViewRight != null && mViewRight.isShowing()) {
                mViewRight.dismiss();
            }
        }
    }

    /**
     * Any earlier Timer is cancelled first. The task runs immediately and then every 100 ms, so 50
     * ticks take about five seconds.
     */
    @Override
    public void startTimer() {
        // 启动定时器
        mCnt = 0;
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                // 5秒
                if (mCnt >= 50) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = true;
                    msg.what = 10026;
                    mHandler.sendMessage(msg);
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    @Override
    public void cancelTimer() {
        if (mTimer != null)
            mTimer.cancel();
        mCnt = 0;
    }

    @Override
    public void menuAutoDismiss() {
        autoDismiss(mViewLeft);
        autoDismiss(mViewRight);
    }

    /**
     * A null menu is skipped. In auto-close mode the menu dismisses itself; otherwise each built
     * menu posts one empty 10027, so two built menus post two messages.
     */
    private void autoDismiss(IMenu menu) {
        if (menu != null) {
            if (isAutoClose()) {
                menu.dismiss();
            } else {
                mHandler.sendEmptyMessage(10027);
            }
        }
    }

    @Override
    public void update() {
        if (mViewLeft != null || mViewRight != null) {
            close(10013);
            close(10022);
        }
    }

    @Override
    public void setExtension(Bundle extra) {
        // Extras apply only in dialog mode, where the left menu is built on demand so it can take
        // them before the first click.
        if (showMode == 101) {
            this.mViewLeft = getMenu(100023, mViewLeft);
            mViewLeft.setExtra(extra);
        }
    }

    @Override
    public void setOpenMenuListener(IMenu.OnMenuOpenListener listener) {
        this.menuOpenListener = listener;
    }

    @Override
    public IMenu getCurrentMenu() {
        // When both menus are showing, the left one is returned.
        IMenu result = null;
        if (mViewLeft != null || mViewRight != null) {
            if (mViewLeft != null && mViewLeft.isShowing()) {
                result = mViewLeft;
            } else if (mViewRight != null && mViewRight.isShowing()) {
                result = mViewRight;
            }
        }
        return result;
    }

    @Override
    public boolean isSupportDialogMode() {
        return true;
    }

    @Override
    public void destroy() {
        closeShowingMenu(mViewLeft);
        closeShowingMenu(mViewRight);
    }

    private void closeShowingMenu(IMenu menu) {
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
    }

    /**
     * Reads the theme size and gravity again before choosing a path. In dialog mode a click while
     * the left menu is showing does nothing; in other modes both menus are built if missing and
     * then handlePosition runs.
     */
    @Override
    public final void onClick(View v) {
        mFloatView.updateGuideView(false);
        floatViewWindowSize = YJThemeFactory.get().getFloatViewWindowSize();
        gravity = YJThemeFactory.get().getFloatViewWindowGravity();
        if (showMode == 101) {
            if (mViewLeft == null || !mViewLeft.isShowing()) {
                mViewLeft = getMenu(100023, mViewLeft);
                showDialogMenu(mViewLeft);
            }
        } else {
            this.mViewLeft = getMenu(100023, mViewLeft);
            this.mViewRight = getMenu(10003, mViewRight);
            handlePosition();
        }
    }

    /**
     * Takes the width from the theme size when it has one; otherwise it uses the dialog width plus
     * ten times the elevation, so 300 px and 2 px give 320 px. The menu is placed by the theme
     * gravity with zero offsets, wraps its height and uses the scale animation.
     */
    protected void showDialogMenu(IMenu menu) {
        int contentWidth;
        if (null != floatViewWindowSize && floatViewWindowSize.length > 0) {
            contentWidth = floatViewWindowSize[0];
        } else {
            int dialogWidth = mContext.getResources().getDimensionPixelSize(
                    ResLoader.get(mContext).dimen("yj_floatview_menu_dialog_width_size"));
            int elevation = mContext.getResources().getDimensionPixelSize(ResLoader.get(mContext).dimen("yj_bg_dialog_elevation_size"));
            contentWidth = dialogWidth + 2 * 5 * elevation;
        }
        int anim = getMenuAnim(0);
        showMenu(menu, gravity, 0, 0, anim, contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns an existing menu unchanged, so each side is built at most once; a missing menu
     * becomes the left one for type 100023 and the right one for any other type.
     */
    private IMenu getMenu(int type, IMenu menu) {
        if (menu == null) {
            if (type == 100023) {
                menu = getLeftMenu();
            } else {
                menu = getRightMenu();
            }
        }
        return menu;
    }

    /**
     * Only the left menu is given the show mode and the auto-close flag.
     */
    protected IMenu getLeftMenu() {
        IMenu viewLeft = new YJMenu(mContext, this, mFloatView, 100023, showMode);
        viewLeft.setAutoClose(isAutoClose());
        viewLeft.setActionListener(mActionListener);
        return viewLeft;
    }

    protected IMenu getRightMenu() {
        IMenu viewRight = new YJMenu(mContext, this, mFloatView, 10003);
        viewRight.setActionListener(mActionListener);
        return viewRight;
    }

    /**
     * Needs both menus to be non-null, which onClick ensures by building them first. Works as a
     * toggle: clicking while the chosen side is showing dismisses it. A hidden menu opens only
     * when its getLimitTime() is zero or less, and showMenu sets that value to 3 after each show.
     */
    private void handlePosition() {
        Point p = mFloatView.getPosition(); // 获取悬浮窗坐标
        mViewLeft.setClippingEnabled(mFloatView.isClippingEnabled());
        mViewRight.setClippingEnabled(mFloatView.isClippingEnabled());
        switch (mGravity) {
            case 10013:
                // 显示左侧弹出菜单
                if (mViewLeft != null && mViewLeft.isShowing()) {
                    mViewLeft.dismiss();
                } else {
                    if (mViewLeft.getLimitTime() <= 0) {
                        mFloatView.loadNormalIcon();
                        // The left menu starts leftOffset to the right of the icon's x position.
                        int x = p.x + leftOffset;
                        showMenu(mViewLeft, x, p.y);
                    }
                }
                break;
            case 10022:
                // 显示右侧弹出菜单
                if (mViewRight != null && mViewRight.isShowing()) {
                    mViewRight.dismiss();
                } else {
                    if (mViewRight.getLimitTime() <= 0) {
                        mFloatView.loadNormalIcon();
                        // A zero rightOffset is recomputed from the icon's current width before it
                        // is used.
                        if (rightOffset == 0) {
                            setupOffset();
                        }
                        // Takes the left menu's width minus rightOffset away from the icon's x;
                        // for example, p.x 1000, width 300 and rightOffset 5 give x = 705.
                        int x = p.x - (mViewLeft.getMenuWidth() - rightOffset);
                        showMenu(mViewRight, x, p.y);
                    }
                }
                break;
        }
    }

    /**
     * 显示悬浮窗菜单
     */
    private void showMenu(IMenu menu, int x, int y) {
        // Both sizes stay 0 unless the theme supplies a window size, and the slide animation
        // matches the side the menu belongs to.
        int contentWidth = 0, contentHeight = 0;
        int menuType = (menu == mViewLeft) ? 10013 : 10022;
        if (null != floatViewWindowSize && floatViewWindowSize.length > 0) {
            contentWidth = floatViewWindowSize[0];
            contentHeight = floatViewWindowSize[1];
        }
        // x and y are offsets from the top-left corner.
        showMenu(menu, Gravity.TOP | Gravity.LEFT, x, y, getMenuAnim(menuType), contentWidth, contentHeight);
    }

    /**
     * 显示菜单弹出窗
     */
    protected final void showMenu(IMenu menu, int gravity, int x, int y, int anim,
                                  int width, int height) {
        // When the Activity is finishing or destroyed, or the context is restricted, nothing is
        // shown, no message is posted and no timer starts.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed() || mContext.isRestricted()) {
                return;
            }
        }
        if (menuOpenListener != null) {
            //菜单打开回调
            menuOpenListener.onMenuOpen(menu);
        }
        // The open callback has already run at this point, before the menu refreshes and is shown.
        menu.refreshView();
        mIsPopShow = true;
        menu.setMenuAnim(anim);
        menu.setContentWidth(width);
        menu.setContentHeight(height);
        if (mParentView == null) { // 如果传进来的父View为空，则通过mContext获取父View
            // This fallback casts mContext to Activity, so a null parent view needs an Activity
            // context.
            mParentView = ((ViewGroup) ((Activity) mContext).getWindow().getDecorView()).getChildAt(0);
        }
        menu.showAtLocation(mParentView, gravity, x, y);
        // Set after showing; handlePosition will not reopen this menu while the value stays above
        // zero.
        menu.setLimitTime(3);
        menu.cancelTimerLimit();
        // Posts 10020 with obj true to report the open menu; in mode 102 no auto-hide timer
        // follows.
        Message msg = mHandler.obtainMessage();
        msg.obj = true;
        msg.what = 10020;
        mHandler.sendMessage(msg);
        if (showMode != 102) {
            startTimer();
        }

    }

    @Override
    public void onDismiss() {
        // Posts 10025 with obj false when a popup reports that it was dismissed.
        Message msg = mHandler.obtainMessage();
        msg.what = 10025;
        msg.obj = false;
        mHandler.sendMessage(msg);
    }

    /**
     * 获取窗口动画效果
     */
    protected int getMenuAnim(int menuType) {
        // A type of zero or below picks the scale style, 10013 the left slide style and any other
        // positive type the right one; ResLoader then turns the name into a style id.
        String animKey;
        if (menuType <= 0) {
            animKey = "FloatViewPopAnimScale";
        } else {
            String location = "right";
            if (menuType == 10013) {
                location = "left";
            }
            animKey = "FloatViewPopAnimHorizontal_" + location;
        }
        return ResLoader.get(mContext).style(animKey);

    }

}
