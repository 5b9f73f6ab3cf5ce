/*
 * Drives H5MainActivity under Robolectric the way a player and the game page would. Each test
 * starts from H5Launcher's fresh login dialog and logs in through that dialog against StubServer.
 * It then calls the page's JavaScript bridge directly. Results are read from the WebView's URL,
 * the view tree, toasts, started intents and services, and the request counts StubServer keeps.
 * The before and after methods bracket every test, so a test's own waits only cover its job.
 */
package com.pelrovio.mobile.yjsdk;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.baidu.mobads.action.BaiduAction;
import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.net.service.HeartBeatService;
import com.selvora.mobile.activity.YJWebReActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 shell's jobs A1–A7, each from the program's start, called the way the game page calls them. */
@RunWith(RobolectricTestRunner.class)
public class H5MainActivityTest {
    private ActivityController<H5MainActivity> controller;
    private H5MainActivity activity;

    @Before
    public void start() {
        // The controller is kept so teardown and the lifecycle test can move the activity through
        // pause, resume, stop and destroy.
        controller = H5Launcher.start();
        activity = controller.get();
        assertNotNull("A1: the login dialog shows", H5Launcher.find("yj_btn_login"));
    }

    @After
    public void closeTheApp() {
        // A condition that never holds makes this wait last its whole 1000 ms, so posted work can
        // finish before the activity is destroyed.
        H5Launcher.settle(activity, () -> false, 1000);
        controller.pause().stop().destroy();
    }

    @Test
    public void loginLoadsTheGamePageWithTheVerifiedToken() {
        login("h5login01");
        String url = webView().getUrl();
        // The game URL must begin at StubServer's origin with the skip-login path, with uid as its
        // first parameter, and must carry appid 1001 and end with logotype=1.
        assertTrue(url, url.startsWith(StubServer.get().origin() + "/h5/login_skip.php?uid="));
        assertTrue(url, url.contains("&appid=1001&sessionid=") && url.endsWith("&logotype=1"));
        assertNull("the loading dialog is closed", H5Launcher.findText("正在登陆游戏服务器"));
        // Robolectric records loadUrl but loads no page, so the test takes the platform WebView
        // behind the SDK view and fires its client's onPageFinished itself. The background is
        // checked only after that call.
        android.webkit.WebView page = (android.webkit.WebView) webView().getView();
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        H5Launcher.settle(activity, () -> false, 1000);
        assertEquals("the background has faded out", View.GONE, activity.findViewById(R.id.background).getVisibility());
    }

    @Test
    public void payFromThePageReachesAPaidOrderAndTellsTheGame() throws Exception {
        login("h5pay01");
        // Order requests are counted before the bad pay, so the count can prove the bad pay sent
        // nothing.
        int orders = StubServer.get().requestCount("/pay/sdk/getOrderID.php");
        // The first argument "x" is not a number, so this call must be dropped before any order
        // request goes out.
        page().pay("x", "60", "ext", "6", "p6", "60钻石", "60钻石", "r1", "3", "hero", "1", "s1", "0");
        H5Launcher.settle(activity, () -> false, 500);
        assertEquals("a bad number drops the pay", orders, StubServer.get().requestCount("/pay/sdk/getOrderID.php"));

        page().pay("1", "60", "ext", "6", "p6", "60钻石", "60钻石", "r1", "3", "hero", "1", "s1", "0");
        // A pay-choice dialog must appear within 15 s. On timeout, describe() puts what is on
        // screen into the failure message.
        assertTrue(H5Launcher.describe(), H5Launcher.settle(activity, () -> H5Launcher.findText("支付宝支付") != null, 15000));
        H5Launcher.findText("支付宝支付").performClick();
        // A one-element array lets the lambda below keep the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] pageIntent = new Intent[1];
        // Each check takes one started activity off the queue until one targets YJWebReActivity.
        // Intents for other activities are passed over.
        H5Launcher.settle(activity, () -> (pageIntent[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null
                && pageIntent[0].getComponent() != null
                && YJWebReActivity.class.getName().equals(pageIntent[0].getComponent().getClassName()), 10000);
        YJWebReActivity payPage = Robolectric.buildActivity(YJWebReActivity.class, pageIntent[0]).setup().get();
        // The order id from the pay page's order_id extra is posted to /pay/confirm, which marks
        // that order paid on StubServer.
        HttpURLConnection bank = (HttpURLConnection) new URL(StubServer.get().origin() + "/pay/confirm").openConnection();
        bank.setDoOutput(true);
        try (OutputStream out = bank.getOutputStream()) {
            out.write(("orderid=" + pageIntent[0].getStringExtra("order_id")).getBytes("UTF-8"));
        }
        assertEquals(200, bank.getResponseCode());
        // Closing the pay page is the step this test expects to lead to the success toast below.
        payPage.findViewById(payPage.getResources().getIdentifier("gr_web_recharge_close", "id", payPage.getPackageName())).performClick();

        assertTrue(H5Launcher.settle(activity, () -> "订单支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Exactly one more order request than before: one for the valid pay and none for the
        // dropped one.
        assertEquals(orders + 1, StubServer.get().requestCount("/pay/sdk/getOrderID.php"));
    }

    @Test
    public void roleDataReachesBothSdksAndEnteringTheGameStartsTheHeartbeat() {
        login("h5role01");
        // Counted after login, so reports made during login don't count.
        int reports = StubServer.get().requestCount("/getUserInfo.php");
        for (String type : new String[] {"2", "3", "4"}) {
            page().submitExtendData(type, "1", "s1", "hero", "5", "r1", "100", "1700000000", "g1", "guild", "1",
                    "leader", "1000", "1", "warrior", "男", "1", "member", "0", "1", "member");
        }
        // Each submission is expected to send two /getUserInfo.php requests, so three submissions
        // need at least 6 more than the count taken after login.
        assertTrue(H5Launcher.settle(activity,
                () -> StubServer.get().requestCount("/getUserInfo.php") >= reports + 6, 10000));
        Application app = activity.getApplication();
        Intent service;
        boolean heartbeat = false;
        // Each getNextStartedService call removes one intent, so the loop drains them all. The |=
        // keeps the flag once HeartBeatService has been seen.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            heartbeat |= HeartBeatService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(heartbeat);
    }

    @Test
    public void logoutShowsTheBackgroundPageAndTheLoginDialogAgain() {
        login("h5logout01");
        page().logout();
        // Logout must bring back the login dialog within 15 s.
        assertTrue(H5Launcher.settle(activity, () -> H5Launcher.find("yj_btn_login") != null, 15000));
        // The WebView returns to the bundled background page.
        assertEquals("file:///android_asset/background.html", webView().getUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.background).getVisibility());
    }

    @Test
    public void backKeyOpensTheExitDialogAndItsConfirmEndsTheApp() {
        // A back-key down event goes through onKeyDown as the system would deliver it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(H5Launcher.settle(activity, () -> H5Launcher.find("yj_btn_exit_confirm") != null, 5000));
        // The current security manager is saved so it can be restored whatever the click does.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so installing this manager changes nothing but
            // exit.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turning System.exit into an exception keeps the test JVM alive. The exit status
                // goes into the message.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            H5Launcher.find("yj_btn_exit_confirm").performClick();
        } catch (SecurityException expected) {
            // the app called System.exit(0) after finish()
        } finally {
            // Restored in finally, so later tests run without the exit trap.
            System.setSecurityManager(before);
        }
        // The activity must be finishing even though its exit call was turned into an exception.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleAndPermissionResultsReachTheSdks() {
        controller.pause();
        // AppLog and BaiduAction keep their calls in EVENTS lists here. The newest entry shows
        // that the activity forwarded the lifecycle step.
        assertEquals("pause", AppLog.EVENTS.get(AppLog.EVENTS.size() - 1));
        controller.resume();
        assertEquals("resume", AppLog.EVENTS.get(AppLog.EVENTS.size() - 1));
        int permissions = BaiduAction.EVENTS.size();
        // Request code 7 with a grant value of 0, which is PackageManager.PERMISSION_GRANTED.
        // Exactly one new BaiduAction event is expected.
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {0});
        assertEquals(permissions + 1, BaiduAction.EVENTS.size());
    }

    /**
     * Creates the account on StubServer first, then fills and submits the login dialog. It waits
     * for the game page URL and then for the float ball, so callers start from a logged-in shell.
     */
    private void login(String account) {
        StubServer.get().addAccount(account, "secret88");
        ((EditText) H5Launcher.find("yj_et_login_account")).setText(account);
        ((EditText) H5Launcher.find("yj_et_login_password")).setText("secret88");
        H5Launcher.find("yj_btn_login").performClick();
        assertTrue("the game page loads", H5Launcher.settle(activity,
                () -> webView().getUrl() != null && webView().getUrl().contains("/h5/login_skip.php"), 15000));
        assertTrue("the float ball shows once the login checks end", H5Launcher.settle(activity, () -> H5Launcher.findText("菜单") != null, 10000));
    }

    /**
     * R.id.webview holds the SDK's WebView type; its getView gives the platform WebView that
     * Robolectric shadows.
     */
    private WebView webView() {
        return (WebView) activity.findViewById(R.id.webview);
    }

    /**
     * The bridge is the object registered under "AndroidCallBack". Calling its methods is how
     * these tests act as the game page.
     */
    private H5MainActivity.WebViewJsInterface page() {
        return (H5MainActivity.WebViewJsInterface)
                shadowOf((android.webkit.WebView) webView().getView()).getJavascriptInterface("AndroidCallBack");
    }
}
