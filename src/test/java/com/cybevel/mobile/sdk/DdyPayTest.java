/*
 * Tests the pay flow and the other player calls. A logged-in player whose device has the pay app
 * installed asks to pay and gets the pay dialog, with an order id issued by the server. Choosing
 * that app opens DdyPayActivity, whose web view loads the pay_url from the intent. Confirming
 * through an HTTP post, followed by the page's JavaScript call, makes the SDK check the order and
 * finish the page. Further cases cover the dialog closed before the order answer, the login and
 * price rules, forced pay anti-addiction, signed role data and the exit dialog.
 */
package com.cybevel.mobile.sdk;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.cybevel.mobile.gamesdk.activity.DdyPayActivity;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.net.httputil.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B7–B9: paying through the web pay page, role data, the exit dialog. */
public class DdyPayTest extends DdyTestSupport {

    /**
     * A complete six-unit order for 60 coins. The extension carries the game's own order
     * reference, which must survive into the SDK's pay params.
     */
    private static DdyPayParams sixYuan() {
        DdyPayParams p = new DdyPayParams();
        p.setPrice(6);
        p.setBuyNum(1);
        p.setCoinNum(60);
        p.setProductId("gem60");
        p.setProductName("60 gems");
        p.setProductDesc("60 gems");
        p.setRoleId("88");
        p.setRoleName("hero");
        p.setRoleLevel(10);
        p.setServerId("5");
        p.setServerName("s5");
        p.setVip("0");
        p.setExtension("cp-order-1");
        return p;
    }

    /** The player confirms on the pay page (what the page's form posts). */
    private static void payOnPage(String orderId) throws Exception {
        // Posting orderid to /pay/confirm on the local server is what marks the order paid. A 200
        // response shows the post was accepted.
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/pay/confirm").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("orderid=" + orderId).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** A logged-in player with Alipay installed asks to pay six yuan: the pay dialog. */
    private DialogFragment alipayDialog() {
        // Installing a package with this name makes the package manager report the pay app as
        // present, which lets the pay dialog offer that option.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        initSdk();
        loginByAccount(newAccount(), "pass1234");
        DdyPlatform.getInstance().sdkPay(activity, sixYuan());
        return dialog("payDialog");
    }

    /** B8 */
    @Test
    public void payThroughAlipayPage() throws Exception {
        DialogFragment pay = alipayDialog();
        // The order id held in DdyConnectSDK's pay params must be the one the server issued last.
        String orderId = DdyConnectSDK.getInstance().getPayParams().getOrderID();
        assertEquals(server.lastOrderId(), orderId);
        assertEquals("cp-order-1", DdyConnectSDK.getInstance().getPayParams().getExtension());

        click(pay, "ddy_pay_zzf_btn");
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        await("pay page opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DdyPayActivity.class.getName(), page.getComponent().getClassName());
        // Building the activity from the captured intent runs its set-up with the same extras,
        // including pay_url.
        DdyPayActivity payActivity = Robolectric.buildActivity(DdyPayActivity.class, page).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) payActivity.findViewById(
                com.cybevel.mobile.gamesdk.util.RUtil.addRID(payActivity, "ddy_web_recharge")));
        assertEquals(page.getStringExtra("pay_url"), web.getLastLoadedUrl());

        payOnPage(orderId);
        ((DdyPayActivity.JavascriptInterfaces) web.getJavascriptInterface("imagelistner")).openImage(null);
        await("order checked", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("paid", server.orderState(orderId));
        assertTrue(payActivity.isFinishing());
    }

    /** The player taps Alipay and closes the pay dialog before the order answer arrives: the pay page opens. */
    @Test
    public void payPageOpensAfterDialogClosed() {
        DialogFragment pay = alipayDialog();
        // performClick is used without any wait, so the close happens while the order request is
        // still pending.
        view(pay, "ddy_pay_zzf_btn").performClick();
        view(pay, "ddy_page_close").performClick();
        // Committing the pending fragment transactions removes the dialog at once. The order
        // answer then finds it already closed, and the pay page must still open.
        activity.getFragmentManager().executePendingTransactions(); // closed before the answer is read
        await("pay page opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DdyPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payNeedsLoginAndAPrice() {
        initSdk();
        DdyPlatform.getInstance().sdkPay(activity, sixYuan());
        // Without a login, sdkPay only shows a toast. lastToast idles the main looper first so
        // that a posted toast is visible.
        assertEquals("用户未登录", lastToast());
        loginByAccount(newAccount(), "pass1234");
        DdyPayParams free = sixYuan();
        // A price of 0 is refused with a parameter-error toast, and no pay dialog is shown.
        free.setPrice(0);
        DdyPlatform.getInstance().sdkPay(activity, free);
        assertEquals("下单参数错误", lastToast());
        assertFalse(showing("payDialog"));
    }

    /** Forced anti-addiction for pay: an unverified player is told and no order is made. */
    @Test
    public void unverifiedPlayerCannotOrderWhenPayIsForced() {
        server.setAntiAddiction(1, 3, 0);
        initSdk();
        loginByAccount(newAccount(), "pass1234");
        String before = server.lastOrderId();
        // The pay policy reaches the SDK asynchronously, so the test waits until fcm_pay reads 3
        // before paying.
        await("pay policy", () -> com.cybevel.mobile.sdk.status.DdyBaseInfo.fcm_pay == 3);
        DdyPlatform.getInstance().sdkPay(activity, sixYuan());
        click(dialog("tipsDialog"), "ddy_fcm_tips_cancel_btn");
        // An unchanged last order id proves no order request was made.
        assertEquals(before, server.lastOrderId());
        DdyPlatform.getInstance().sdkPay(activity, sixYuan()); // not stuck "ordering"
        assertTrue(showing("tipsDialog"));
    }

    /** B9: role data reaches the role server, signed md5(appid + time + channel). */
    @Test
    public void submitRoleData() {
        initSdk();
        loginByAccount(newAccount(), "pass1234");
        // The baseline count lets the await detect exactly one new role report.
        int before = server.requestCount("/getUserInfo.php");
        DdyPlatform.getInstance().sdkSubmitExtendData(activity, role(2));
        await("role data", () -> server.requestCount("/getUserInfo.php") == before + 1);
        Map<String, String> sent = server.lastRequest("/getUserInfo.php");
        assertEquals("hero", sent.get("roleName"));
        assertEquals(String.valueOf(game.token.getUserID()), sent.get("userid"));
        // The signature is the MD5 of the app id, the sent time and the channel id joined with no
        // separators. 1001 and 67 are the ids this setup uses.
        assertEquals(MD5.getMD5String("1001" + sent.get("time") + "67"), sent.get("sign"));
        assertTrue(DdyConnectSDK.getInstance().isEnterGame());
    }

    @Test
    public void roleDataNeedsLogin() {
        initSdk();
        int before = server.requestCount("/getUserInfo.php");
        DdyPlatform.getInstance().sdkSubmitExtendData(activity, role(2));
        await("nothing sent", () -> true);
        assertEquals(before, server.requestCount("/getUserInfo.php"));
        // Without a login, nothing is sent and no role info is stored.
        assertNull(DdyConnectSDK.getInstance().getRoleInfoParams());
    }

    /** B7 */
    @Test
    public void exitDialogTellsTheGame() {
        initSdk();
        DdyPlatform.getInstance().sdkExit(activity);
        // The exit dialog is looked up by its tag; confirming it must call the game's exit
        // callback.
        click(dialog("退出确认"), "ddy_exit_confirm_btn");
        assertTrue(game.exited);
    }

    /**
     * Idles the main looper before reading, so a toast posted from a callback has been shown.
     */
    private static String lastToast() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }
}
