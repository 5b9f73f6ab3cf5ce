/*
 * Shows an official-account name and its QR image, and lets the user copy the name. putArgs stores
 * the name, QR address and game id in the fragment arguments, which getContentView reads while
 * building the view, so putArgs must be called before the dialog is shown. Building the view also
 * records the show time for that game id and loads the QR image into its image view.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

public class MHGzhDialogFragment extends YJBaseDialogFragment implements
        View.OnClickListener {

    private static final String TAG = "YJMsgDialogFragment";
    private ImageView mCloseBtn; // 关闭按钮
    private TextView copyGzh;
    private ImageView gzhImg;
    private TextView gzhName;
    private static final String GZH_NAME = "mh_gzh_name";
    private static final String GZH_QRCODE = "mh_gzh_qrcode";
    private static final String GAME_ID = "mh_game_id";
    private String wxGzhName = "";
    private String wxQRCode;
    private int gameId;

    @Override
    public void onStart() {
        super.onStart();
        resetWindowSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void putArgs(String name, String qrcode, int gameId) {
        Bundle args = new Bundle();
        args.putString(GZH_NAME, name);
        args.putString(GZH_QRCODE, qrcode);
        args.putInt(GAME_ID, gameId);
        this.setArguments(args);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(getSDKTheme().gzhLayout()), container);
        setTitleText(view, loadString("mh_title_gzh_text"));
        wxGzhName = getArguments().getString(GZH_NAME);
        wxQRCode = getArguments().getString(GZH_QRCODE);
        gameId = getArguments().getInt(GAME_ID);
        // Runs on every view creation, so re-creating the view updates the stored time again.
        YJSharePreferences.updateLastShowMenuTime(getActivity(), gameId);
        mCloseBtn = (ImageView) getCloseButton(view, getArguments(KEY_BUTTON, DialogInterface.BUTTON_NEGATIVE).intValue());
        copyGzh = (TextView) view.findViewById(loadId("mh_gzh_copy"));
        gzhImg = (ImageView) view.findViewById(loadId("mh_gzh_img"));
        gzhName = (TextView) view.findViewById(loadId("mh_gzh_name"));
        copyGzh.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        showLogo(view, !isHideLogo()); // 显示logo
        Log.i(TAG, "onCreateView");
        gzhName.setText(wxGzhName);
        Utils.downLoadImage(getActivity(), wxQRCode, gzhImg, 0);
        // Touches outside the dialog don't cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        updateWindowGravity();

        return view;

    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        } else if (v == copyGzh) {
            // Copies the name to the clipboard, shows a toast and then calls Utils.openWechat; the
            // dialog itself stays open.
            Utils.copyGzhClipBoard(getActivity(), wxGzhName);
            ToastUtils.toastShow(getActivity(), "已复制公众号至剪切板");
            Utils.openWechat(getActivity());
        }
    }

    @Override
    public void close() {
        super.dismiss();
    }

}
