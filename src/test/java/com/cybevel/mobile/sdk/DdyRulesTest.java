/*
 * Tests the rules the SDK's jobs rest on without the full flows. These are how HttpCallBack routes
 * answers, how HttpUtility reads chunked and deflated bodies, how requests are signed, and the
 * anti-addiction timing and notices. Each test gets its own HttpServer on a free local port. It
 * records every request into seen and replies with whatever answer holds. setUp points the SDK's
 * global DdyBaseInfo values and BaseService.BASE_SERVICE_URL at this server and clears the
 * AntiAddicationSystem singleton. tearDown stops the timer and resets the shared login state, so
 * no test leaks into the next.
 */
package com.cybevel.mobile.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.gamesdk.util.ImageUtils;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.entity.DdyToken;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.http.HttpUtility;
import com.cybevel.mobile.sdk.net.model.CommenHttpResult;
import com.cybevel.mobile.sdk.net.model.LoginReturn;
import com.cybevel.mobile.sdk.net.service.BaseService;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.net.service.PayService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.AntiAddicationSystem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.DeflaterOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the jobs rest on: answers routed by ret and error, request signing and the
 * anti-addiction limits. A small local HTTP server records what arrives and answers what the case
 * needs.
 */
@RunWith(RobolectricTestRunner.class)
public class DdyRulesTest {

    private HttpServer http;
    private String origin;
    private final List<String[]> seen = new ArrayList<>(); // method, path, query, body
    /**
     * Volatile because the test thread changes the answer while server handler threads read it.
     */
    private volatile String answer = "{\"ret\":1,\"msg\":\"ok\"}";
    private volatile boolean chunked; // the answer is sent without a length
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to form origin.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 10);
        http.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[4096];
                // The whole request body is read before answering, so the recorded body is
                // complete.
                for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
            }
            // seen is filled on server threads and read on the test thread, so every access locks
            // it.
            synchronized (seen) {
                seen.add(new String[]{ex.getRequestMethod(), ex.getRequestURI().getPath(),
                        ex.getRequestURI().getRawQuery(), body.toString("UTF-8")});
            }
            byte[] out = answer.getBytes("UTF-8");
            // With the JDK HttpServer, a length of 0 sends the body chunked, while a positive
            // length sends it with a fixed Content-Length.
            ex.sendResponseHeaders(200, chunked ? 0 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These are process-wide statics the services read when building and signing requests.
        // Signing expectations later rely on app id 1001 and channel 67.
        DdyBaseInfo.DDYCONTEXT = activity;
        DdyBaseInfo.DDY_APPID = "1001";
        DdyBaseInfo.DDY_CHANNELID = "67";
        DdyBaseInfo.DDY_APPKEY = "ddykey-pelrovio";
        BaseService.BASE_SERVICE_URL = origin;
        // Setting the private singleton to null makes the next getInstance build a fresh instance
        // from this test's activity instead of reusing one from an earlier test.
        Field instance = AntiAddicationSystem.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Stopping the countdown keeps a timer from a finished test from firing into the next one.
        AntiAddicationSystem.getInstance(activity).stopCountDown();
        DdyConnectSDK.getInstance().setmUserToken(new DdyToken());
        DdyBaseInfo.gSessionObj = null;
        // The timing tests set fcm_login to 2 or 3, so it is put back to 1 here.
        DdyBaseInfo.fcm_login = 1;
        http.stop(0);
    }

    /**
     * Polls every 20 ms for up to 10 s. Each round idles the main looper first so posted callbacks
     * run before the condition is checked, and the test fails with the given name on timeout.
     */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Returns null until a request has arrived, which lets await conditions test for it first.
     */
    private String[] last() {
        synchronized (seen) {
            return seen.isEmpty() ? null : seen.get(seen.size() - 1);
        }
    }

    /**
     * Splits on & and then on the first = only, decoding both sides afterwards. For example,
     * "a=1&b=x%3Dy" gives a→1 and b→x=y.
     */
    private static Map<String, String> form(String s) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    @Test
    public void callbackRoutesByRetAndErrorField() {
        final List<String> got = new ArrayList<>();
        HttpCallBack<CommenHttpResult> cb = new HttpCallBack<CommenHttpResult>(CommenHttpResult.class) {
            @Override protected void onSuccess(CommenHttpResult r) { got.add("ok " + r.getSessionid()); }
            @Override protected void onError(int code, String msg) { got.add(code + " " + msg); }
        };
        // A ret of 1 goes to onSuccess with the parsed result. A ret of 0 goes to onError with the
        // error field and msg (-16 here). A body that isn't JSON gives -10086, and an empty body
        // gives -10001, each with its own message.
        cb.onAfter("{\"ret\":1,\"sessionid\":\"s1\"}");
        cb.onAfter("{\"ret\":0,\"error\":-16,\"msg\":\"no phone\"}");
        cb.onAfter("<html>busy</html>");
        cb.onAfter("");
        assertEquals("[ok s1, -16 no phone, -10086 请求错误, -10001 解析失败]", got.toString());
    }

    /** A body is read whole: sent in chunks over several lines, or deflated as the request allows. */
    @Test
    public void answersAreReadWhole() throws Exception {
        // The newline and the chunked sending together check that the reader joins every line and
        // chunk back into the exact body.
        answer = "{\"ret\":1,\n\"msg\":\"ok\"}";
        chunked = true;
        assertEquals(answer, new HttpUtility().callHttpRequestAndResponse(origin + "/", "", HttpUtility.HttpMethod.GET).result);
        // A raw socket is used so the reply can carry Content-Encoding: deflate with a body
        // compressed by hand.
        try (ServerSocket deflating = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket c = deflating.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
                    // Reads the request headers up to the blank line. A GET has no body to read.
                    while (!request.readLine().isEmpty()) { }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // Closing the DeflaterOutputStream finishes the compressed stream, so body
                    // holds all of it.
                    try (DeflaterOutputStream z = new DeflaterOutputStream(body)) {
                        z.write(answer.getBytes("UTF-8"));
                    }
                    // There is no Content-Length and the connection closes, so the end of the body
                    // is the socket closing and the client must read until then.
                    c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Encoding: deflate\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                    c.getOutputStream().write(body.toByteArray());
                } catch (Exception ignored) {
                }
            }).start();
            assertEquals(answer, new HttpUtility().callHttpRequestAndResponse(
                    "http://127.0.0.1:" + deflating.getLocalPort() + "/", "", HttpUtility.HttpMethod.GET).result);
        }
    }

    /** An order answer cut short is a failed order, not a crash. */
    @Test
    public void unreadableOrderAnswerFailsTheOrder() throws Exception {
        // An adult player with fcm set to "1" gets past the anti-addiction check and reaches the
        // order request.
        loggedIn(1, 0).setFcm("1");
        // The JSON is cut off mid-object, so parsing fails and the order must end with the
        // failed-order toast.
        answer = "{\"ret\":1,\"data\":{\"orderID\"";
        DdyPayParams pay = new DdyPayParams();
        pay.setPrice(6);
        DdyConnectSDK.getInstance().sdkPay(activity, pay);
        await("order answer", () -> "获取订单号失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A quick auto login answered without an account gives the player the login dialog. */
    @Test
    public void quickAutoLoginWithoutAccountShowsTheLoginDialog() throws Exception {
        com.pelrovio.testing.FreshProcess.reset();
        // The login type flag is set in ddysdk.xml before auto login. The server's default answer
        // has ret 1 and no account data, which is the case under test.
        com.cybevel.mobile.sdk.util.SPUtils.put(activity, "ddysdk.xml", "ddy_logintype", true);
        DdyLoginControl.getInstance().startAutoLogin(activity, "abc", "token");
        await("login dialog", () -> activity.getFragmentManager().findFragmentByTag("logindialog") != null);
    }

    /** An app without tfzConfig.ini gets the default agent id, then again from the copy it seeds. */
    @Test
    public void agentIdWithoutConfigIsTheDefault() {
        // The system's assets have no tfzConfig.ini, so this context looks like an app without the
        // config.
        ContextWrapper noConfig = new ContextWrapper(activity) {
            @Override public AssetManager getAssets() { return Resources.getSystem().getAssets(); }
        };
        File copy = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/tfzConfig.ini");
        // Removing any earlier copy makes the first call take the path without a file. The second
        // call then reads the copy the first one seeded.
        copy.delete();
        assertEquals("100000", DdyUtil.getAgentId(noConfig));
        assertTrue(copy.exists());
        assertEquals("100000", DdyUtil.getAgentId(noConfig));
    }

    /** A plain picture asked for as a nine-patch gives none. */
    @Test
    public void plainPictureIsNoNinePatch() {
        assertNull(ImageUtils.getNineImageFromAssetsFile(activity, "game_main_bg_port.png"));
    }

    // ---- signing ----

    @Test
    public void tokenAndOrderRequestsAreSignedWithTheAppKey() throws Exception {
        String ext = "{\"openid\":\"abc\",\"sessionid\":\"s\"}";
        LoginService.getInstance().loginVerify(activity, ext, null);
        await("token request", () -> last() != null);
        // The token request carries its parameters in the query string (index 2), while the order
        // request below carries them in the body (index 3).
        Map<String, String> token = form(last()[2]);
        assertEquals("/user/getToken/", last()[1]);
        assertEquals(ext, token.get("extension"));
        // The sign is the MD5 of appID, channelID and extension written as key=value with no
        // separators, followed by the app key.
        assertEquals(md5("appID=1001channelID=67extension=" + ext + "ddykey-pelrovio"), token.get("sign"));

        PayService.getInstance().getThirdOrderId(ext, null);
        // Waiting on the path, not just on any request, keeps the token request still last from
        // being mistaken for the order request.
        await("order request", () -> "/pay/sdk/getOrderID.php".equals(last()[1]));
        Map<String, String> order = form(last()[3]);
        assertEquals(md5("appID=1001channelID=67extension=" + ext + "ddykey-pelrovio"), order.get("sign"));
        assertEquals("1001", order.get("appID"));
    }

    /**
     * Lowercase hex with two digits per byte, so a byte of 0x0a becomes "0a" and the digest always
     * has 32 characters.
     */
    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- anti-addiction limits ----

    private LoginReturn loggedIn(int adult, int spareTime) {
        DdyConnectSDK.getInstance().setmUserToken(new DdyToken(1, "1", "abc", "abc", "t", ""));
        LoginReturn session = new LoginReturn();
        session.setUname("abc");
        session.setFcm("0");
        session.setAdult(adult);
        session.setSpare_time(spareTime);
        DdyBaseInfo.gSessionObj = session;
        return session;
    }

    /**
     * Reads the private mTimer by reflection; null means no play timing is running.
     */
    private Object timer() throws Exception {
        Field f = AntiAddicationSystem.class.getDeclaredField("mTimer");
        f.setAccessible(true);
        return f.get(AntiAddicationSystem.getInstance(activity));
    }

    @Test
    public void playTimeIsTimedOnlyForMinorsUnderForcedPolicy() throws Exception {
        // A minor under policy 2 is not timed, and neither is an adult under policy 3. Only a
        // minor under policy 3 starts the timer.
        loggedIn(0, 3600);
        DdyBaseInfo.fcm_login = 2;
        AntiAddicationSystem.getInstance(activity).startTiming();
        assertNull(timer());
        DdyBaseInfo.fcm_login = 3;
        loggedIn(1, 3600);
        AntiAddicationSystem.getInstance(activity).startTiming();
        assertNull(timer());
        loggedIn(0, 3600);
        AntiAddicationSystem.getInstance(activity).startTiming();
        assertNotNull(timer());
    }

    @Test
    public void timeUsedUpEndsTheSession() throws Exception {
        // The server reports the time as used up, so the SDK must stop timing and show the tips
        // dialog.
        answer = "{\"ret\":0,\"error\":-301,\"msg\":\"今日游戏时间已用完\",\"spare_time\":0}";
        DdyBaseInfo.fcm_login = 3;
        loggedIn(0, 0); // less than a minute left: the first report comes after spare_time + 1 s
        AntiAddicationSystem.getInstance(activity).startTiming();
        await("time report", () -> last() != null && last()[1].equals("/api/sdk/timeLimitReport.php"));
        await("tips", () -> activity.getFragmentManager().findFragmentByTag("AddicationTipsDialog") != null);
        DialogFragment tips = (DialogFragment) activity.getFragmentManager().findFragmentByTag("AddicationTipsDialog");
        await("tips shown", () -> tips.getView() != null);
        // The timer is cleared once the used-up answer has been handled.
        assertNull(timer());
        // The next answer is for the logout request that the dialog's button sends.
        answer = "{\"ret\":1,\"msg\":\"已退出登录\"}";
        tips.getView().findViewById(com.cybevel.mobile.gamesdk.util.RUtil.addRID(activity, "ddy_tv_dialog_lift")).performClick();
        // The logout is seen as any recorded body containing do=unlogin, checked under the lock
        // because server threads may still be adding requests.
        await("logout", () -> {
            synchronized (seen) {
                return seen.stream().anyMatch(r -> r[3].contains("do=unlogin"));
            }
        });
    }

    @Test
    public void touristNoticeRoundsRemainingTimeUpToMinutes() {
        DdyBaseInfo.fcm_login = 3;
        loggedIn(0, 61);
        AntiAddicationSystem.getInstance(activity).showTouristTips();
        ShadowLooper.idleMainLooper();
        DialogFragment tips = (DialogFragment) activity.getFragmentManager().findFragmentByTag("AddicationTipsDialog");
        String text = ((android.widget.TextView) tips.getView().findViewById(
                com.cybevel.mobile.gamesdk.util.RUtil.addRID(activity, "ddy_tv_dialog_content"))).getText().toString();
        // 61 seconds is one minute and one second, and rounding up gives 2 minutes in the notice.
        assertTrue(text, text.contains("不足：2 分钟"));
    }
}
