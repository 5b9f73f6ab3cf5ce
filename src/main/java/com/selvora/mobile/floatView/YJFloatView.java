/*
 * Runs the float ball as a lazily created singleton popup. startFloatView builds the icon and the
 * guide text, attaches a FloatViewOntouch and a YJFloatMenuOnClickListener that both get the
 * main-thread handler, and shows the ball at the left edge, half way down the screen. Those
 * listeners report menu, drag and edge events as message codes. The handler reacts by cancelling
 * or restarting a three-second shrink timer. Menu item state lives in two maps here and is pushed
 * to the open menu when there is one. pause and resume hide the popup and show it again at the
 * last y that the touch listener recorded.
 */
package com.selvora.mobile.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IExtensionComponent;
import com.selvora.game.sdk.base.IExtensionMenuView;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.floatView.listener.YJFloatMenuOnClickListener;
import com.selvora.mobile.utils.ScreenUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.widget.TipRadioButton;

import java.util.HashMap;
import java.util.Map;

/**
 * The float ball over the game: a TipRadioButton in a PopupWindow that opens the menu on a click,
 * can be dragged to either edge and shrinks after a few idle seconds. One shared instance.
 */
public class YJFloatView extends PopupWindow implements IFloatView {

    /**
     * Idle time in milliseconds before shrink runs, counted again from each startShrink call.
     */
    private static final int SHRINK_DELAY = 3000;

    /**
     * Shared by every caller of getInstance; a start that finds the ball hidden replaces the
     * activity and the views it holds.
     */
    private static YJFloatView instance;

    private Activity activity;
    private LinearLayout layout;
    private TipRadioButton floatIcon;
    private TextView guideView;
    private FloatViewOntouch touchListener;
    private YJFloatMenuOnClickListener clickListener;
    private IActionListener actionListener;
    private IExtensionComponent extComponent;
    private LoginResultBean currentUser;
    private Bundle extension;
    private IMenu.OnMenuOpenListener openMenuListener;
    private boolean redPoint;
    private boolean paused;
    /**
     * Current edge code, 10013 (left) by default; the handler updates it when the ball snaps, and
     * shrink and loadNormalIcon use it to pick a side.
     */
    private int gravity = 10013;
    /**
     * Tip flag per menu code; setMenuTipNumber also writes here, as true for any count above zero.
     */
    private final Map<Integer, Boolean> menuStatus = new HashMap<Integer, Boolean>();
    /**
     * Visibility per menu code, written by setMenuVisible and notifyMenuItemChanged.
     */
    private final Map<Integer, Boolean> menuVisible = new HashMap<Integer, Boolean>();

    /**
     * Bound to the main looper, so the shrink runnable and the codes posted by the touch and click
     * listeners all run on the UI thread, where the popup can be updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10020: // menu shown
                    // Records in the touch listener that the menu shows, and stops the pending
                    // shrink so the ball stays full size under the menu.
                    touchListener.setIsPopShow(true);
                    cancelShrink();
                    break;
                case 10024: // menu closed by an item
                case 10025: // menu dismissed
                    // Both close paths clear the flag and restart the idle timer, so the ball
                    // shrinks three seconds after the menu goes away.
                    touchListener.setIsPopShow(false);
                    startShrink();
                    break;
                case 10026: // menu open for 5 s
                    clickListener.menuAutoDismiss();
                    break;
                // Shrinks at once instead of waiting for the timer; shrink still returns early if
                // a menu is open.
                case 10027:
                    shrink();
                    break;
                case 10021: // shrunk ball touched
                    // The ball grows back and the timer restarts, so a touched ball shrinks again
                    // after three idle seconds.
                    loadNormalIcon();
                    startShrink();
                    break;
                case 10013: // snapped to the left edge
                case 10022: // snapped to the right edge
                    // The message code itself becomes the gravity, so the two edge codes double as
                    // side markers for shrink and the click listener.
                    gravity = msg.what;
                    clickListener.setGravity(gravity);
                    startShrink();
                    break;
                case 10023: // drag started
                    // No shrink while the ball is being dragged; a later snap code restarts the
                    // timer.
                    cancelShrink();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted by startShrink; it is one shared instance so that removeCallbacks can cancel the
     * pending post.
     */
    private final Runnable shrinkRunnable = new Runnable() {
        @Override
        public void run() {
            shrink();
        }
    };

    /**
     * Synchronized so that two threads calling at once still get the same instance.
     */
    public static synchronized YJFloatView getInstance() {
        if (instance == null) {
            instance = new YJFloatView();
        }
        return instance;
    }

    private YJFloatView() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background leaves only the icon visible, and turning clipping off lets
        // update place the window partly off screen, which shrink needs for a negative x.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);
    }

    /**
     * Null when no extension component is set or it has no float menu view; callers check before
     * use.
     */
    private IExtensionMenuView getExtMenuView() {
        return extComponent == null ? null : extComponent.getFloatWinMenuView();
    }

    /**
     * Does nothing while the ball is already showing.
     */
    @Override
    public void startFloatView(Activity activity, IActionListener listener) {
        this.actionListener = listener;
        if (isShowing()) {
            return;
        }
        this.activity = activity;
        paused = false;
        ResLoader res = ResLoader.get(activity);
        layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        floatIcon = new TipRadioButton(activity);
        floatIcon.setButtonDrawable(null);
        floatIcon.setBackgroundResource(res.drawable("yj_floatview_icon_normal"));
        floatIcon.setText(res.getString("yj_floatview_icon_text"));
        floatIcon.setTextColor(Color.WHITE);
        floatIcon.setGravity(Gravity.CENTER);
        // 48 dp converted to pixels for this screen's density; this becomes the icon's layout
        // width, which getIconWidth reads.
        int size = Utils.dip2px(activity, 48);
        layout.addView(floatIcon, new LinearLayout.LayoutParams(size, size));
        guideView = new TextView(activity);
        guideView.setText(res.getString("yj_floatview_guide_text"));
        guideView.setTextColor(Color.WHITE);
        // Semi-opaque dark grey behind white text; it stays hidden until updateGuideView shows it.
        guideView.setBackgroundColor(0xCC333333);
        guideView.setVisibility(View.GONE);
        layout.addView(guideView);
        setContentView(layout);

        // Starting height is half the screen; the touch listener keeps the current y in mScreenY,
        // which resume, shrink and loadNormalIcon reuse.
        int y = ScreenUtils.getScreenHeight(activity) / 2;
        touchListener = new FloatViewOntouch(handler, this, y);
        floatIcon.setOnTouchListener(touchListener);
        View parent = activity.getWindow().getDecorView();
        // The click listener gets the decor view as the parent for its menu, plus the handler for
        // its show and hide codes.
        clickListener = new YJFloatMenuOnClickListener(activity, handler, this, parent);
        clickListener.setActionListener(listener);
        // Settings made before the start are copied into the new listener, because the setters
        // forward only to a listener that already exists.
        clickListener.setOpenMenuListener(openMenuListener);
        clickListener.setGravity(gravity);
        floatIcon.setOnClickListener(clickListener);
        // Applies a red point that was set while no icon existed.
        floatIcon.changeTipStatus(redPoint);

        // TOP|LEFT anchors the offsets at the screen's top-left corner, so an x of 0 is the left
        // edge.
        showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, y);
        // The extension gets the icon only after the popup shows, and is then handed this view so
        // it can set menu visibility.
        if (getExtMenuView() != null) {
            getExtMenuView().onLoadedFloatView(activity, floatIcon);
            getExtMenuView().initMenuVisible(this);
        }
        if (extension != null) {
            clickListener.setExtension(extension);
        }
        // The first shrink comes three seconds after the ball appears.
        startShrink();
    }

    @Override
    public void onDestroyFloatView() {
        // Cancels first so that no shrink stays queued on the main looper after teardown.
        cancelShrink();
        if (clickListener != null) {
            clickListener.cancelTimer();
            clickListener.destroy();
        }
        if (touchListener != null) {
            touchListener.onDestory();
        }
        // The instance stays; a later startFloatView finds it hidden and builds new views.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void resume() {
        // Shows again only after pause hid the ball and while it is not showing, at the y the
        // touch listener last recorded.
        if (paused && activity != null && !isShowing()) {
            paused = false;
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0,
                    touchListener.mScreenY);
            startShrink();
        }
    }

    @Override
    public void pause() {
        if (isShowing()) {
            // Sets the pause flag first so resume knows to restore the ball; the timer is
            // cancelled so no shrink runs on a hidden ball.
            paused = true;
            clickListener.update();
            cancelShrink();
            dismiss();
        }
    }

    /**
     * A logout removes the ball; 10013 / 10022 move it to the left / right edge.
     */
    @Override
    public void changeFloatViewState(boolean isLogout, int state) {
        if (isLogout) {
            onDestroyFloatView();
        } else if ((state == 10013 || state == 10022) && touchListener != null) {
            touchListener.isFloatHint(true, state);
        }
    }

    @Override
    public void setSDKExtComponent(IExtensionComponent component) {
        this.extComponent = component;
    }

    @Override
    public void setCurrentUser(LoginResultBean user) {
        this.currentUser = user;
    }

    @Override
    public LoginResultBean getCurrentUser() {
        return currentUser;
    }

    @Override
    public void setExtension(Bundle extension) {
        this.extension = extension;
        if (clickListener != null) {
            clickListener.setExtension(extension);
        }
    }

    @Override
    public void setOpenMenuListener(IMenu.OnMenuOpenListener listener) {
        this.openMenuListener = listener;
        if (clickListener != null) {
            clickListener.setOpenMenuListener(listener);
        }
    }

    /**
     * The open menu as the click listener reports it, or null; the item setters below use it to
     * push changes live.
     */
    private IMenu currentMenu() {
        return clickListener == null ? null : clickListener.getCurrentMenu();
    }

    @Override
    public void changeMenuStatus(int menu, boolean status) {
        menuStatus.put(menu, status);
        if (currentMenu() != null) {
            currentMenu().updateItemStatus(menu, status);
        }
    }

    @Override
    public boolean getMenuStatus(int menu) {
        // A code that was never set reads as false.
        Boolean status = menuStatus.get(menu);
        return status != null && status;
    }

    @Override
    public void setMenuVisible(int menu, boolean visible) {
        menuVisible.put(menu, visible);
        if (currentMenu() != null) {
            currentMenu().setItemVisible(menu, visible);
        }
    }

    /**
     * Items are visible until told otherwise.
     */
    @Override
    public boolean getMenuVisible(int menu) {
        Boolean visible = menuVisible.get(menu);
        return visible == null || visible;
    }

    @Override
    public void setMenuTipNumber(int menu, int number) {
        // Any count above zero turns the tip on, so getMenuStatus returns true; a count of 0 or
        // below clears it.
        menuStatus.put(menu, number > 0);
        if (currentMenu() != null) {
            currentMenu().setTipNumber(menu, number);
        }
    }

    @Override
    public void notifyMenuItemChanged(int menu, boolean show, boolean tip) {
        // Both maps hold the new values before the open menu is told to update that item.
        menuVisible.put(menu, show);
        menuStatus.put(menu, tip);
        if (currentMenu() != null) {
            currentMenu().notifyItem(menu);
        }
    }

    @Override
    public void setRedPoint(boolean show) {
        redPoint = show;
        if (floatIcon != null) {
            floatIcon.changeTipStatus(show);
        }
    }

    @Override
    public boolean isShowRedPoint() {
        return redPoint;
    }

    @Override
    public void updateGuideView(boolean show) {
        if (guideView != null) {
            guideView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getIconWidth() {
        if (floatIcon == null) {
            return 0;
        }
        // Prefers the fixed layout width (48 dp from startFloatView), because getWidth is 0 before
        // the first layout pass.
        return floatIcon.getLayoutParams() != null && floatIcon.getLayoutParams().width > 0
                ? floatIcon.getLayoutParams().width : floatIcon.getWidth();
    }

    @Override
    public Point getPosition() {
        // Stays at 0,0 when the layout does not exist yet.
        int[] location = new int[2];
        if (layout != null) {
            layout.getLocationOnScreen(location);
        }
        return new Point(location[0], location[1]);
    }

    /**
     * Back to the full-size icon, whole on screen.
     */
    @Override
    public void loadNormalIcon() {
        if (floatIcon == null) {
            return;
        }
        int res = ResLoader.get(activity).drawable("yj_floatview_icon_normal");
        floatIcon.setBackgroundResource(res);
        touchListener.setIsFloatSmall(false);
        // Only the right edge needs a move: x becomes screen width minus icon width, e.g. 1080 -
        // 144 = 936; -1 keeps the popup size.
        if (gravity == 10022 && isShowing()) {
            update(ScreenUtils.getScreenWidth(activity) - getIconWidth(), touchListener.mScreenY, -1, -1);
        }
        if (getExtMenuView() != null) {
            // Passes 0 where shrink passes the edge code, together with the drawable now in use.
            getExtMenuView().onFloatViewIconChanged(0, res);
        }
    }

    @Override
    public FloatViewOntouch getFloatViewTouchListener() {
        return touchListener;
    }

    private void startShrink() {
        // Removes before posting, so repeated calls leave only one pending shrink, counted from
        // the latest call.
        handler.removeCallbacks(shrinkRunnable);
        handler.postDelayed(shrinkRunnable, SHRINK_DELAY);
        if (touchListener != null) {
            // Tells the touch listener the timer is running; the listener does not exist before
            // the first start.
            touchListener.isStartTimer(true);
        }
    }

    private void cancelShrink() {
        handler.removeCallbacks(shrinkRunnable);
    }

    /**
     * The idle ball turns small and half hides behind its edge; a touch brings it back. Not while
     * its menu is open.
     */
    private void shrink() {
        // Returns without change when the ball is gone or hidden, or when the click listener
        // reports a menu.
        if (floatIcon == null || !isShowing() || currentMenu() != null) {
            return;
        }
        int res = ResLoader.get(activity).drawable("yj_floatview_icon_small");
        floatIcon.setBackgroundResource(res);
        touchListener.setIsFloatSmall(true);
        // Half the icon sits past the edge: with a 144 px icon on a 1080 px screen, x is 1080 - 72
        // = 1008 on the right or -72 on the left.
        int half = getIconWidth() / 2;
        int x = gravity == 10022 ? ScreenUtils.getScreenWidth(activity) - half : -half;
        // y stays at the touch listener's last value; -1 for width and height keeps the current
        // size.
        update(x, touchListener.mScreenY, -1, -1);
        Log.d("float view shrinks to " + (gravity == 10022 ? "right" : "left"));
        if (getExtMenuView() != null) {
            getExtMenuView().onFloatViewIconChanged(gravity, res);
        }
    }
}
