/*
 * A list fragment that shows only the gift packs the player has already claimed. Each row shows
 * the gift's name, end date, content and code, and tapping a row opens GiftCodeDialog with that
 * code. onCreateView inflates the layout once and reuses it on later calls. setData keeps only
 * items whose getHad() is 1 and hands them to the adapter. initView creates the adapter, so
 * setData works only after onCreateView has run.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.adapter.CommonAdapter;
import com.cybevel.mobile.gamesdk.adapter.ViewHolder;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.model.GiftFragmentJBean;

import java.util.ArrayList;
import java.util.List;

public class NumberCaseFrgment extends Fragment {

    private Context mContext;
    private View mConvertView;
    private TextView mEmptyView;
    private ListView mListView;

    /**
     * Null until onCreateView runs initView. Each call to initView replaces it with a new, empty
     * adapter.
     */
    protected CommonAdapter<GiftFragmentJBean.GiftDatas> commonAdapter;

    public NumberCaseFrgment() {

    }

    private void initView() {
        mListView = (ListView) mConvertView.findViewById(RUtil.addRID(getActivity(), "ddy_lv_number_case"));
        mEmptyView = (TextView) mConvertView.findViewById(RUtil.addRID(getActivity(), "ddy_giftnumver_emptyview"));

        commonAdapter = new CommonAdapter<GiftFragmentJBean.GiftDatas>(mContext, RUtil.addLayout(getActivity(), "ddy_item_number_case")) {

            @Override
            public void convert(ViewHolder holder, GiftFragmentJBean.GiftDatas item, int position, View view) {
                holder.setText(RUtil.addRID(getActivity(), "ddy_tv_gift_name"), item.getName());
                holder.setText(RUtil.addRID(getActivity(), "ddy_tv_end_time"), item.getE_date());
                holder.setText(RUtil.addRID(getActivity(), "ddy_tv_gift_content"), item.getContent());
                holder.setText(RUtil.addRID(getActivity(), "ddy_tv_gift_code"), item.getCode());
            }
        };
        mListView.setAdapter(commonAdapter);
        mListView.setEmptyView(mEmptyView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter rather than from jBean, so it matches the
                // filtered row the user tapped.
                GiftFragmentJBean.GiftDatas item = (GiftFragmentJBean.GiftDatas) parent.getAdapter().getItem(position);
                GiftCodeDialog dialog = new GiftCodeDialog(item.getCode());
                dialog.show(getFragmentManager(), "GetGiftCodeDialog");
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because the adapter in initView needs it, and onCreateView always runs after
        // onAttach.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again on later calls. Detaching it from its old
        // parent first avoids the error Android raises when a view that already has a parent is
        // added again.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(RUtil.addLayout(getActivity(), "ddy_fragment_number_case"), null);
        }
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();
        return mConvertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setData(GiftFragmentJBean jBean) {
        // Working on a copy means the removals below do not change the list inside jBean.
        List<GiftFragmentJBean.GiftDatas> newData = new ArrayList<>();
        newData.addAll(jBean.getData());
        // 只保留已领取的礼包
        for (int i = newData.size() - 1; i >= 0; i--) {
            GiftFragmentJBean.GiftDatas giftDatas = newData.get(i);
            if (giftDatas.getHad() != 1) {
                newData.remove(i);
            }
        }
        commonAdapter.setDatas(newData);
    }
}
