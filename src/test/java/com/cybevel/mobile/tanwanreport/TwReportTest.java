/*
 * Tests TwReportUtil, which sends each report as a request to the stub server under /api/datahubp/
 * followed by the report's tag. Before each test, the singleton is cleared by reflection and the
 * SDK's static context and base URL are pointed at this test's Application and the server. Each
 * test reads the request count for a tag before acting; next then waits for that count to rise and
 * returns the fields of the latest request. Reports go out only after twapi_check enables them for
 * the configured game id, so every test first starts init, directly or by launching
 * H5MainActivity.
 */
package com.cybevel.mobile.tanwanreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;

import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.entity.DdyRoleInfoParams;
import com.cybevel.mobile.sdk.net.httputil.MD5;
import com.cybevel.mobile.sdk.net.service.BaseService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.PhoneHelper;
import com.pelrovio.mobile.yjsdk.H5MainActivity;
import com.pelrovio.stubs.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwReportTest {

    /**
     * The port comes from the stub.port system property, defaulting to 18660, and must match where
     * StubServer.startDefault listens, or no request is counted.
     */
    private static final String ORIGIN = "http://127.0.0.1:" + System.getProperty("stub.port", "18660");
    private static final String HUB = "/api/datahubp/";

    private Application app;
    private TwReportUtil tw;

    @BeforeClass
    public static void startServer() {
        // Started once per class, so request counts keep growing across tests; that is why each
        // test reads counts before acting instead of expecting zero.
        StubServer.startDefault();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These statics are set per test because each test gets a new Application, and reports
        // must go to this server.
        DdyBaseInfo.DDYCONTEXT = app;
        BaseService.BASE_DATA_URL = ORIGIN;
        // Nulls the singleton field, named instantce, so getInstantce builds a fresh util rather
        // than returning one set up by an earlier test.
        Field f = TwReportUtil.class.getDeclaredField("instantce");
        f.setAccessible(true);
        f.set(null, null);
        tw = TwReportUtil.getInstantce();
    }

    /** D2: once twapi_check opens the gate, every report reaches the server with the fields built. */
    @Test
    public void reportsReachServerWithTheirFields() {
        // Counts are taken before init, so next waits for requests this test causes rather than
        // earlier ones.
        int actions = count("ods_device_action_log");
        int steps = count("ods_sdk_step_log");
        // With this set, init also sends a device action with action_id 1, as asserted below.
        tw.setNeedToActive(true);
        tw.init(app);
        Map<String, String> device = next("ods_device_action_log", actions);
        assertEquals("1", device.get("action_id"));
        assertEquals(PhoneHelper.getDeviceParams(app), device.get("device_id"));
        assertEquals(DdyBaseInfo.OAID, device.get("oaid"));
        // moaid is the MD5 string of the same OAID that is sent as oaid.
        assertEquals(MD5.getMD5String(DdyBaseInfo.OAID), device.get("moaid"));
        // game_id matches the configured DDY_GAME_ID, which reportsStayOffUntilEnabled changes.
        assertEquals("1001", device.get("game_id"));
        assertEquals("DY", device.get("platform"));
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), device.get("app_name"));
        assertEquals("10", next("ods_sdk_step_log", steps).get("sdk_action_id"));

        int n = count("ods_uid_login_log");
        // The user name passed here is kept: the behaviour report below carries it as user_name
        // without being given it again.
        tw.ods_uid_login_log("alice", "42");
        Map<String, String> login = next("ods_uid_login_log", n);
        assertEquals("42", login.get("uid"));
        assertNotEquals("0", login.get("login_time"));

        n = count("ods_game_behavior_log");
        DdyRoleInfoParams role = new DdyRoleInfoParams();
        role.setDataType(DdyRoleInfoParams.TYPE_CREATE_ROLE);
        // A name with a space and an ampersand shows that the value reaches the server intact
        // rather than being split as form syntax.
        role.setRoleName("勇者 & co");
        role.setRoleID("7");
        role.setRoleLevel("3");
        role.setMoneyNum("50");
        role.setGender("男");
        tw.ods_game_behavior_log(role);
        Map<String, String> behavior = next("ods_game_behavior_log", n);
        assertEquals("勇者 & co", behavior.get("role_name"));
        // A gender of 男 is sent as role_sex 1.
        assertEquals("1", behavior.get("role_sex"));
        assertEquals("3", behavior.get("role_level"));
        assertEquals("alice", behavior.get("user_name"));

        n = count("ods_pay_order_log");
        DdyPayParams pay = new DdyPayParams();
        pay.setPrice(6);
        pay.setExtension("cp-1");
        pay.setOrderID("order-1");
        pay.setProductName("60 gems");
        // The second argument is sent as order_status_id, and price 6 arrives as pay_money 6.
        tw.ods_pay_order_log(2, 11, pay);
        Map<String, String> order = next("ods_pay_order_log", n);
        assertEquals("11", order.get("order_status_id"));
        assertEquals("cp-1", order.get("cp_order_id"));
        assertEquals("6", order.get("pay_money"));
        assertEquals("60 gems", order.get("product_name"));

        n = count("ods_uid_reg_log");
        tw.ods_uid_reg_log("account", "alice", "42");
        assertEquals("account", next("ods_uid_reg_log", n).get("reg_type"));

        n = count("ods_user_info_log");
        tw.ods_user_info_log("110101199001011234", "张三", "13800000000");
        assertEquals("张三", next("ods_user_info_log", n).get("true_name"));

        n = count("ods_uid_offline_log");
        tw.ods_uid_offline_log("alice", "42");
        assertTrue(next("ods_uid_offline_log", n).containsKey("logout_time"));

        n = count("ods_sdk_heart_beat");
        // Two beats are sent, and the latest request, from the second beat, carries online_time.
        tw.ods_sdk_heart_beat(true);
        tw.ods_sdk_heart_beat(false);
        assertTrue(next("ods_sdk_heart_beat", n).containsKey("online_time"));
    }

    /** A pay log before any role log takes the role from the pay params; a role id that is no number stays out. */
    @Test
    public void payLogBeforeAnyRoleLogIsSent() {
        int steps = count("ods_sdk_step_log");
        // Waiting for init's step report ensures the pay report below is made after the gate has
        // opened.
        tw.init(app);
        next("ods_sdk_step_log", steps);
        int n = count("ods_pay_order_log");
        DdyPayParams pay = new DdyPayParams();
        // The role id r1 is not a number; the assertion only checks that the report still goes out
        // with the role name.
        pay.setRoleId("r1");
        pay.setRoleName("hero");
        tw.ods_pay_order_log(0, 11, pay);
        assertEquals("hero", next("ods_pay_order_log", n).get("role_name"));
    }

    /** D2 from the app's start: the shell's platform init opens the gate and sends a device action and step 10. */
    @Test
    public void shellStartTurnsReportsOn() {
        // Granted before the activity starts, so its platform init runs without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checks = count("twapi_check");
        int actions = count("ods_device_action_log");
        int steps = count("ods_sdk_step_log");
        // Only the activity is started and TwReportUtil is never called directly, so the check,
        // the device action and step 10 all come from app start.
        Robolectric.buildActivity(H5MainActivity.class).setup();
        next("twapi_check", checks);
        next("ods_device_action_log", actions);
        assertEquals("10", next("ods_sdk_step_log", steps).get("sdk_action_id"));
    }

    /** Until twapi_check answers enable==1 nothing is reported; only a first activation is kept. */
    @Test
    public void reportsStayOffUntilEnabled() {
        // The server enables reports for the configured game (1001) only.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // Changed in the package info that init reads, so the next init uses an id the server does
        // not enable.
        meta.putInt("DDY_GAME_ID", 9999);
        int checks = count("twapi_check");
        int actions = count("ods_device_action_log");
        int steps = count("ods_sdk_step_log");
        tw.init(app);
        // Waiting for the check ensures the reports below are made after the gate's answer is
        // known.
        next("twapi_check", checks);
        tw.ods_device_action_log(1);
        tw.ods_sdk_step_log(5);
        tw.ods_uid_login_log("alice", "42");
        // Gives any report that was sent 500 ms to arrive before the counts are compared.
        pause(500);
        assertEquals(actions, count("ods_device_action_log"));
        assertEquals(steps, count("ods_sdk_step_log"));

        meta.putInt("DDY_GAME_ID", 1001);
        // next counts from before the first init, so it passes on the first device action to reach
        // the server at all, which comes from this second init.
        tw.init(app);
        assertEquals("1", next("ods_device_action_log", actions).get("action_id"));
    }

    private static int count(String tag) {
        return StubServer.get().requestCount(HUB + tag);
    }

    /** Waits (up to 20 s) for a request to the tag beyond the first {@code seen}, and returns the last. */
    private static Map<String, String> next(String tag, int seen) {
        // 800 passes of 25 ms give the 20 s limit; the loop stops early once the count passes
        // seen.
        for (int i = 0; i < 800 && count(tag) <= seen; i++) {
            pause(25);
        }
        assertTrue("no " + tag + " reached the server", count(tag) > seen);
        // Returns the latest request for the tag, which can be later than the first new one if
        // several arrived.
        return StubServer.get().lastRequest(HUB + tag);
    }

    private static void pause(long ms) {
        // Idles the main looper while waiting, so work posted to it by other threads still runs.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
