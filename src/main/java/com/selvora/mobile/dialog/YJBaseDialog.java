/*
 * Base class for the SDK dialogs: a subclass supplies a layout id and a setupView hook, and the
 * final onCreate inflates that layout with layout params computed at construction, then calls
 * setupView. Resources are looked up by name through ResLoader, and size comes from the theme or
 * from the screen dimensions. Actions go to an optional IActionListener with this dialog as the
 * source. show and dismiss keep the dialog registered in ActionContainerSet, so dismissAll and
 * closeWithParent can close related containers.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IResourceStore;
import com.selvora.mobile.ActionContainerSet;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.utils.Utils;
import com.selvora.theme.ITheme;
import com.selvora.theme.YJThemeFactory;

public abstract class YJBaseDialog extends Dialog implements IActionContainer, IResourceStore {
    protected Context mContext;
    protected IActionListener actionListener;
    /**
     * Passed to the dismiss listener on every dismiss; it stays 0 unless a subclass sets it.
     */
    protected int buttonId;
    /**
     * Computed once at construction and replaceable through setViewSize; it is read only in
     * onCreate, so later changes do not resize a dialog that has already been created.
     */
    private ViewGroup.LayoutParams mLayoutParams;

    private IActionContainer parentContainer;//弹窗的父菜单

    public YJBaseDialog(@NonNull Context context) {
        this(context, ResLoader.get(context).style("yj_LoginDialog_Transparent"));
    }

    public YJBaseDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected YJBaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // mContext must be set before getDefaultLayoutParams, which may reach getActivity and cast
        // it.
        this.mContext = context;
        // Touches outside the window never cancel these dialogs.
        setCanceledOnTouchOutside(false);

        mLayoutParams = getDefaultLayoutParams();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-positive id keeps the theme's default window animations.
        if (getWindowAnimationsId() > 0) {
            getWindow().setWindowAnimations(getWindowAnimationsId());
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout's own root params, so the computed params
        // are passed to setContentView instead.
        View view = inflater.inflate(getContentLayoutId(), null );
        setContentView(view, getLayoutParams());

        // setupView runs after setContentView so subclasses can find their views; since onCreate
        // runs once, so does setupView.
        setupView(view);
    }

    protected int getWindowAnimationsId() {
        return 0;
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        // Takes effect only when called before the dialog is first shown.
        mLayoutParams = layoutParams;
    }

    protected final ITheme getSDKTheme() {
        return YJThemeFactory.get();
    }

    protected final void setTitleText(String text) {
        int titleId = getTitleId();
        // loadId yields 0 for an unknown name, so these checks make this a silent no-op when the
        // layout has no title view.
        if (titleId > 0 && findViewById(titleId) != null) {
            ((TextView) findViewById(titleId)).setText(text);
        }
    }

    protected final void setTitleText(int textId) {
        setTitleText(mContext.getString(textId));
    }

    /**
     * 判断是否是隐藏绿标的
     */
    public boolean isHideLogo() {
        // Any value other than the default 1 hides the logo: metadata 0 gives true, while a
        // missing key falls back to 1 and gives false.
        return Utils.getIntFromMateData(getActivity(), "YJSDK_LOGO_SHOW", 1) != 1;
    }

    protected final void showLogo(boolean show) {
        int viewId = getLogoId();
        if (viewId != 0 && findViewById(viewId) != null) {
            // The logo and the title swap places: showing one hides the other.
            if (show) {
                updateTitle(viewId, View.VISIBLE, View.GONE);
            } else {
                updateTitle(viewId, View.GONE, View.VISIBLE);
            }
        }
    }

    private void updateTitle(int viewId, int logoVisibility, int titleVisibility) {
        findViewById(viewId).setVisibility(logoVisibility);
        int titleId = getTitleId();
        View titleView = findViewById(titleId);
        if (titleId > 0 && titleView != null) {
            titleView.setVisibility(titleVisibility);
        }
    }

    protected void updateWindowGravity() {
        int gravity = getSDKTheme().getFloatViewWindowGravity();
        // With CENTER the window keeps its own gravity untouched.
        if (gravity != Gravity.CENTER) {
            getWindow().setGravity(gravity);
        }
    }

    protected abstract int getContentLayoutId();


    protected abstract void setupView(View view);

    protected int getTitleId() {
        return loadId("yj_tv_dialog_title");
    }

    protected int getLogoId() {
        return loadId("gr_dialog_title_bar_button");
    }

    protected int getLeftButtonId() {
        return loadId("gr_dialog_title_bar_button_left");
    }

    protected int getRightButtonId() {
        return loadId("gr_dialog_title_bar_button_right");
    }

    /**
     * Shows the left (type -1) or right close button, hides the other one.
     *
     * @param contentView content view.
     * @param type        -1 for the left button, otherwise the right one.
     * @return the visible close button.
     */
    protected final View getCloseButton(View contentView, int type) {
        // Both ids must resolve in contentView, because the view being hidden is used without a
        // null check.
        View btnClose;
        if (type == DialogInterface.BUTTON_POSITIVE) {
            btnClose = contentView.findViewById(getLeftButtonId());
            contentView.findViewById(getRightButtonId()).setVisibility(View.GONE);
        } else {
            btnClose = contentView.findViewById(getRightButtonId());
            contentView.findViewById(getLeftButtonId()).setVisibility(View.GONE);
        }
        btnClose.setVisibility(View.VISIBLE);
        return btnClose;
    }

    @Override
    public final int loadLayout(String layout) {
        return ResLoader.get(getContext()).layout(layout);
    }

    @Override
    public final int loadId(String id) {
        // Unlike the other loaders, a failed id or string lookup is swallowed here and returns 0
        // instead of throwing.
        int value = 0;
        try {
            value = ResLoader.get(getContext()).id(id);
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public final int loadDrawable(String drawable) {
        return ResLoader.get(getContext()).drawable(drawable);
    }

    @Override
    public final int loadStyle(String style) {
        return ResLoader.get(getContext()).style(style);
    }

    @Override
    public final int loadString(String string) {
        int value = 0;
        try {
            value = ResLoader.get(getContext()).string(string);
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public final int loadColor(String string) {
        return ResLoader.get(getContext()).color(string);
    }

    @Override
    public final int loadDimen(String string) {
        return ResLoader.get(getContext()).dimen(string);
    }

    @Override
    public final int loadAnim(String string) {
        return ResLoader.get(getContext()).anim(string);
    }

    @Override
    public final String getString(String key) {
        return mContext.getString(loadString(key));
    }

    public void setActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getType() {
        return -10;
    }

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        int[] sizes = getSDKTheme().getFloatViewWindowSize();

        RelativeLayout.LayoutParams layoutParams;
        // Theme sizes, when present, give the width as sizes[0] and the height as sizes[1].
        if (sizes != null && sizes.length > 0) {
            layoutParams = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
        } else {
            WindowManager wm = getActivity().getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            // In landscape the width is 90% of the screen height, so 1920x1080 gives 972; in
            // portrait the width fills the parent. The height always wraps content.
            if (width > height) {
                layoutParams = new RelativeLayout.LayoutParams((int) (0.9f * height), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return layoutParams;
    }

        /**
     *
     * @param landWidth -2 wrap_content, -1 match_parent, otherwise a scale of the screen size
     */
    public Window getWindow(float landWidth, float landHeight, int landVPadding, int landHPadding, float portWidth, float portHeight, int portVPadding, int portHPadding) {
        WindowManager wm = getActivity().getWindowManager();
        Window dialogWindow = getWindow();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Landscape means the display is wider than it is tall, and padding is set symmetrically
        // on the decor view. Example: on 1920x1080 a landWidth of 0.8 gives 0.8 × 1080 = 864.
        if (width > height) {
            dialogWindow.getDecorView().setPadding(landHPadding, landVPadding, landHPadding, landVPadding);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = getSize(height, landWidth);
            layoutParams.height = getSize(width, landHeight);
            dialogWindow.setAttributes(layoutParams);
        } else {
            dialogWindow.getDecorView().setPadding(portHPadding, portVPadding, portHPadding, portVPadding);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = getSize(width, portWidth);
            layoutParams.height = getSize(height, portHeight);
            dialogWindow.setAttributes(layoutParams);
        }

        return dialogWindow;
    }

    private int getSize(int screenSize, float sizeScale) {
        // -2 and -1 pass through as WRAP_CONTENT and MATCH_PARENT; any other value is a fraction
        // of screenSize, truncated, so 0.5 of 1080 gives 540.
        if (sizeScale == ViewGroup.LayoutParams.WRAP_CONTENT || sizeScale == ViewGroup.LayoutParams.MATCH_PARENT) {
            return (int) sizeScale;
        } else {
            return (int) (screenSize * sizeScale);
        }
    }

    /**
     * Sets the back ground alpha.
     *
     * @param bgAlpha the new back ground alpha
     */
    public void setBackGroundAlpha(float bgAlpha) {
        Utils.setBackGroundAlpha(this, getActivity(), bgAlpha);
    }

    public void applyDialogCompat() {
        // The fullscreen flag is applied only from KITKAT up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public Activity getActivity() {
        // Throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        return (Activity) mContext;
    }

    @Override
    public void notifyDataChanged(int id, Object data) {

    }

    /**
     * 发送消息.
     *
     * @param action the id
     * @param data   the data
     */
    @Override
    public void sendAction(int action, Bundle data) {
        // With no listener set, the action is dropped silently.
        if (actionListener != null) {
            actionListener.handleAction(action, this, data);
        }
    }

    /**
     * 获取父菜单
     */
    @Override
    public IActionContainer getParentContainer() {
        return this.parentContainer;
    }

    /**
     * 设置父菜单
     */
    @Override
    public void setParentContainer(IActionContainer parent) {
        this.parentContainer = parent;
    }

    @Override
    public void close() {
        // close goes through dismiss, so it also deregisters the dialog and notifies the dismiss
        // listener.
        this.dismiss();
    }

    @Override
    public boolean allowAccess() {
        return false;
    }

    /**
     * 显示客服连接.
     */
    protected void showCustomerDialog() {
        // This is the same action 119 that the quit-payment error button and the register customer
        // entry send.
        sendAction(119, null);
    }

    @Override
    public void show() {
        // The dialog is registered before super.show, so ActionContainerSet can close it while it
        // is visible.
        ActionContainerSet.get().add(this);
        super.show();
    }

    @Override
    public void dismiss() {
        // The dialog leaves the set before its window closes, and the listener is told afterwards
        // with the current buttonId.
        ActionContainerSet.get().remove(this);
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(this, buttonId);
        }
    }

    /**
     * Optional; set through setCloseListener and told of every dismiss.
     */
    private IDismissListener dismissListener;

    public void dismissAll() {
        // This dialog leaves the set first, so only its own dismiss closes it and its listener
        // hears of it once.
        ActionContainerSet.get().remove(this);
        ActionContainerSet.get().closeAll();
        this.dismiss();
    }

    public IDismissListener getCloseListener() {
        return dismissListener;
    }

    public void setCloseListener(IDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 关闭本身与其上一级菜单.
     */
    protected void closeWithParent() {
        // The parent closes first, then this dialog; with no parent, only this dialog closes.
        if (getParentContainer() != null) {
            getParentContainer().close();
        }
        this.close();
    }
}
