/*
 * Shows a full-screen loading dialog built from the ddy_dialog_loading layout and the
 * ddy_CustomDialog style, with its message put in tv_loadview_msg. The static methods keep their
 * dialog in one static field, so cancelDialogForLoading cancels only the most recent static
 * dialog. The instance methods keep a per-object dialog, which cancelCustomDialogForLoading
 * cancels. Each show call inflates a new view and creates a new Dialog instead of reusing an
 * earlier one.
 */
package com.cybevel.mobile.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.util.RUtil;

public class DdyLoadingDialog {

    /**
     * Every static show call overwrites this field, so cancelDialogForLoading can no longer reach
     * a dialog shown earlier.
     */
    private static Dialog mLoadingDialog;//显示加载数据的对话框
    private Dialog mCustomLoadingDialog;//显示加载数据的对话框

    /**
     * 初始化加载数据的对话框
     * Activity activity
     */
    private void initCustomDialogLoading(Activity activity , String msg) {
        // The view is inflated with a null parent, so the MATCH_PARENT params passed to
        // setContentView below decide the content size.
        View v = LayoutInflater.from(activity).inflate(RUtil.addRInfo(activity, "layout", "ddy_dialog_loading"), null);// 得到加载view
        TextView tv_loadview_msg = v.findViewById(RUtil.addRInfo(activity,"id","tv_loadview_msg"));
        tv_loadview_msg.setText(msg);
        // The dialog is stored in the instance field before it is shown. This is what lets
        // showCustomDialogForLoading return it and cancelCustomDialogForLoading reach it.
        mCustomLoadingDialog = new Dialog(activity, RUtil.addRInfo(activity, "style", "ddy_CustomDialog"));// 创建自定义样式dialog
        mCustomLoadingDialog.setCancelable(true);// 是否点击back键取消
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);//点击遮罩层时不可取消
        mCustomLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        mCustomLoadingDialog.show();
    }

    /**
     * 显示加载数据的提示框
     *
     * @param activity
     */
    public static Dialog showDialogForLoading(Activity activity) {
        // This gives the same result as the three-argument overload called with cancelable true
        // and the message 加载中..., since that call adds no focus flag.
        View v = LayoutInflater.from(activity).inflate(RUtil.addRInfo(activity, "layout", "ddy_dialog_loading"), null);// 得到加载view
        TextView tv_loadview_msg = v.findViewById(RUtil.addRInfo(activity,"id","tv_loadview_msg"));
        tv_loadview_msg.setText("加载中...");
        mLoadingDialog = new Dialog(activity, RUtil.addRInfo(activity, "style", "ddy_CustomDialog"));// 创建自定义样式dialog
        mLoadingDialog.setCancelable(true);// 是否点击back键取消
        mLoadingDialog.setCanceledOnTouchOutside(false);//点击遮罩层时不可取消
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        mLoadingDialog.show();
        return mLoadingDialog;
    }
    /**
     * 显示加载数据的提示框
     *
     * @param activity
     */
    public static Dialog showDialogForLoading(Activity activity, String tips , boolean cancelable) {
        View v = LayoutInflater.from(activity).inflate(RUtil.addRInfo(activity, "layout", "ddy_dialog_loading"), null);// 得到加载view
        TextView tv_loadview_msg = v.findViewById(RUtil.addRInfo(activity,"id","tv_loadview_msg"));
        tv_loadview_msg.setText(tips);
        mLoadingDialog = new Dialog(activity, RUtil.addRInfo(activity, "style", "ddy_CustomDialog"));// 创建自定义样式dialog
        // A dialog that back cannot cancel takes no key focus, so key input and the soft keyboard
        // stay with the window underneath; a cancelable one keeps the focus to receive back.
        if (!cancelable) {
            mLoadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // cancelable decides whether back cancels the dialog; touching outside never does.
        mLoadingDialog.setCancelable(cancelable);// 是否点击back键取消
        mLoadingDialog.setCanceledOnTouchOutside(false);//点击遮罩层时不可取消
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * 隐藏加载数据的对话框
     */
    public static void cancelDialogForLoading() {
        // The null check covers a cancel before any show. cancel also runs any cancel listener the
        // caller attached to the returned dialog, which dismiss would not.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }
    /**
     * 隐藏加载数据的对话框
     */
    public void cancelCustomDialogForLoading() {
        if (mCustomLoadingDialog != null) {
            mCustomLoadingDialog.cancel();
        }
    }

    /**
     * Both overloads go through initCustomDialogLoading, which already shows the dialog, so the
     * returned dialog is visible. This overload uses the default 加载中... message.
     */
    public Dialog showCustomDialogForLoading(Activity activity){
        initCustomDialogLoading(activity,"加载中...");
        return mCustomLoadingDialog;
    }
    public Dialog showCustomDialogForLoading(Activity activity , String msg){
        initCustomDialogLoading(activity,msg);
        return mCustomLoadingDialog;
    }
}
