/*
 * Shows a single message text in a detail fragment once an action round trip completes.
 * getContentView sizes the fragment container to the screen, shows a progress bar and sends action
 * 204. When notifyDataChanged receives 204, it hides the progress bar and swaps the shared
 * YJMsgFragmentDetail instance, filled with the text from setContent, into the container.
 * setContent must be called before that result arrives, because the text is read only at that
 * point.
 */
package com.selvora.mobile.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvora.common.Log;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.MessageInfo;
import com.selvora.mobile.fragment.personalcenter.YJMsgFragmentDetail;
import com.selvora.mobile.utils.Utils;

import java.util.List;

public class HxWxgzhExclusiveGiftDialog extends YJBaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "HxWxgzhExclusiveGiftDialog";
    private ImageView mCloseBtn; // 关闭按钮

    private FragmentManager mFragManager; // 碎片管理
    private String mContent;

    public void setContent(String content) {
        this.mContent = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragManager = getChildFragmentManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        resetWindowSize();
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(getSDKTheme().mailLayout()), container);
        setTitleText(view, loadString("yj_floatview_activity_bulletin_text"));
        WindowManager wm = getDialog().getWindow().getWindowManager();

        // Sizes the container from the display. For example, a 1920x1080 landscape display gives
        // 1080 wide by 756 high, and a 1080x1920 portrait display gives full width by 768 high.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams frgmtLayoutParams;
        //横屏

        if (width > height) {
            frgmtLayoutParams = new RelativeLayout.LayoutParams(height, height * 7 / 10);
        } else {
            frgmtLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * 2 / 5);
        }

        mCloseBtn = (ImageView) getCloseButton(view, getArguments(KEY_BUTTON, DialogInterface.BUTTON_NEGATIVE).intValue());
        mProgressBar = (LinearLayout) view.findViewById(loadId("gr_ll_login_progress"));
        mFragmentLayout = (RelativeLayout) view.findViewById(loadId("gr_personcenter_fragment"));
        mFragmentLayout.setLayoutParams(frgmtLayoutParams);
        // The progress bar stays visible until notifyDataChanged answers the 204 action sent
        // below.
        mProgressBar.setVisibility(View.VISIBLE);
        mCloseBtn.setOnClickListener(this);
        showLogo(view, !isHideLogo()); // 显示logo
        updateWindowGravity();

        sendAction(204, null);
        Log.i(TAG, "onCreateView");

        return view;

    }

    private void initContent() {
        // Unless the YJSDK_GAME_TYPE meta-data value is 1, the transaction goes through the
        // Activity's fragment manager instead of the child manager set in onCreate.
        if (Utils.getIntFromMateData(getActivity(), "YJSDK_GAME_TYPE") != 1)
            mFragManager = getActivity().getFragmentManager();
        FragmentTransaction transaction = mFragManager.beginTransaction();
        MessageInfo info = new MessageInfo();
        info.setContent(mContent);
        YJMsgFragmentDetail.getInstance().addData(info, this);
        transaction.replace(loadId("gr_personcenter_fragment"), YJMsgFragmentDetail.getInstance());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private RelativeLayout mFragmentLayout;
    private List<MessageInfo> mMsgData;
    private LinearLayout mProgressBar;

    @Override
    public void onClick(View v) {
        // Only the close button is handled.
        if (v == mCloseBtn) {
            dismiss();
        }
    }

    @Override
    public void close() {
        super.dismiss();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyDataChanged(int cmd, Object object) {
        // The visibility changes happen for any cmd, including ones the switch ignores.
        mFragmentLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        switch (cmd) {
            case 204:
                BaseResultBean<List<MessageInfo>> result = (BaseResultBean<List<MessageInfo>>) object;
                // A null result keeps the previous mMsgData, and the detail fragment is still
                // shown.
                if (null != result) {
                    mMsgData = result.data;
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                MessageInfo info = new MessageInfo();
                info.setContent(mContent);
                YJMsgFragmentDetail.getInstance().addData(info, this);
                // The detail page's back button is hidden in this dialog, and the transaction
                // joins the back stack with no name.
                YJMsgFragmentDetail.getInstance().setBackBtnVis(false);
                transaction.replace(loadId("gr_personcenter_fragment"), YJMsgFragmentDetail.getInstance());
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            default:
                break;
        }
    }
}
