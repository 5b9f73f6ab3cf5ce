/*
 * Lists gift packs in a ListView through a CommonAdapter. The parent dialog supplies data through
 * setDatas and a refresh hook through setListener. Each row shows the name, remaining count, end
 * date and icon, plus a claim button whose label and enabled state depend on the item's had flag
 * and num. Claiming calls SystemService.getGiftCodeData, opens GiftCodeDialog with the returned
 * code, then calls the listener's closePage. Tapping a row opens GiftDetailDialog for that item.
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
import android.widget.Toast;

import com.cybevel.mobile.gamesdk.adapter.CommonAdapter;
import com.cybevel.mobile.gamesdk.adapter.ViewHolder;
import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.GiftCodeJBean;
import com.cybevel.mobile.sdk.net.model.GiftFragmentJBean;
import com.cybevel.mobile.sdk.net.service.SystemService;
import com.cybevel.mobile.sdk.util.Log;

/**
 * 礼包列表按钮点击后填充正常礼包列表
 */
public class  GiftBagFragment extends Fragment {

    private ListView mListView;
    private TextView mEmptyView;
    /**
     * Set in onAttach and used as the adapter's context.
     */
    private Context mContext;
    private OnPageListern mListener;
    private CommonAdapter<GiftFragmentJBean.GiftDatas> commonAdapter;
    /**
     * Kept across onCreateView calls so the layout is inflated only once for the life of this
     * fragment instance.
     */
    private View mConvertView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null root; layout params come from whatever container it is
        // later attached to.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(RUtil.addLayout(getActivity(), "ddy_fragment_gift_bag"), null);
        }
        // A reused view may still be attached to its previous parent, and returning a view that
        // already has a parent makes the framework throw IllegalStateException, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // initView runs on every onCreateView, so a new adapter is built and set on the list each
        // time.
        initView();
        return mConvertView;
    }

    private void initView() {
        mListView = (ListView) mConvertView.findViewById(RUtil.addRID(getActivity(), "ddy_lv_gift_bag"));
        mEmptyView = (TextView) mConvertView.findViewById(RUtil.addRID(getActivity(), "ddy_gift_emptyview"));

        commonAdapter = new CommonAdapter<GiftFragmentJBean.GiftDatas>(mContext,
                RUtil.addLayout(getActivity(), "ddy_gift_center_lv_item")) {
            @Override
            public void convert(ViewHolder helper, final GiftFragmentJBean.GiftDatas t, int itemposition, View itemview) {
                // This logs every bound item as the list scrolls.
                Log.e("t:" + t);
                helper.setText(RUtil.addRID(getActivity(), "ddy_tv_gift_name"), t.getName());
                helper.setText(RUtil.addRID(getActivity(), "ddy_gift_num"), "剩余量:" + t.getNum());
                helper.setText(RUtil.addRID(getActivity(), "ddy_gift_endtime"), "截止日期:"+t.getE_date());
                helper.setImageUrl(RUtil.addRID(getActivity(), "ddy_gift_gifticon"), t.getImg());
                // Button state: had == 1 shows "已领取" and disables it; otherwise num "0" shows
                // "已领完" and disables it; otherwise it is enabled. For example, had 0 with num "5"
                // gives an enabled "领取" button.
                if (t.getHad() == 1) {
                    helper.setText(RUtil.addRID(getActivity(), "ddy_gitf_get"), "已领取");
                    helper.setEnable(RUtil.addRID(getActivity(), "ddy_gitf_get"), false);
                } else {
                    // num is compared as a String, so only the exact text "0" counts as sold out.
                    if (t.getNum().equals("0")) {
                        helper.setText(RUtil.addRID(getActivity(), "ddy_gitf_get"), "已领完");
                        helper.setEnable(RUtil.addRID(getActivity(), "ddy_gitf_get"), false);
                    } else {
                        helper.setText(RUtil.addRID(getActivity(), "ddy_gitf_get"), "领取");
                        helper.setEnable(RUtil.addRID(getActivity(), "ddy_gitf_get"), true);
                    }
                }

                // 礼包领取
                helper.setOnClickListener(RUtil.addRID(getActivity(), "ddy_gitf_get"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGiftCode(t);
                    }
                });
            }
        };
        mListView.setAdapter(commonAdapter);
        // A row tap passes the item object itself to the detail dialog rather than an id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftFragmentJBean.GiftDatas t = (GiftFragmentJBean.GiftDatas) parent.getAdapter().getItem(position);
                GiftDetailDialog dialog = new GiftDetailDialog(t);
                dialog.show(getFragmentManager(), "giftContentDialog");
            }
        });
    }

    // 领取礼包码并显示礼包码对话框
    private void getGiftCode(GiftFragmentJBean.GiftDatas t) {
        // The item's getHd() value identifies the gift to the server.
        DdyLoadingDialog.showDialogForLoading(getActivity(), "领取中", false);
        SystemService.getInstance().getGiftCodeData(t.getHd(), new HttpCallBack<GiftCodeJBean>(GiftCodeJBean.class) {
            @Override
            protected void onError(int flag, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(GiftCodeJBean datas) {
                // On success the code dialog opens first, then the listener is notified; in
                // GiftCenterDialog that reloads the gift data.
                GiftCodeDialog dialog = new GiftCodeDialog(datas.getCode());
                dialog.show(getFragmentManager(), "getGiftCodeDialog");
                if (mListener != null) {
                    mListener.closePage();
                }
            }
        });
    }

    /**
     * Needs initView to have run, since commonAdapter is created there. The empty view is attached
     * only here, so it cannot appear before the first data arrives.
     */
    public void setDatas(GiftFragmentJBean mGiftData) {
        commonAdapter.setDatas(mGiftData.getData());
        mListView.setEmptyView(mEmptyView);
    }

    public void setListener(OnPageListern listener) {
        mListener = listener;
    }
}
