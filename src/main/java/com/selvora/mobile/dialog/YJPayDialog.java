/*
 * Lets the player pick how to pay for one order. setupView fills in the product name and price,
 * shows or hides each pay row, and routes every row and the close button to onClick. A row click
 * sends an action code through sendAction with the order ID and a pay-type string in a Bundle,
 * while the close button sends 503 with no arguments. The answer to codes 300 to 302 comes back in
 * notifyDataChanged, which either shows a failure toast or starts YJWebReActivity with the pay URL
 * and closes this dialog.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.base.IExtensionComponent;
import com.selvora.game.sdk.net.model.RechargeWebJavaBean;
import com.selvora.mobile.activity.YJWebReActivity;

/**
 * Pay-type chooser. Alipay (301), WeChat (300) and union pay (302) ask for a pay page, which opens
 * in YJWebReActivity; the extension's payment (e.g. balance, 101) goes as 401. Closing it asks
 * for the quit-pay reason (503).
 */
public class YJPayDialog extends YJBaseDialog implements View.OnClickListener {
    private final YJPayParams payParams;
    private final IExtensionComponent extension;
    private View closeView, alipayView, wxView, upmpView, extView;

    public YJPayDialog(Activity activity, YJPayParams payParams, IExtensionComponent extension) {
        super(activity);
        this.payParams = payParams;
        this.extension = extension;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout(null));
    }

    @Override
    protected void setupView(View view) {
        setTitleText(getString("yj_title_pay_text"));
        // The close button comes from the base class under DialogInterface.BUTTON_NEGATIVE. Its
        // listener is replaced at the end of setupView, so its click lands in onClick.
        closeView = getCloseButton(view, DialogInterface.BUTTON_NEGATIVE);
        ((TextView) view.findViewById(loadId("yj_pay_product_name"))).setText(payParams.getProductName());
        ((TextView) view.findViewById(loadId("yj_pay_price"))).setText(payParams.getPrice() + "元");
        // Only a hide flag of exactly 1 hides a row; any other value, 0 included, shows it.
        alipayView = payRow(view, "yj_pay_alipay_layout", payParams.getHideAlipay() != 1);
        wxView = payRow(view, "yj_pay_wx_layout", payParams.getHideWx() != 1);
        upmpView = payRow(view, "yj_pay_upmp_layout", payParams.getHideUpmp() != 1);
        // The extension row shows only when an extension exists and reports a non-zero payment
        // type. Its icon and text are filled only while the row is visible, so a null extension is
        // never read.
        extView = payRow(view, "yj_pay_ext_layout", extension != null && extension.getPaymentType() != 0);
        if (extView.getVisibility() == View.VISIBLE) {
            ((ImageView) view.findViewById(loadId("yj_pay_ext_icon"))).setImageResource(loadDrawable(extension.getPaymentIcon()));
            ((TextView) view.findViewById(loadId("yj_pay_ext_desc"))).setText(extension.getPaymentDesc());
        }
        closeView.setOnClickListener(this);
    }

    /**
     * Every row gets this dialog as its click listener, hidden ones included.
     */
    private View payRow(View root, String id, boolean show) {
        View row = root.findViewById(loadId(id));
        row.setVisibility(show ? View.VISIBLE : View.GONE);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            sendAction(503, null);
            return;
        }
        // Every pay choice carries the same order ID. The close path above returns before this
        // bundle is built.
        Bundle args = new Bundle();
        args.putString("ActionCode.Argument.order", payParams.getOrderID());
        if (v == alipayView) {
            args.putString("ActionCode.Argument.payType", YJWebReActivity.BACKGROUND_ALIPAY);
            sendAction(301, args);
        } else if (v == wxView) {
            args.putString("ActionCode.Argument.payType", YJWebReActivity.BACKGROUND_WX);
            sendAction(300, args);
        } else if (v == upmpView) {
            args.putString("ActionCode.Argument.payType", YJWebReActivity.BACKGROUND_UPMP);
            sendAction(302, args);
        } else if (v == extView) {
            // The extension's numeric payment type travels as a string.
            args.putString("ActionCode.Argument.payType", String.valueOf(extension.getPaymentType()));
            sendAction(401, args);
        }
    }

    /**
     * The pay page answer of 300-302: with a pay_url it opens the page and this dialog closes.
     */
    @Override
    public void notifyDataChanged(int action, Object data) {
        // Any other code, such as the answer to 401, is ignored here.
        if (action < 300 || action > 302) {
            return;
        }
        RechargeWebJavaBean bean = (RechargeWebJavaBean) data;
        if (bean == null || TextUtils.isEmpty(bean.pay_url)) {
            // The server's msg is shown when present. With no bean, or no msg, a fixed retry text
            // is shown instead.
            ToastUtils.toastShow(getActivity(), bean == null || TextUtils.isEmpty(bean.msg) ? "提交数据失败，请重新下单" : bean.msg);
            return;
        }
        // The page background follows the action code: 301 picks Alipay, 300 WeChat, and anything
        // else in range (302) union pay.
        String bg = action == 301 ? YJWebReActivity.BACKGROUND_ALIPAY
                : action == 300 ? YJWebReActivity.BACKGROUND_WX : YJWebReActivity.BACKGROUND_UPMP;
        Intent intent = new Intent(getActivity(), YJWebReActivity.class);
        intent.putExtra(YJWebReActivity.EXTRA_PAY_URL, bean.pay_url);
        // The order ID in the answer wins, and an empty one falls back to the ID this dialog was
        // opened with.
        intent.putExtra(YJWebReActivity.EXTRA_ORDER_ID, TextUtils.isEmpty(bean.orderid) ? payParams.getOrderID() : bean.orderid);
        intent.putExtra(YJWebReActivity.EXTRA_BACKGROUND, bg);
        getActivity().startActivity(intent);
        close();
    }
}
