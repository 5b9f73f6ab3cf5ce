package com.cybevel.mobile.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.model.MsgFragmentJBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list rows: title, text, date, and read/unread icons.
 */
public class MsgFragmentAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MsgFragmentJBean.Datas> mDatas = new ArrayList<>();

    public MsgFragmentAdapter(Context context) {
        mContext = context;
    }

    /** Shows a copy of the given list in place of the current rows. */
    public void addData(List<MsgFragmentJBean.Datas> datas) {
        List<MsgFragmentJBean.Datas> copy = datas == null ? new ArrayList<MsgFragmentJBean.Datas>() : new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, RUtil.addLayout(mContext, "ddy_msgcenter_listview_item"));
        MsgFragmentJBean.Datas item = mDatas.get(position);
        boolean read = item.getRead() == 1;
        holder.setText(RUtil.addRID(mContext, "ddy_msg_item_title"), item.getTitle());
        holder.setText(RUtil.addRID(mContext, "ddy_msg_item_content"), item.getContent());
        holder.setText(RUtil.addRID(mContext, "ddy_msg_item_date"), item.getCreate_time());
        View row = holder.getConvertView();
        ((ImageView) row.findViewById(RUtil.addRID(mContext, "ddy_msg_item_voice")))
                .setImageResource(RUtil.addDrawable(mContext, read ? "ddy_msg_notice_already" : "ddy_msg_notice"));
        ((ImageView) row.findViewById(RUtil.addRID(mContext, "ddy_msg_item_goto")))
                .setImageResource(RUtil.addDrawable(mContext, read ? "ddy_gotomsg_already" : "ddy_gotomsg"));
        return row;
    }
}
