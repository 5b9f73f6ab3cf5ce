package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selvora.mobile.dialog.YJMessageTipsDialog;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.fragment.IDismissListener;

/**
 * The dialog and page methods take the Activity to show on, while the toast methods need only a
 * Context. dismissProgress and dismissDialog take no argument, so neither can name which instance
 * to close.
 */
public interface IUI
{
    /**
     * The two toast overloads differ only in the message type: an int here, the text itself below.
     */
    void showToast(final Context context, final int msg);

    void showToast(final Context context, final String msg);

    /**
     * Accepts only okListener. For two buttons, button texts or a dismiss callback, use
     * showDialog.
     */
    void showDefaultDialog(final Activity context, String title, String message, final DialogInterface.OnClickListener okListener);

    /**
     * Each of these takes only the Activity, so nothing about the content is passed by the caller.
     */
    void showGiftDialog(Activity context);

    void showHomeDialog(Activity context);

    void showMailDialog(Activity context);

    /**
     * @param context
     *            Activity
     * @param serviceType
     *            int
     */
    void gotoOnlineCustomerService(Activity context, int serviceType);

    /**
     * 展示专属福利页
     * @param context
     *            Activity
     * @param url
     */
    void showExclusiveGiftDialog(Activity context, String url);

    /**
     * 展示客服中心
     * @param context          Activity
     */
    void showCustomerServiceDialog(Activity context);

    /**
     *
     * 创建悬浮球
     */
    void createFloatView(final Activity context);

    /**
     *
     * 更新悬浮球引导
     */
    void updateFloatViewGuide(boolean isShowGuide);

    /**
     *
     * 隐藏悬浮球
     */
    void hideFloatView();

    /**
     * 提示框可以倒计时自动关闭的弹窗
     * @param context
     * @param title
     * @param message
     * @param okListener
     * @param timeoutAction
     */
    void showAutoCloseTip(final Activity context, final String title, final String message, final DialogInterface.OnClickListener okListener, Runnable timeoutAction);

    /**
     * @param context
     * @param message
     */
    void showProgress(final Activity context, final String message);

    /**
     * Has no argument, so it cannot pick among several progress views opened by showProgress.
     */
    void dismissProgress();

    /**
     * 通用对话框统一入口
     * @param activity          上下文
     * @param title             标题
     * @param message           文字内容
     * @param pMessage          完成按钮文字
     * @param pListener         完成按钮事件
     * @param nMessage          取消按钮文字
     * @param nListener         取消按钮事件
     */
    void showDialog(Activity activity, String title, String message, String pMessage, DialogInterface.OnClickListener pListener, String nMessage, DialogInterface.OnClickListener nListener, IDismissListener dialogDismissListener);

    /**
     * 通用对话框统一入口
     * @param activity          上下文
     * @param title             标题
     * @param message           文字内容
     * @param pMessage          完成按钮文字
     * @param pListener         完成按钮事件
     * @param nMessage          取消按钮文字
     * @param nListener         取消按钮事件
     */
    void showDialog(Activity activity, String title, String message, String pMessage, DialogInterface.OnClickListener pListener, String nMessage, DialogInterface.OnClickListener nListener, boolean hideSecondButton, String reason, IDismissListener dialogDismissListener);
    /**
     * 关闭对话框
     */
    void dismissDialog();

    /**
     * 显示登录之后的引导提示
     * @param context
     * @param account
     */
    void showLoginWelcomeToast(Activity context, final String account );
    
    /**
     * 显示公众号关注的TIPS
     * @param activity
     */
    void showWxGzhDialog(Activity activity,String name ,String qrcode);

    /**
     * 显示退出支付提示框
     *
     * @param activity
     */
    void showQuitPayDialog(Activity activity);

    /**
     * 悬浮窗 Menu 状态切换
     *
     * @param menuId 菜单标识
     * @param enable 开启/关闭
     */
    void updateFloatViewMenuStatus(int menuId, boolean enable);

    /**
     * 悬浮窗 Menu上提示数量
     *
     * @param menuId 菜单标识
     * @param numberCount 提示数量
     */
    void updateFloatViewMenuTipNum(int menuId, int numberCount);

    /**
     * 设置悬浮窗 Menu 中扩展菜单
     *
     * @param menuId 菜单标识
     * @param visibility 是否可见
     */
    void setFloatViewMenuVisible(int menuId, boolean visibility);

    /**
     * 设置 悬浮窗红点提示
     *
     * @param isLogout
     * @param state
     */
    void changeFloatViewState(boolean isLogout, int state);

    /**
     * 获取悬浮窗红点提示状态
     *
     * @return
     */
    boolean getFloatViewTipStatus();

    /**
     * Takes only a status flag, while changeFloatViewState also takes a state.
     */
    void updateFloatViewTip(boolean status);

    /**
     * 设置悬浮窗 Menu 点击事件
     */
    void setFloatViewMenuOpenListener(final IMenu.OnMenuOpenListener onMenuOpenListener);

    /**
     * 显示/隐藏悬浮窗Menu选项时改变正方形悬浮窗扩展属性
     *
     * @param extension 悬浮窗扩展属性刷新
     */
    void setFloatViewExtension(Bundle extension);

    /**
     * 显示实名认证提示
     *
     * @param activity
     * @param tipType 提示类型
     *
     * @param showCloseButton 是否显示关闭按钮
     */
    void showRealNameFragment(Activity activity, int tipType, boolean showCloseButton, IDismissListener dismissListener);

    /**
     * 添加监听器
     *
     * @param from
     * @param listener
     */
    void addActionListener(String from, IActionListener listener);

    /**
     * 通知悬浮窗 Menu 状态某一状态的改变
     *
     * @param menuFlag
     * @param show
     * @param tip
     */
    void notifyFloatViewMenuChanged(int menuFlag, boolean show, boolean tip);

    /**
     *创建一个消息提示框
     * @param activity      上下文
     * @param title         标题
     * @param msg       内容
     * @param ok            确定内容
     * @param cancel           取消按钮文字内容
     * @return
     */
    YJMessageTipsDialog createMsgDialog(final Activity activity, final String title, final String msg, final String ok, final String cancel);
}
