/*
 * Base for float-ball menus, shown as a focusable, outside-touchable PopupWindow that also serves
 * as an IActionContainer. The constructor sets the popup flags, takes the extension menu view from
 * ExtensionComponentQueue if one is registered, and builds the content for the ball's side. It
 * then calls setupView and afterInit before a subclass's own field initializers have run, so those
 * hooks must not rely on such fields. Actions go through sendAction to the listener with this menu
 * as the container. Dismissal restores the window alpha, starts the limit countdown and notifies
 * the dismiss listener.
 */
package com.selvora.mobile.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.selvora.game.sdk.base.ExtensionComponentQueue;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IExtensionComponent;
import com.selvora.game.sdk.base.IExtensionMenuView;
import com.selvora.mobile.widget.FlowRadioGroup;

import java.util.Map;

/**
 * A float-ball menu as a PopupWindow. The constructor builds the view for the side the ball sits
 * on (10003 = right), then calls setupView and afterInit.
 */
public abstract class BaseMenu extends PopupWindow implements IMenu, View.OnClickListener, IActionContainer {

    protected Context context;
    protected int locationType;
    protected IFloatView floatView;
    protected IExtensionMenuView extMenuView;
    protected boolean isAutoClose;

    /**
     * Stays 100 when the four-argument constructor is used.
     */
    private int showMode = 100;
    private IActionListener actionListener;
    private IActionContainer parentContainer;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * The alpha currently applied, so repeated calls with the same value skip the window update.
     */
    private float windowAlpha = 1f;
    private int limitTime;
    private final Handler limitHandler = new Handler(Looper.getMainLooper());
    /**
     * Decrements limitTime once every 100 ms until it reaches 0. For example, a limit of 30 runs
     * out about 3 seconds after dismiss.
     */
    private final Runnable limitCountDown = new Runnable() {
        @Override
        public void run() {
            if (limitTime > 0) {
                limitTime--;
                limitHandler.postDelayed(this, 100);
            }
        }
    };

    public BaseMenu(Context context, PopupWindow.OnDismissListener dismissListener, IFloatView floatView, int locationType) {
        this(context, dismissListener, floatView, locationType, 100);
    }

    public BaseMenu(Context context, PopupWindow.OnDismissListener dismissListener, IFloatView floatView, int locationType, int showMode) {
        super(context);
        this.context = context;
        this.dismissListener = dismissListener;
        this.floatView = floatView;
        this.locationType = locationType;
        this.showMode = showMode;
        IExtensionComponent component = ExtensionComponentQueue.get();
        // Null when no extension component is registered.
        extMenuView = component == null ? null : component.getFloatWinMenuView();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any locationType other than 10003 builds the left-side view.
        View view = locationType == 10003 ? getRightMenuView() : getLeftMenuView();
        setContentView(view);
        // Runs after setContentView, so setupView can find views inside the content.
        setupView();
        afterInit();
    }

    protected abstract View getLeftMenuView();

    protected abstract View getRightMenuView();

    protected abstract void setupView();

    protected void afterInit() {
    }

    public int getShowMode() {
        return showMode;
    }

    @Override
    public Activity getActivity() {
        Context ctx = context;
        // Unwraps ContextWrapper layers until an Activity is found. It returns null if the chain
        // ends without one, and setWindowBackgroundAlpha then does nothing.
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    @Override
    public void setAutoClose(boolean autoClose) {
        this.isAutoClose = autoClose;
    }

    @Override
    public void setActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void sendAction(int action, Bundle args) {
        if (actionListener != null) {
            // Without a listener the action is dropped.
            actionListener.handleAction(action, this, args);
        }
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
    }

    @Override
    public IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public void setParentContainer(IActionContainer container) {
        this.parentContainer = container;
    }

    @Override
    public boolean allowAccess() {
        // Only a menu that is showing reports access.
        return isShowing();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowBackgroundAlpha(1f);
        // The countdown set by setLimitTime starts now.
        limitHandler.removeCallbacks(limitCountDown);
        limitHandler.postDelayed(limitCountDown, 100);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Dims the game behind the menu (1 = no dimming); undone on dismiss.
     */
    protected void setWindowBackgroundAlpha(float alpha) {
        Activity activity = getActivity();
        // No activity, or an unchanged alpha, skips the window update.
        if (activity == null || alpha == windowAlpha) {
            return;
        }
        windowAlpha = alpha;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void setMenuAnim(int anim) {
        setAnimationStyle(anim);
    }

    /**
     * 0 keeps the content's own size.
     */
    @Override
    public void setContentWidth(int width) {
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setContentHeight(int height) {
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getMenuWidth() {
        // Measuring with unspecified bounds gives the content's natural size, whatever width the
        // popup was given.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredWidth();
    }

    @Override
    public int getMenuHeight() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }

    @Override
    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    @Override
    public int getLimitTime() {
        return limitTime;
    }

    @Override
    public void cancelTimerLimit() {
        // Stops the countdown where it stands; limitTime keeps its remaining value.
        limitHandler.removeCallbacks(limitCountDown);
    }

    @Override
    public Map<View, FlowRadioGroup.GroupParams> getMenuGroupParams() {
        return null;
    }

    @Override
    public abstract void refreshView();

    @Override
    public abstract void setExtra(Bundle extra);
}
