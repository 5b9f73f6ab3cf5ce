/*
 * Runs the channel plug-in's flows on Robolectric the way the H5 shell drives them. Each test gets
 * a Channel from start or loggedIn, calls YJAPI with its activity, and then passes a condition to
 * settle or tap so the UI and the StubServer can reach the expected state. Results are read from
 * the Channel's token and pay fields, from the StubServer's accounts and orders, and from the
 * static EVENTS list of the TurboAgent stub. Because that list and StubServer.get() are shared,
 * tests count reports before and after a step and each uses its own account name.
 */
package com.selvora.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.monitor.log.TurboAgent;
import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.mobile.activity.YJWebReActivity;
import com.selvora.sdk.activity.YJShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel plug-in's jobs through YJAPI, as the H5 shell calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /**
     * EVENTS is a static list that outlives each test, so it is emptied first; otherwise reports
     * from an earlier test would satisfy the contains checks or shift the counts below.
     */
    @Before
    public void clearReports() {
        TurboAgent.EVENTS.clear();
    }

    /** C1-C3, C19: the channel reports its start; a guest account from the login dialog is registered to the channel and logged in, then shown with its password. */
    @Test
    public void guestLoginReportsRegister() {
        Channel c = Channel.start(null, null);
        // The TurboAgent stub records init as appId, appName and channel, adding an oaid= part
        // only when an OAID proxy is set. This exact string therefore means app id 30001, name
        // pelrovio-ks, channel 91duoyu and no proxy.
        assertTrue(TurboAgent.EVENTS.contains("init 30001 pelrovio-ks 91duoyu"));

        YJAPI.getInstance().login(c.activity);
        assertTrue(c.settle(() -> Channel.byId("yj_tv_login_guest") != null, 15000));
        // Counted before the tap so the check below sees exactly one new register report from the
        // guest login, whatever start or the dialog reported earlier.
        int registered = Collections.frequency(TurboAgent.EVENTS, "register");
        c.tap(Channel.byId("yj_tv_login_guest"), () -> c.token != null);

        assertTrue(c.token.isSuc());
        assertNotNull(StubServer.get().account(c.token.getUsername()));
        assertEquals(registered + 1, Collections.frequency(TurboAgent.EVENTS, "register"));
        assertTrue(c.settle(() -> Channel.byId("yj_tv_show_account") != null, 5000));
        assertEquals(c.token.getUsername(), ((TextView) Channel.byId("yj_tv_show_account")).getText().toString());
        assertEquals(StubServer.get().account(c.token.getUsername()).get("pwd"), ((TextView) Channel.byId("yj_tv_show_password")).getText().toString());
    }

    /** C9, C19: the pay chooser opens the alipay page; paid there, the return checks the order, the game gets -153 and the channel the price. */
    @Test
    public void payThroughAlipayPage() throws Exception {
        Channel c = Channel.loggedIn("ksbuyer01");
        YJPayParams params = sixYuan();
        YJAPI.getInstance().pay(c.activity, params);
        assertTrue(c.settle(() -> Channel.find("支付宝支付") != null, 15000));

        Channel.find("支付宝支付").performClick();
        // The lambda cannot assign a local, so the intent goes into a one-slot array.
        // getNextStartedActivity removes the intent it returns, so the intent must be kept on the
        // first non-null answer.
        Intent[] page = new Intent[1];
        c.settle(() -> (page[0] = shadowOf(c.activity.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(YJWebReActivity.class.getName(), page[0].getComponent().getClassName());
        String orderId = page[0].getStringExtra("order_id");
        assertEquals("alipay", page[0].getStringExtra("bg"));

        // Robolectric does not launch started activities itself, so the pay page is built by hand
        // from the captured intent.
        YJWebReActivity payPage = Robolectric.buildActivity(YJWebReActivity.class, page[0]).setup().get();
        // Posting the order id to the stub server's confirm endpoint stands in for paying at the
        // provider, before the page is closed.
        HttpURLConnection bank = (HttpURLConnection) new URL(StubServer.get().origin() + "/pay/confirm").openConnection();
        bank.setDoOutput(true);
        try (OutputStream out = bank.getOutputStream()) {
            out.write(("orderid=" + orderId).getBytes("UTF-8"));
        }
        assertEquals(200, bank.getResponseCode());
        // The close button's id is looked up by name at run time; clicking it starts the return
        // that checks the order and calls back with the pay result.
        payPage.findViewById(payPage.getResources().getIdentifier("gr_web_recharge_close", "id", payPage.getPackageName())).performClick();

        assertTrue(c.settle(() -> c.pay != null, 10000));
        // sixYuan sets no order id, so a match here means the SDK wrote the order id from the
        // intent into the params object passed to pay.
        assertEquals(orderId, params.getOrderID());
        assertEquals(Integer.valueOf(-153), c.pay);
        // The price 6 reaches TurboAgent.onPay as a double, which the stub prints as 6.0.
        assertTrue(TurboAgent.EVENTS.contains("pay 6.0"));
    }

    /** C9: role levels fill the wallet; the pay chooser offers its balance, which pays the order and tells the game. */
    @Test
    public void payFromWalletBalance() {
        Channel c = Channel.loggedIn("ksbalance01");
        // A data-type-2 submit at level 10 comes before pay; the balance row is then expected to
        // read 10.00 yuan.
        YJAPI.getInstance().submitExtendData(c.activity, role(2, 10));
        YJAPI.getInstance().pay(c.activity, sixYuan());
        assertTrue(c.settle(() -> Channel.find("余额(10.00元)") != null, 15000));

        assertTrue(c.tap(Channel.byId("yj_pay_ext_layout"), () -> c.pay != null));
        assertEquals(Integer.valueOf(-153), c.pay);
        assertEquals("paid", StubServer.get().orderState(StubServer.get().lastOrderId()));
    }

    /**
     * Built fresh for each call, since pay writes the order id back into the params object.
     */
    private static YJPayParams sixYuan() {
        YJPayParams params = new YJPayParams();
        params.setPrice(6);
        params.setProductId("p6");
        params.setProductName("60钻石");
        params.setProductDesc("60钻石");
        params.setBuyNum(1);
        params.setServerId("1");
        params.setServerName("s1");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setRoleLevel(3);
        params.setExtension("ext");
        return params;
    }

    /**
     * C17: with a server chosen and no role yet, the float menu's wallet item opens the red-packet page, which a failed
     * picture leaves shown; its link asks to update the real name, which the update dialog verifies at the server.
     */
    @Test
    public void walletUpdateInfoVerifiesRealName() throws Exception {
        Channel c = Channel.loggedIn("ksreal01");
        YJUserExtraData server = role(1, 1);
        // With the role id cleared, the data names a server but no role, which is the case in
        // which the wallet item opens the red-packet page.
        server.setRoleID(null);
        YJAPI.getInstance().submitExtendData(c.activity, server);
        c.tap(Channel.find("菜单"), () -> Channel.find("钱包") != null);
        assertTrue(c.tap(Channel.find("钱包"), () -> Channel.byId("dy_promotion_webview") != null));
        WebView page = (WebView) Channel.byId("dy_promotion_webview");
        assertEquals(StubServer.get().origin() + "/wallet?user_name=ksreal01", shadowOf(page).getLastLoadedUrl());
        // A proxy request for a picture: getUrl gives a missing image path and every other method
        // answers false. isForMainFrame is therefore false, so the error concerns a sub-resource,
        // not the page itself.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl")
                        ? Uri.parse(StubServer.get().origin() + "/img/missing.png") : false);
        shadowOf(page).getWebViewClient().onReceivedError(page, picture, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "not found"; }
        });
        assertTrue(page.isShown());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "pelrovio://" + StubServer.get().origin().substring(7) + "/wallet");
        Intent intent = shadowOf(c.activity.getApplication()).getNextStartedActivity();
        // resolveActivity is used because the started intent may name an action rather than a
        // class; it must resolve to YJShowActivity.
        assertEquals(YJShowActivity.class.getName(), intent.resolveActivity(c.activity.getPackageManager()).getClassName());
        YJShowActivity wallet = Robolectric.buildActivity(YJShowActivity.class, intent).setup().get();
        Object js = shadowOf((WebView) wallet.findViewById(wallet.getResources().getIdentifier("yj_web_view", "id", wallet.getPackageName())))
                .getJavascriptInterface("AndroidWalletJS");
        // updateInfo is reached by reflection with setAccessible, as a page script would call it
        // through AndroidWalletJS. Argument 2 must open the dialog with a real-name field and no
        // phone field.
        Method updateInfo = js.getClass().getDeclaredMethod("updateInfo", int.class);
        updateInfo.setAccessible(true);
        updateInfo.invoke(js, 2);
        assertTrue(c.settle(() -> Channel.byId("hx_et_update_realname") != null, 10000));
        assertNull(Channel.byId("hx_et_update_phone"));

        ((EditText) Channel.byId("hx_et_update_realname")).setText("张三");
        ((EditText) Channel.byId("hx_et_update_idcard")).setText("110101199001011234");
        // The dialog is done when its real-name field is gone; the server must then hold the
        // submitted name as truename.
        c.tap(Channel.byId("hx_btn_update_submit"), () -> Channel.byId("hx_et_update_realname") == null);
        assertEquals("张三", StubServer.get().account("ksreal01").get("truename"));
    }

    /** C19: role data reaches the channel report once per submit; create role and level up are reported. */
    @Test
    public void roleDataReachesChannelOnce() {
        Channel c = Channel.loggedIn("ksrole01");
        // Data type 2 must give one create_role report with the role name, and type 4 one
        // upgrade_role report with the level. Counts of exactly 1 catch a submit that is reported
        // twice.
        YJAPI.getInstance().submitExtendData(c.activity, role(2, 1));
        YJAPI.getInstance().submitExtendData(c.activity, role(4, 2));

        assertEquals(1, Collections.frequency(TurboAgent.EVENTS, "create_role hero"));
        assertEquals(1, Collections.frequency(TurboAgent.EVENTS, "upgrade_role 2"));
    }

    private static YJUserExtraData role(int type, int level) {
        YJUserExtraData role = new YJUserExtraData();
        role.setDataType(type);
        role.setServerID("1");
        role.setServerName("s1");
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setRoleLevel(level);
        role.setMoneyNum("0");
        return role;
    }
}
