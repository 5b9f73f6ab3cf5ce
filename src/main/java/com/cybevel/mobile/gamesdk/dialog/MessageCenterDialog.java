/*
 * Shows the player's message list in a dialog. initView connects the list, its empty view and the
 * close icon, then requests message data from SystemService and passes the parsed list to the
 * adapter. mList holds that parsed list and is shared with onItemClick, which opens a
 * MsgDetailDialog for the tapped row. When the detail dialog calls closePage, the message is moved
 * to the end of mList, marked read, and the whole list is handed to the adapter again.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.adapter.MsgFragmentAdapter;
import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.httputil.json.JsonUtility;
import com.cybevel.mobile.sdk.net.httputil.reflection.ReflectionUtils;
import com.cybevel.mobile.sdk.net.model.MsgFragmentJBean;
import com.cybevel.mobile.sdk.net.service.SystemService;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

import java.util.List;

public class MessageCenterDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private TextView mEmptyView;
    private ImageView mCloseImg;
    private MsgFragmentAdapter mMsgFragmentAdapter;
    /**
     * Messages from the last successful response. onItemClick reads it by row position, so it has
     * to stay in the same order as the rows the adapter shows.
     */
    private List<MsgFragmentJBean.Datas> mList;

    @Override
    public String getLayoutId() {
        return "ddy_dialog_layout_msgcenter";
    }

    @Override
    public void initView(View view) {
        mListView = (ListView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_msgcenter_listview"));
        mListView.setOnItemClickListener(this);
        mEmptyView = (TextView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_msgcenter_emptyview"));

        mCloseImg = (ImageView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_page_close"));
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mMsgFragmentAdapter = new MsgFragmentAdapter(getActivity());
        mListView.setAdapter(mMsgFragmentAdapter);
        // A ListView shows its empty view whenever the adapter has no items. The empty text is
        // therefore visible until data arrives, and it stays visible after a failed load.
        mListView.setEmptyView(mEmptyView);

        TwReportUtil.getInstantce().ods_sdk_step_log(470);
        // The result comes back through this callback, not as a return value. Nothing below
        // touches mList until onSuccess runs.
        SystemService.getInstance().getMsgData(new HttpStringCallBack() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.e("消息列表读取失败：" + errorInfo);
                // Concatenating with "" turns a null errorInfo into the text "null" instead of
                // passing null to the toast.
                mListView.setEmptyView(mEmptyView);
                ToastUtils.toastShow(getActivity(), "" + errorInfo);
            }

            @Override
            public void onSuccess(String json) {
                Log.i("消息列表读取成功：" + json);
                MsgFragmentJBean msgFragmentJBean;
                try {
                    // A parse failure lands in the catch below, which logs and toasts it; the
                    // adapter then keeps its previous contents.
                    msgFragmentJBean = (MsgFragmentJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(MsgFragmentJBean.class), json);
                    // mList is assigned before addData, so onItemClick indexes the same list
                    // object the adapter received.
                    mList = msgFragmentJBean.getData();

                    MsgFragmentJBean.Datas d1 = new MsgFragmentJBean.Datas();//测试代码
                    d1.setId("1");
                    d1.setState("0");
                    d1.setRead(0);
                    d1.setContent("数据测试消息");
                    d1.setTitle("公告测试");
                    d1.setCreate_time("20200326");
                    d1.setTop("1");
                    d1.setAuthor("王小明");

                    MsgFragmentJBean.Datas d2 = new MsgFragmentJBean.Datas();//测试代码
                    d2.setId("2");
                    d2.setState("0");
                    d2.setRead(0);
                    d2.setContent("数据测试消息");
                    d2.setTitle("公告测试");
                    d2.setCreate_time("20200326 11：30:20");
                    d2.setTop("1");
                    d2.setAuthor("王小明");


                    MsgFragmentJBean.Datas d3 = new MsgFragmentJBean.Datas();//测试代码
                    d3.setId("2");
                    d3.setState("0");
                    d3.setRead(0);
                    d3.setContent("数据测试消息");
                    d3.setTitle("公告测试");
                    d3.setCreate_time("20200326 11：30:20");
                    d3.setTop("1");
                    d3.setAuthor("王小明");

                    MsgFragmentJBean.Datas d4 = new MsgFragmentJBean.Datas();//测试代码
                    d4.setId("2");
                    d4.setState("0");
                    d4.setRead(0);
                    d4.setContent("数据测试消息");
                    d4.setTitle("公告测试");
                    d4.setCreate_time("20200326 11：30:20");
                    d4.setTop("1");
                    d4.setAuthor("王小明");

                    mMsgFragmentAdapter.addData(mList);

                } catch (Exception e) {
                    Log.e("消息列表解析失败：" + e);
                    ToastUtils.toastShow(getActivity(), "消息列表读取失败");
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // position is the tapped row index. Because the adapter was filled from mList, row i
        // corresponds to mList.get(i).
        final MsgFragmentJBean.Datas message = mList.get(position);
        if (message != null) {
            MsgDetailDialog msgDetailDialog = new MsgDetailDialog();
            // MsgDetailDialog calls this listener only for unread messages, after its read request
            // returns with either success or error. Already-read messages are never moved.
            msgDetailDialog.setData(message, new OnPageListern() {
                @Override
                public void closePage() {
                    // The message is removed and then appended, so it ends up at the end of the
                    // list. For example, with three messages, tapping row 0 moves that message to
                    // index 2 with read set to 1. The full list is then pushed back to the
                    // adapter.
                    mList.remove(position);//更新已读的消息记录
                    message.setRead(1);
                    mList.add(message);
                    mMsgFragmentAdapter.addData(mList);
                }
            });
            // The detail dialog uses the activity's fragment manager, not this dialog's child
            // manager.
            msgDetailDialog.show(getActivity().getFragmentManager(), "detailDialog");
        }
    }
}
