/*
 * Shows a dialog with a title, a message and one or two buttons, using the layout
 * "ddy_dialog_commom". The constructors store the texts, the click listeners and the one-button
 * flag. initView copies them into the views, labels the buttons and hides the right one when only
 * one is wanted. onStart then stops an outside touch or the back key from closing the dialog, so
 * it closes only when a listener or other code dismisses it.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.util.RUtil;

public class CommomTipsDialog extends BaseDialogFragment {

    private TextView leftButton;
    private TextView rightButton;
    private boolean isShowOneBtn; //是否只显示一个按钮

    private TextView mTitleTv;
    private TextView mContentTv;
    private String title;
    private String content;


    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * With this constructor every field stays null or false, so the dialog shows an empty title
     * and message and two labelled buttons that do nothing when tapped.
     */
    public CommomTipsDialog() {
    }

    //单个按钮
    public CommomTipsDialog(String title, String content, View.OnClickListener leftClickListener) {
        this.title = title;
        this.content = content;
        // rightClickListener stays null in this case, and initView hides the right button because
        // of this flag.
        this.isShowOneBtn = true;
        this.leftClickListener = leftClickListener;
    }

    //两个按钮
    public CommomTipsDialog(String title, String content, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = false;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
    }

    @Override
    public String getLayoutId() {
        return "ddy_dialog_commom";
    }

    @Override
    public void initView(View v) {
        rightButton = (TextView) v.findViewById(RUtil.addRID(getActivity(), "ddy_tv_dialog_right"));
        mTitleTv = (TextView) v.findViewById(RUtil.addRID(getActivity(), "ddy_tv_dialog_title"));
        mTitleTv.setText(title);
        leftButton = (TextView) v.findViewById(RUtil.addRID(getActivity(), "ddy_tv_dialog_lift"));
        mContentTv = (TextView) v.findViewById(RUtil.addRID(getActivity(), "ddy_tv_dialog_content"));
        mContentTv.setText(content);

        // A null listener leaves the button with no click handler, so tapping it does nothing; the
        // label is set either way.
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
        leftButton.setText("确定");

        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }
        rightButton.setText("取消");

        // Only the right button is ever hidden; the left one always shows.
        if (isShowOneBtn) {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can return null when the fragment is not shown as a dialog, and the catch
        // keeps onStart from failing in that case.
        try {
            //设置是否点击外部区域消失对话框
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
