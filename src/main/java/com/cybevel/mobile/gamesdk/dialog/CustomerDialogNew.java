/*
 * Lists the contact options held in DdyBaseInfo.gCustomerObj and acts on the one the user taps.
 * initView shows a row for each option that has a value, adds that value to the row's label and
 * hides the other rows. onClick then does one of these: opens DdyCommomWebActivity, opens a link
 * or copies a value to the clipboard, starts the dialer, or shows OfficialAccountDialog.
 * mCustomerData is read once, when the fragment object is created, so a dialog that already exists
 * does not see a later reassignment of gCustomerObj.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.mobile.gamesdk.activity.DdyCommomWebActivity;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.model.CustomerBean;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

@SuppressLint("ValidFragment")
public class CustomerDialogNew extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Must be non-null by the time initView runs, because every row test calls its getters.
     */
    CustomerBean.DataBean mCustomerData = DdyBaseInfo.gCustomerObj;

    private ImageView mCloseImg;
    private LinearLayout mLayoutPhone, mLayoutQQ, mLayoutQQGroup, mLayoutGzh, mLayoutOnline;
    private TextView mPhoneTv, mQQTv, mQQGroupTv, mGzhTv;

    @Override
    public String getLayoutId() {
        return "ddy_dialog_my_customer_new";
    }

    @Override
    public void initView(View view) {
        mCloseImg = (ImageView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_page_close"));
        mCloseImg.setOnClickListener(this);

        mLayoutPhone = (LinearLayout) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_phone"));
        mLayoutPhone.setOnClickListener(this);
        mPhoneTv = (TextView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_phone_tv"));
        // A row is hidden when its value is empty or the text "0"; otherwise the value is added to
        // the label, so a label "A" with the value "123" reads "A : 123".
        if (TextUtils.isEmpty(mCustomerData.getKft()) || mCustomerData.getKft().equals("0")) {
            mLayoutPhone.setVisibility(View.GONE);
        } else {
            mPhoneTv.setText(mPhoneTv.getText().toString() + " : " + mCustomerData.getKft());
        }

        mLayoutQQGroup = (LinearLayout) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_qqgroup"));
        mLayoutQQGroup.setOnClickListener(this);
        mQQGroupTv = (TextView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_qqgroup_tv"));
        // The group row follows the same empty-or-"0" rule with getKfg_group.
        if (TextUtils.isEmpty(mCustomerData.getKfg_group()) || mCustomerData.getKfg_group().equals("0")) {
            mLayoutQQGroup.setVisibility(View.GONE);
        } else {
            mQQGroupTv.setText(mQQGroupTv.getText().toString() + " : " + mCustomerData.getKfg_group());
        }

        mLayoutGzh = (LinearLayout) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_gzh"));
        mLayoutGzh.setOnClickListener(this);
        mGzhTv = (TextView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_gzh_tv"));
        // This row needs both a name and a URL; unlike the other rows it counts "0" as a value and
        // leaves its label unchanged.
        if (TextUtils.isEmpty(mCustomerData.getGzh_name()) || TextUtils.isEmpty(mCustomerData.getGzh_url())) {
            mLayoutGzh.setVisibility(View.GONE);
        }

        mLayoutQQ = (LinearLayout) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_qq"));
        mLayoutQQ.setOnClickListener(this);
        mQQTv = (TextView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_qq_tv"));
        // The kfq row follows the same empty-or-"0" rule.
        if (TextUtils.isEmpty(mCustomerData.getKfq()) || mCustomerData.getKfq().equals("0")) {
            mLayoutQQ.setVisibility(View.GONE);
        } else {
            mQQTv.setText(mQQTv.getText().toString() + " : " + mCustomerData.getKfq());
        }

        mLayoutOnline = (LinearLayout) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_customer_online"));
        mLayoutOnline.setOnClickListener(this);
        // The online row only needs a non-empty getContactURL.
        if (TextUtils.isEmpty(mCustomerData.getContactURL())) {
            mLayoutOnline.setVisibility(View.GONE);
        }


        TwReportUtil.getInstantce().ods_sdk_step_log(540);
    }

    @Override
    public void onClick(View view) {
        if (view == mCloseImg) {
            dismiss();
        } else if (view == mLayoutOnline) {
            try {
                // Passes the address to DdyCommomWebActivity in the "url" extra; any exception
                // while starting it, including a null activity, shows the toast instead.
                getActivity().startActivity(new Intent(mContext, DdyCommomWebActivity.class).putExtra("url",mCustomerData.getContactURL()));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(getActivity(), "浏览器版本过低，无法打开在线客服！");
            }
        } else if (mLayoutQQ == view) {
            // A non-empty kfq_url that is not all digits counts as a link and is opened with
            // ACTION_VIEW. An empty or all-digit value, such as "12345", goes to the else branch,
            // which copies getKfq (not kfq_url) to the clipboard.
            if (!TextUtils.isEmpty(mCustomerData.getKfq_url()) && !mCustomerData.getKfq_url().matches("[0-9]+")) {
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + mCustomerData.getKfq_url())));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(getActivity(), "未安装手Q或安装的版本不支持");
                }
            } else {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("kkk", mCustomerData.getKfq());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getActivity(), "QQ复制成功！", Toast.LENGTH_SHORT).show();
            }
        } else if (mLayoutPhone == view) {
            try {
                // ACTION_DIAL only fills in the number in the dialer and places no call; if
                // starting it throws, the catch copies the number to the clipboard instead.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mCustomerData.getKft()));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(dialIntent);
            } catch (Exception e) {
                e.printStackTrace();

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("phone", mCustomerData.getKft());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getActivity(), "电话号码复制成功！", Toast.LENGTH_SHORT).show();
            }
        } else if (mLayoutGzh == view) {
            // Opens a new OfficialAccountDialog with the same name and URL that initView required,
            // shown through the activity's framework FragmentManager.
            OfficialAccountDialog dialog = new OfficialAccountDialog();
            dialog.setData(mCustomerData.getGzh_name(), mCustomerData.getGzh_url());
            dialog.show(getActivity().getFragmentManager(), "OfficialAccountDialog");
        } else if (mLayoutQQGroup == view) {

            // Uses the same link-or-copy rule as the kfq row, testing kfg_group_url and copying
            // getKfg_group.
            if (!TextUtils.isEmpty(mCustomerData.getKfg_group_url()) && !mCustomerData.getKfg_group_url().matches("[0-9]+")) {
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + mCustomerData.getKfg_group_url())));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(getActivity(), "未安装手Q或安装的版本不支持");
                }
            } else {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("kkk", mCustomerData.getKfg_group());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getActivity(), "QQ群复制成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
