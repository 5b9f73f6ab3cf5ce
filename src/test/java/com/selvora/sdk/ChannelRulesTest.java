/*
 * Tests PromotionExtComponent on its own, with dynamic proxies for its presenter, connector and
 * UI. Every doRequest is answered inside the call with the next object queued in answers, and its
 * request name is logged in requests. Each test therefore queues the reply a step needs before
 * calling beforePay or handleExtensionAction. It then checks the payment type, the pay dialog's
 * rows and actions, or how many requests went out.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.ActivityIndexBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.dialog.YJPayDialog;
import com.selvora.sdk.entity.SupportBalanceBean;
import com.selvora.theme.YJThemeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pay-type and balance rules of the channel's pay and wallet, with the server's answers given directly. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {
    /**
     * Replies are used in queue order; poll gives null when the queue is empty, and that null is
     * what the component receives, as in the no-reply balance case.
     */
    private final LinkedList<Object> answers = new LinkedList<>();
    private final List<String> requests = new ArrayList<>();

    /** A promotion component joined to a connector that answers each request with the next queued answer. */
    private PromotionExtComponent promotion() {
        IConnector connector = (IConnector) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IConnector.class},
                (proxy, method, args) -> {
                    // Only doRequest does work: args[0] is the request name and args[2] the
                    // callback. The callback runs before doRequest returns, so the component sees
                    // its reply synchronously; every other method returns null.
                    if (method.getName().equals("doRequest")) {
                        requests.add((String) args[0]);
                        ((RequestCallback) args[2]).onRequestFinished((String) args[0], answers.poll());
                    }
                    return null;
                });
        LoginResultBean user = new LoginResultBean();
        // openConnection gives the connector, getUserInfo always the same empty LoginResultBean,
        // any int-returning method 2001, and every other method null.
        IPresenter presenter = (IPresenter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IPresenter.class},
                (proxy, method, args) -> method.getName().equals("openConnection") ? connector
                        : method.getName().equals("getUserInfo") ? user
                        : method.getReturnType() == int.class ? 2001 : null);
        PromotionExtComponent component = new PromotionExtComponent();
        component.init(presenter, null);
        // Methods returning boolean get false, because a null result could not be unboxed; all
        // others get null.
        component.setSDKUI((IUI) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IUI.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));
        return component;
    }

    private static SupportBalanceBean balance(int ret, boolean support, String amount) {
        SupportBalanceBean bean = new SupportBalanceBean();
        bean.ret = ret;
        bean.data = new SupportBalanceBean.Data();
        bean.data.support = support;
        bean.data.balance = amount;
        return bean;
    }

    /** Balance payment (type 101) is offered only when the server allows it; the pay screen opens in every case. */
    @Test
    public void balanceOfferedOnlyWhenServerAllows() {
        // Only ret 1 with support true yields type 101. support false, ret 0 or no reply (null)
        // each leave type 0, and in every case the pay callback still runs.
        Object[][] cases = {{balance(1, true, "12.50"), 101}, {balance(1, false, "12.50"), 0}, {balance(0, true, "12.50"), 0}, {null, 0}};
        for (Object[] c : cases) {
            // A fresh component per case keeps an earlier case's payment type from carrying over.
            PromotionExtComponent component = promotion();
            answers.add(c[0]);
            boolean[] payScreen = {false};
            component.beforePay(null, new YJPayParams(), () -> payScreen[0] = true);
            assertTrue(payScreen[0]);
            assertEquals(c[1], component.getPaymentType());
        }
    }

    /** The chooser offers the pay types the pay-type reply leaves on, plus the balance row; each tap sends its pay action. */
    @Test
    public void payChooserOffersAllowedTypes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YJThemeFactory.create(null, activity);
        PromotionExtComponent component = promotion();
        // beforePay consumes this reply first, so the component already knows the balance is
        // allowed and what it is when the dialog builds its rows.
        answers.add(balance(1, true, "8.00"));
        component.beforePay(activity, null, () -> null);
        YJPayParams params = new YJPayParams();
        params.setOrderID("Y1");
        // Flags of 1 hide the wx and upmp rows, leaving alipay and balance.
        params.setHideWx(1);
        params.setHideUpmp(1);
        YJPayDialog dialog = new YJPayDialog(activity, params, component);
        List<String> sent = new ArrayList<>();
        dialog.setActionListener((IActionListener) (action, container, args) ->
                sent.add(action + ":" + (args == null ? "" : args.getString("ActionCode.Argument.payType"))));
        dialog.show();
        // Runs the main looper's queued work so the dialog's layout is settled before visibility
        // is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(view(dialog, "yj_pay_alipay_layout").isShown());
        assertFalse(view(dialog, "yj_pay_wx_layout").isShown());
        assertFalse(view(dialog, "yj_pay_upmp_layout").isShown());
        assertEquals("余额(8.00元)", ((TextView) view(dialog, "yj_pay_ext_desc")).getText().toString());
        view(dialog, "yj_pay_alipay_layout").performClick();
        view(dialog, "yj_pay_ext_layout").performClick();
        view(dialog, "gr_dialog_title_bar_button_right").performClick();
        // Three taps give three actions: 301 with payType alipay, 401 with balance type 101, and
        // 503 from the title bar's right button, whose null args print as empty.
        assertEquals("[301:alipay, 401:101, 503:]", sent.toString());
    }

    private static View view(YJPayDialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    /** The wallet tip is asked for only when the activity answer carries data with a tips_url. */
    @Test
    public void walletTipNeedsTipsUrl() {
        // The cases are no data, an empty tips_url and a set one; only the last adds the tip
        // request to the activity request, giving 2 requests instead of 1.
        String[] tips = {null, "", "127.0.0.1:1/tips"};
        int[] expected = {1, 1, 2};
        for (int i = 0; i < tips.length; i++) {
            PromotionExtComponent component = promotion();
            requests.clear();
            ActivityIndexBean index = new ActivityIndexBean();
            index.ret = 1;
            if (tips[i] != null) {
                index.data = new ActivityIndexBean.DataBean();
                // new String gives an instance distinct from the interned literal, so the empty
                // case is treated as empty only if the component tests content rather than
                // comparing with ==.
                index.data.tips_url = new String(tips[i]);
            }
            answers.add(index);
            component.handleExtensionAction(30007, null, new Bundle());
            assertEquals(tips[i], expected[i], requests.size());
            // Drops any reply left unused so the next case starts with an empty queue.
            answers.clear();
        }
    }
}
