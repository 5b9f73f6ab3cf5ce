/*
 * Shows the user-centre layout as a dialog that closes only through its close image: onStart turns
 * off cancelling by outside touch and by the back key, and onClick dismisses only when the clicked
 * view is the close image.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.mobile.R;

public class TestDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout mLayout;
    private Button mBtn;
    private TextView mTv;
    private ImageView mCloseImg;

    @Override
    public String getLayoutId() {
        return "ddy_dialog_layout_usercenter";
    }

    @Override
    public void initView(View view) {
        mLayout = view.findViewById(R.id.ddy_usercenter_home_layout);
        // The layout gets this listener too, so taps on it are consumed but ignored by onClick.
        mLayout.setOnClickListener(this);

        mCloseImg = view.findViewById(R.id.ddy_page_close);
        mCloseImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == mCloseImg) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            getDialog().setCanceledOnTouchOutside(false);//点击屏幕，不退出dialog
            getDialog().setCancelable(false);//是否点击返回键退出
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
