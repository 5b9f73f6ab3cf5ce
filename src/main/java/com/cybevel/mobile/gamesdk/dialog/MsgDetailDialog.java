/*
 * Shows one message's title, content, author and creation time. If the message is unread (read
 * equals 0), it also reports the message to the server as read. The caller supplies the message
 * and an OnPageListern through setData. After the read request finishes, whether it succeeds or
 * fails, closePage is called so the caller can mark the message read. onStart disables outside
 * touches and the back key, so the close icon is the only way to dismiss the dialog.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.AlreadyReadJBean;
import com.cybevel.mobile.sdk.net.model.MsgFragmentJBean;
import com.cybevel.mobile.sdk.net.service.SystemService;
import com.cybevel.mobile.sdk.util.Log;

public class MsgDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView mCloseImg;
    private TextView mTitleTv, mContentTv, mFromTv, mDataTv;
    private MsgFragmentJBean.Datas mData;
    /**
     * May be null. Both request callbacks check it before calling closePage.
     */
    private OnPageListern callback;

    @Override
    public String getLayoutId() {
        return "ddy_dialog_layout_msg_detail";
    }

    @Override
    public void initView(View view) {
        mCloseImg = (ImageView) view.findViewById(RUtil.addRID(getActivity(), "ddy_page_close"));
        mCloseImg.setOnClickListener(this);

        // setData must run before show, because every view below reads mData directly. A dialog
        // the system restores has no data and closes once it shows.
        if (mData == null) {
            dismissOnceShown(view);
            return;
        }
        Log.i(mData.toString());
        mTitleTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_msg_detail_title_tv"));
        // The "" prefix converts the value to a String. A null title is shown as the text "null".
        mTitleTv.setText("" + mData.getTitle());
        mContentTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_msg_detail_content_tv"));
        // The two leading tabs indent the first line of the message body.
        mContentTv.setText("\t\t" + mData.getContent());
        mFromTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_msg_detail_from_tv"));
        mFromTv.setText("" + mData.getAuthor());
        mDataTv = (TextView) view.findViewById(RUtil.addRID(getActivity(), "ddy_msg_detail_data_tv"));
        mDataTv.setText("" + mData.getCreate_time());

        if (mData.getRead() == 0) {//未读的时候，提示服务器已读
            // Already-read messages skip this request, so closePage is never called for them.
            SystemService.getInstance().readMsgToServer(mData.getId(), new HttpCallBack<AlreadyReadJBean>(AlreadyReadJBean.class) {
                @Override
                protected void onError(int errorCode, String errorInfo) {
                    Log.e("消息读取失败：" + errorInfo);
                    // closePage is called on error too. The list therefore marks the message read
                    // locally even when the server did not record it.
                    if (callback != null)
                        callback.closePage();
                }

                @Override
                protected void onSuccess(AlreadyReadJBean jBean) {
                    Log.i("消息读取成功：" + jBean);
                    if (callback != null)
                        callback.closePage();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseImg) {
            dismiss();//关闭
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when no dialog was created. The catch keeps onStart from
        // crashing in that case.
        try {
            getDialog().setCanceledOnTouchOutside(false);//触摸外部失效
            getDialog().setCancelable(false);//后退按键
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setData(MsgFragmentJBean.Datas mData, OnPageListern callback) {
        this.mData = mData;
        this.callback = callback;
    }
}
