/*
 * Binds message entries to rows of one layout that is looked up by name. Title, content and
 * creation time go into text views, and two image views switch between read and unread drawables.
 */
package com.cybevel.mobile.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.model.MsgFragmentJBean;

import java.util.List;

/**
 * Message list rows: title, text, date, and read/unread icons.
 */
public class MsgFragmentAdapter extends CommonAdapter<MsgFragmentJBean.Datas> {
    private final Context mContext;

    public MsgFragmentAdapter(Context context) {
        // A layout name missing from the host package resolves to 0, and inflating a row with 0
        // then fails.
        super(context, RUtil.addLayout(context, "ddy_msgcenter_listview_item"));
        mContext = context;
    }

    /** Shows a copy of the given list in place of the current rows. */
    public void addData(List<MsgFragmentJBean.Datas> datas) {
        // Replaces the rows rather than appending to them; a null list empties the view.
        setDatas(datas);
    }

    @Override
    public void convert(ViewHolder holder, MsgFragmentJBean.Datas item, int position, View row) {
        // Only the value 1 counts as read; 0 or any other value gets the unread drawables.
        boolean read = item.getRead() == 1;
        holder.setText(RUtil.addRID(mContext, "ddy_msg_item_title"), item.getTitle());
        holder.setText(RUtil.addRID(mContext, "ddy_msg_item_content"), item.getContent());
        holder.setText(RUtil.addRID(mContext, "ddy_msg_item_date"), item.getCreate_time());
        ((ImageView) row.findViewById(RUtil.addRID(mContext, "ddy_msg_item_voice")))
                .setImageResource(RUtil.addDrawable(mContext, read ? "ddy_msg_notice_already" : "ddy_msg_notice"));
        ((ImageView) row.findViewById(RUtil.addRID(mContext, "ddy_msg_item_goto")))
                .setImageResource(RUtil.addDrawable(mContext, read ? "ddy_gotomsg_already" : "ddy_gotomsg"));
    }
}
