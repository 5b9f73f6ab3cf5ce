/*
 * Shows a notice image loaded from the path given to the constructor, with a close icon. Closing
 * uses dismissAllowingStateLoss, so the dialog can still close after the activity has saved its
 * state.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.image.ImageLoader;

public class NoticeDialog extends BaseDialogFragment {

    private ImageView mCloseImg, mContentImg;
    private TextView mContentTv;
    private String mPath;

    /**
     * The system needs a public no-argument constructor to recreate a fragment. A dialog created
     * this way has a null mPath.
     */
    public NoticeDialog() {
    }

    public NoticeDialog(String mPath) {
        this.mPath = mPath;
    }

    @Override
    public String getLayoutId() {
        return "ddy_dialog_layout_notice";
    }

    @Override
    public void initView(View view) {
        mCloseImg = (ImageView) view.findViewById(RUtil.addRID(getActivity(), "ddy_page_close"));
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mContentTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_notice_content"));
        mContentImg = (ImageView) view.findViewById(RUtil.addRID(getActivity(), "ddy_notice_content_img"));
        // Loads mPath into the content image through the shared ImageLoader. OfficialAccountDialog
        // uses the same getInstance arguments.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mPath, mContentImg, true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
