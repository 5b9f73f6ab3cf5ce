/*
 * Builds and shows the SDK's screens: home, mail, gift, customer-service, tip and exit dialogs, a
 * progress dialog and toasts. It also forwards float-window calls to the float view supplied by
 * the theme factory. Each screen that sends actions is given the shared ActionListenerSet, so
 * actions from any screen reach the listeners registered through addActionListener. Two pieces of
 * state live here: one progress dialog, which showProgress reuses until dismissProgress clears it,
 * and the last tip dialog, which dismissDialog and the auto-close tip act on. Only createFloatView
 * switches to the UI thread itself.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selvora.common.ResLoader;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.mobile.dialog.DYQuitPayTipDialog;
import com.selvora.mobile.dialog.YJKeFuDialog;
import com.selvora.mobile.dialog.YJMessageTipsDialog;
import com.selvora.mobile.dialog.progress.CustProgressDialog;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.fragment.HxWxgzhExclusiveGiftDialog;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.MHGzhDialogFragment;
import com.selvora.mobile.fragment.YJExitDialogFragment;
import com.selvora.mobile.fragment.YJFcmDialogFragment;
import com.selvora.mobile.fragment.YJGiftDialogFragment;
import com.selvora.mobile.fragment.YJHomeDialogFragment;
import com.selvora.mobile.fragment.YJMsgDialogFragment;
import com.selvora.mobile.fragment.YJOnlineServiceDialogFragment;
import com.selvora.mobile.fragment.YJTipDialogFragment;
import com.selvora.mobile.utils.Constants;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.web.activity.YJOnlineActivity;
import com.selvora.mobile.widget.YJInnerViewOperator;
import com.selvora.theme.YJThemeFactory;

/**
 * UI代理
 */
public class BaseUI implements IUI {
    /**
     * Supplies the game id, user info, extras and metadata that the screens below need.
     */
    protected IPresenter iPresenter;

    /**
     * Holds at most one progress dialog; null means none is stored, and the next showProgress
     * builds one.
     */
    private CustProgressDialog mProgressDialog;

    public BaseUI(IPresenter iPresenter) {
        this.iPresenter = iPresenter;
    }




    /**
     * 显示游戏主界面
     */
    @Override
    public void showHomeDialog(Activity activity) {
        YJHomeDialogFragment homeDialogFragment = new YJHomeDialogFragment();
        // The shared listener is set before show, so actions from the dialog reach the registered
        // listeners.
        homeDialogFragment.setActionListener(getOwnerActionListener());
        homeDialogFragment.show(activity);

    }



    @Override
    public void showMailDialog(Activity activity) {
        YJMsgDialogFragment msgDialogFragment = new YJMsgDialogFragment();
        msgDialogFragment.setActionListener(getOwnerActionListener());
        msgDialogFragment.show(activity);
    }


    @Override
    public void showWxGzhDialog(Activity activity, String name, String qrcode) {
        MHGzhDialogFragment gzhDialogFragment = new MHGzhDialogFragment();
        gzhDialogFragment.setActionListener(getOwnerActionListener());
        // Besides the name and qrcode passed in, the dialog also gets the game id from the
        // presenter.
        gzhDialogFragment.putArgs(name,qrcode, iPresenter.getGameId());
        gzhDialogFragment.show(activity);
    }

    @Override
    public void showGiftDialog(Activity activity) {
        YJGiftDialogFragment giftDialogFragment = new YJGiftDialogFragment();
        giftDialogFragment.setActionListener(getOwnerActionListener());
        giftDialogFragment.show(activity);
    }

    @Override
    public void showCustomerServiceDialog(Activity activity) {
        YJKeFuDialog keFuDialog = new YJKeFuDialog(activity);
        keFuDialog.setActionListener(getOwnerActionListener());
        keFuDialog.show();
    }

    @Override
    public void gotoOnlineCustomerService(Activity activity, int  serviceType) {
        // The display rotation picks how the screen is shown. ROTATION_90 or ROTATION_270 opens a
        // full activity with serviceType as an extra; ROTATION_0 or ROTATION_180 shows a dialog
        // fragment.
        int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation(); //获取屏幕旋转角度

        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            Intent intent = new Intent(activity, YJOnlineActivity.class);
            intent.putExtra("serviceType", serviceType);
            activity.startActivity(intent);
        } else {
            YJOnlineServiceDialogFragment onlineServiceDialogFragment = new YJOnlineServiceDialogFragment();
            onlineServiceDialogFragment.putArguments(serviceType);
            onlineServiceDialogFragment.show(activity);
        }
    }

    /**
     * 显示轻提示
     */
    @Override
    public void showToast(Context context, String msg) {
        // A null or empty message shows nothing, because TextUtils.isEmpty covers both cases.
        if (!TextUtils.isEmpty(msg))
            ToastUtils.toastShow(context, msg);

    }

    @Override
    public void showToast(Context context, int msgID) {
        // This resource-id variant makes no emptiness check.
        ToastUtils.toastShow(context, msgID);
    }

    /**
     * 显示正在加载
     */
    @Override
    public void showProgress(Activity activity, String msg) {

        // Exceptions here are swallowed, so the caller gets no signal when the dialog cannot be
        // shown.
        try{
            // The dialog is built only when none is stored. updateView then runs on every call, so
            // a second call while the dialog shows just changes its text.
            if (mProgressDialog == null) {
                // The style is looked up by name through ResLoader, so a style named
                // yj_LoginDialog must exist in the app's resources.
                mProgressDialog = new CustProgressDialog(activity, ResLoader.get(activity).style("yj_LoginDialog"), msg);
                mProgressDialog.show();

            }
            mProgressDialog.updateView(msg);
        }catch (Exception e){

        }

    }

    /**
     * 取消正在加载
     */
    @Override
    public void dismissProgress() {

        // Both branches clear mProgressDialog, so the next showProgress builds a fresh dialog. If
        // the owner activity is gone, dismiss is still tried; a failure is swallowed and the
        // field is cleared all the same.
        try{
            if (mProgressDialog != null) {


                // With a live owner, dismiss is called only if the dialog is showing; otherwise
                // dismiss is called unconditionally.
                Activity activity = mProgressDialog.getOwnerActivity();
                if(activity != null && !activity.isDestroyed() && !activity.isFinishing()){
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = null;
                }else {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }






            }
        }catch (Exception e){
            mProgressDialog = null;
        }

    }


    /**
      * 显示浮窗
     */
    @Override
    public void createFloatView(final Activity activity) {
        // runOnUiThread lets callers use this method from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFloatView();
                // Component, user and listener are set before startFloatView and the extension
                // after it, so the float view starts with its component and user already known.
                getFloatView().setSDKExtComponent(getOwnerSDKExtensionComponent());
                getFloatView().setCurrentUser(iPresenter.getUserInfo());
                getFloatView().startFloatView(activity, getOwnerActionListener());
                getFloatView().setExtension(iPresenter.getExtra());
            }
        });
    }

    /**
     * 改变浮窗状态
     *
     * @param isLogout
     * @param state
     */
    @Override
    public final void changeFloatViewState(boolean isLogout, int state) {
        // HANDLER_RUNONFOREGROUND resumes the view and HANDLER_RUNONBACKGROUND pauses it. Any
        // other state skips both, yet it is still passed on below.
        if (state == Constants.HANDLER_RUNONFOREGROUND) {
            getFloatView().resume();
        } else if (state == Constants.HANDLER_RUNONBACKGROUND) {
            getFloatView().pause();
        }
        getFloatView().changeFloatViewState(isLogout, state);
    }

    @Override
    public void setFloatViewMenuOpenListener(IMenu.OnMenuOpenListener menuOpenListener) {
        getFloatView().setOpenMenuListener(menuOpenListener);
    }

    @Override
    public void hideFloatView() {
        getFloatView().onDestroyFloatView();
    }

    /**
     * 设置菜单的状态
     *
     * @param menu      见IMenu
     * @param isEnabled true可用，false不可用
     */
    @Override
    public void updateFloatViewMenuStatus(int menu, boolean isEnabled) {
        getFloatView().changeMenuStatus(menu, isEnabled);
    }

    /**
     * 设置菜单的显示还是隐藏
     *
     * @param menu    见IMenu
     * @param visible true显示，false隐藏
     */
    @Override
    public void setFloatViewMenuVisible(int menu, boolean visible) {
        getFloatView().setMenuVisible(menu, visible);

    }

    @Override
    public void updateFloatViewMenuTipNum(int menu, int num) {
        getFloatView().setMenuTipNumber(menu, num);
    }

    /**
     * The view is fetched from YJThemeFactory on each call rather than cached, so every float-view
     * method here acts on whatever view the factory returns at that moment.
     */
    protected IFloatView getFloatView() {
        return YJThemeFactory.get().getFloatView();
    }

    /**
     * 添加监听器
     *
     * @param actionListener 监听器实例
     * @param which
     */
    @Override
    public final void addActionListener(String which, IActionListener actionListener) {
        // Registers into the same ActionListenerSet that getOwnerActionListener hands to dialogs,
        // keyed by which.
        ActionListenerSet.get().addActionListener(which, actionListener);
    }

    /**
     * 默认对话框样式
     */
    @Override
    public void showDefaultDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener clickListener) {

        // No cancel button or listener is passed. The ten-argument showDialog then hides the
        // second button, because TextUtils.isEmpty(null) is true.
        showDialog(activity, title, msg, ResLoader.getString(activity, "yj_show_ensure"), clickListener, null, null, null);
    }




    @Override
    public void showDialog(Activity activity, String title, String msg, String okButton, DialogInterface.OnClickListener okListener, String cancelButton, DialogInterface.OnClickListener cancelListener,IDismissListener closeListener) {

        // hideSecondButton follows the cancel label: null or an empty string hides the button,
        // while any text such as "Cancel" keeps it. reason is passed as null.
        showDialog(activity, title, msg, okButton, okListener, cancelButton, cancelListener, TextUtils.isEmpty(cancelButton), null,closeListener);
    }

    @Override
    public void showDialog(Activity activity, String title, String msg, String okButton, DialogInterface.OnClickListener okListener, String cancelButton, DialogInterface.OnClickListener cancelListener, boolean hideSecondButton, String reason,IDismissListener closeListener) {

        // Each call replaces tipDialog, so dismissDialog can close only the most recently shown
        // tip dialog.
        tipDialog = new YJTipDialogFragment();
        tipDialog.setDialogArguments(title, msg, okButton, cancelButton, reason);
        tipDialog.hideNegativeButton(hideSecondButton);
        tipDialog.setPositiveClickListener(okListener);
        tipDialog.setCancelClickListener(cancelListener);
        tipDialog.setCloseListener(closeListener);
        tipDialog.show(activity);
    }

    private YJTipDialogFragment tipDialog;

    @Override
    public void dismissDialog() {
        // tipDialog stays null until showDialog has run at least once, so a showDialog call must
        // come first.
        tipDialog.dismiss();
    }

    @Override
    public YJMessageTipsDialog createMsgDialog(Activity activity, String title,
                                             String message, String button1, String button2) {
        return new YJMessageTipsDialog(activity, title, message, button1, button2);
    }
    @Override
    public void showLoginWelcomeToast(Activity activity, String account) {
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        // Placed at the top centre, offset 10dp down.
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, Utils.dip2px(activity, 10.0F));

        // The layout name comes from the theme factory and is resolved through ResLoader.
        View layout = LayoutInflater.from(activity).inflate(ResLoader.get(activity).layout(YJThemeFactory.get().loginWelcomeLayout()), null);
        String tips = ResLoader.getString(activity, "yj_login_welcome_account_text");
        // pos is where %s sits in the template, which is also where the account starts after
        // formatting. For example, "Welcome %s!" gives pos 8, so account "abc" is coloured and
        // bolded over 8 to 11. This holds only while no other format text comes before %s. Without
        // %s, the layout's own text is shown unchanged.
        int pos = tips.indexOf("%s");
        if(pos > -1) {
            SpannableString spannableString = new SpannableString(String.format(tips, account));
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResLoader.get(activity).color("yj_theme_default_color"))), pos, pos + account.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + account.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView tvTips = (TextView) layout.findViewById(ResLoader.get(activity).id("yj_login_welcome_tips"));
            tvTips.setText(spannableString);
        }

        toast.setView(layout);
        toast.show();

    }

    /**
     * 设置浮窗上的红点提示
     *
     * @param isShow 是否显示红点
     */
    @Override
    public void updateFloatViewTip(boolean isShow) {
        getFloatView().setRedPoint(isShow);
    }

    @Override
    public boolean getFloatViewTipStatus() {
        return getFloatView().isShowRedPoint();
    }



    @Override
    public void notifyFloatViewMenuChanged(int menu, boolean show, boolean tip) {
        getFloatView().notifyMenuItemChanged(menu, show, tip);
    }

    @Override
    public void setFloatViewExtension(Bundle extension) {
        getFloatView().setExtension(extension);
    }

    @Override
    public void updateFloatViewGuide(boolean isShow) {
        getFloatView().updateGuideView(isShow);
    }


    @Override
    public void showExclusiveGiftDialog(Activity activity, String url) {
        HxWxgzhExclusiveGiftDialog giftDialog = new HxWxgzhExclusiveGiftDialog();
        giftDialog.setContent(url);
        giftDialog.setActionListener(getOwnerActionListener());
        giftDialog.show(activity);
    }
    /**
     * 显示实名制对话框
     */
    @Override
    public void showRealNameFragment(final Activity activity, int thirdBindingButtonShow, final boolean isForce, final IDismissListener closeListener) {

        // The YJSDK_GAME_TYPE metadata picks the flow. A value of 1 shows the dialog fragment with
        // the force flag, button setting and close listener; any other value takes the else
        // branch.
        int type = iPresenter.getMetaData().getInt("YJSDK_GAME_TYPE");

        if (type == 1) {

            YJFcmDialogFragment yjFcmDialogFragment = new YJFcmDialogFragment();
            yjFcmDialogFragment.setDialogArguments(isForce, thirdBindingButtonShow);
            yjFcmDialogFragment.setActionListener(getOwnerActionListener());
            yjFcmDialogFragment.setCloseListener(closeListener);
            yjFcmDialogFragment.show(activity);

        } else {
            // This branch stores the yj_jump_fcm flag, opens the inner view and sets the page
            // index in YJState, instead of showing a dialog.
            YJSharePreferences.save(activity, "yj_jump_fcm", Boolean.valueOf(true));
            YJInnerViewOperator.getInstance().toShowView(activity, -1, 600, null);
            YJState.get().pageIndex = 10009;
        }
    }

    @Override
    public void showAutoCloseTip(Activity activity, String title, String content, DialogInterface.OnClickListener clickListener,final Runnable runnable) {
        // Single-element arrays hold the task and handler, so the anonymous click listener below
        // can reach them as final locals.
        final Runnable[] closeTask = {new Runnable() {
            @Override
            public void run() {
                if (runnable != null) runnable.run();
                dismissDialog();
            }
        }};
        final Handler[] handler = {new Handler()};
        // After 5000 ms, the task runs the caller's runnable and closes the tip dialog. new
        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one, such as the UI thread.
        handler[0].postDelayed(closeTask[0], 1000 * 5);
        showDefaultDialog(activity, title, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A click removes the pending task first, so the runnable runs once whichever
                // comes first, the click or the timeout.
                handler[0].removeCallbacks(closeTask[0]);
                if (runnable != null) runnable.run();
                dismissDialog();
            }
        });
    }

    /**
     * 显示退款原因填写弹窗
     *
     */
    @Override
    public void showQuitPayDialog(Activity activity) {
        DYQuitPayTipDialog dyQuitPayTipDialog = new DYQuitPayTipDialog(activity);
        dyQuitPayTipDialog.setActionListener(getOwnerActionListener());
        dyQuitPayTipDialog.show();
    }

    /**
     * Unlike the other screens, this one takes its own exit listener and is shown through the
     * activity's FragmentManager under the tag exitFragment.
     */
    public void showDefaultExitDialog(Activity activity, Bundle bundle, YJExitDialogFragment.OnExitListener exitListener) {
        YJExitDialogFragment exitDialog = new YJExitDialogFragment();
        exitDialog.setExtra(bundle);
        exitDialog.setOnExitListener(exitListener);
        exitDialog.show(activity.getFragmentManager(), "exitFragment");
    }

    /**
     * 获取Owner的IActionListener
     */
    protected final IActionListener getOwnerActionListener() {
        // Returns the set from ActionListenerSet.get(), the same object addActionListener fills,
        // so every screen here reports to the same listeners.
        return ActionListenerSet.get();
    }

    /**
     * 获取Owner的IExtensionComponent
     */
    protected final IExtensionComponent getOwnerSDKExtensionComponent() {
        // createFloatView hands this component to the float view.
        return ExtensionComponentQueue.get();
    }



}
