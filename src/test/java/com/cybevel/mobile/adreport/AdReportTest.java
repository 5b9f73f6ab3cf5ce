/*
 * Robolectric tests that the reporting layer, DDYReportSDk and its per-platform report singletons,
 * forwards app events to each ad SDK named in the manifest meta-data. Each SDK class exposes a
 * static EVENTS list of strings. The tests clear these lists, drive DDYReportSDk, then match the
 * entries by prefix. One StubServer, started once for the class, answers HTTP calls. waitFor pumps
 * the main looper and polls, because replies arrive later. The singletons are nulled by
 * reflection, so the next init reads the current meta-data.
 */
package com.cybevel.mobile.adreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.mobads.action.BaiduAction;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.cybevel.mobile.sdk.crashutils.DdyCrashHandler;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.service.BaseService;
import com.cybevel.mobile.sdk.net.service.PayService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.pelrovio.stubs.server.StubServer;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    /**
     * The port comes from the stub.port system property and falls back to 18660; the event test
     * points BaseService.BASE_SERVICE_URL here.
     */
    private static final String ORIGIN = "http://127.0.0.1:" + System.getProperty("stub.port", "18660");

    @BeforeClass
    public static void startServer() {
        // Runs once before all tests; tests reach the same server through StubServer.get().
        StubServer.startDefault();
    }

    /** D3: the Application's start sets up crash reporting, the crash handler and the OAID. */
    @Test
    public void appStartInitsCrashReportingHandlerAndOaid() {
        // Robolectric has already created the Application before the test body runs, so these
        // checks see its start-up side effects.
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.cybevel.mobile.gamesdk.application.DdyApplication);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertSame(DdyCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // containsAll ignores order and extra entries; only these two calls must have happened.
        assertTrue(MdidSdkHelper.EVENTS.containsAll(Arrays.asList("InitEntry", "InitSdk")));
        assertEquals(MdidSdkHelper.OAID, DdyBaseInfo.OAID);
    }

    /** D1: each configured ad SDK gets init, register, login, role, order, pay, resume and pause. */
    @Test
    public void eventsReachEachConfiguredAdSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Global statics are set before the order request so that call, and the reports after it,
        // go to the stub server with this app's ids.
        DdyBaseInfo.DDYCONTEXT = activity;
        BaseService.BASE_SERVICE_URL = ORIGIN;
        DdyBaseInfo.DDY_APPID = "1001";
        DdyBaseInfo.DDY_CHANNELID = "67";
        DdyBaseInfo.DDY_APPKEY = "ddykey-pelrovio";
        StubServer.get().addAccount("alice", "pass1234");
        // TT reports a purchase only when the server says the order is the user's first pay.
        final String[] reply = {null};
        // Each callback fills reply[0], so waitFor ends on success or error alike. A one-element
        // array is used because the anonymous class can only capture effectively final locals.
        PayService.getInstance().getThirdOrderId("{\"openid\":\"alice\",\"money\":\"6\"}", new HttpStringCallBack() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                reply[0] = msg;
            }
        });
        waitFor(() -> reply[0] != null);
        DdyPayParams pay = pay();
        // Uses the order id the server just issued, so the pay report names an order the server
        // knows.
        pay.setOrderID(StubServer.get().lastOrderId());
        // The count is taken before the reports, so the later wait needs a new records request,
        // not one caused by the order call.
        int gdtRecords = StubServer.get().requestCount("/api/sdk/gdtReportRecords.php");
        // Cleared after the order call, so only events from the calls below are checked.
        clearAll();
        DDYReportSDk sdk = DDYReportSDk.getInstance();
        sdk.init(activity);
        sdk.registReport("alice", "account");
        sdk.loginReport("alice");
        sdk.roleEvent(DDYReportSDk.CREATE_ROLE, 1, "hero");
        sdk.roleEvent(DDYReportSDk.ROLE_UPDATE, 2, "hero");
        sdk.getOrderReport(pay);
        sdk.payReport("alice", pay, true);
        sdk.onResumeReport(activity);
        sdk.onPauseReport(activity);
        // Polls up to waitFor's 5 s limit until the purchase entry and a new records request have
        // appeared, since neither is guaranteed right after payReport returns.
        waitFor(() -> has(AppLog.EVENTS, "purchase p6"));
        waitFor(() -> StubServer.get().requestCount("/api/sdk/gdtReportRecords.php") > gdtRecords);

        // Matched by prefix, so "checkout p6" passes for any longer entry starting with it.
        for (String e : new String[]{"register account true", "login alice true", "create_role hero",
                "update_level 2", "checkout p6", "resume", "pause"}) {
            assertTrue(e + " in " + AppLog.EVENTS, has(AppLog.EVENTS, e));
        }
        for (String e : new String[]{"register", "create_role hero", "upgrade_role 2", "order 6.0", "pay 6.0",
                "resume", "pause"}) {
            assertTrue(e + " in " + TurboAgent.EVENTS, has(TurboAgent.EVENTS, e));
        }
        // The 600 here is 100 times pay()'s price of 6, while TurboAgent and the pay entries below
        // record 6.0.
        for (String e : new String[]{"REGISTER", "PURCHASE p6 1 CNY 600 true"}) {
            assertTrue(e + " in " + GDTAction.EVENTS, has(GDTAction.EVENTS, e));
        }
        for (String e : new String[]{"REGISTER", "LOGIN", "CREATE_ROLE", "UPGRADE", "PURCHASE"}) {
            assertTrue(e + " in " + BaiduAction.EVENTS, has(BaiduAction.EVENTS, e));
        }
        for (String e : new String[]{"register", "role", "upgrade {level=2}", "pay"}) {
            assertTrue(e + " in " + GismSDK.EVENTS, has(GismSDK.EVENTS, e));
        }
    }

    /** GDT's init arms START_APP, which is then logged on one resume only; a second init does not arm it again. */
    @Test
    public void gdtStartAppLoggedOnceAfterInit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh GDTReportSdk, so init runs on an instance that has not been armed before.
        resetSingletons();
        GDTReportSdk.getInstance().init(activity);
        // Cleared after init so only what the resumes log is compared.
        GDTAction.EVENTS.clear();
        GDTReportSdk.getInstance().onResumReport(activity);
        GDTReportSdk.getInstance().onResumReport(activity);
        assertEquals(Arrays.asList("START_APP"), GDTAction.EVENTS);
        GDTReportSdk.getInstance().init(activity);
        GDTReportSdk.getInstance().onResumReport(activity);
        assertEquals(Arrays.asList("START_APP"), GDTAction.EVENTS);
    }

    /** A platform whose id is missing from the meta-data is skipped: nothing reaches its SDK. */
    @Test
    public void platformWithoutKeysIsSkipped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the installed app's meta-data in place through the shadow package manager, so the
        // next init reads it without the ids.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        for (String key : new String[]{"DDY_TT_ID", "DDY_KS_ID", "DDY_GDT_ID", "DDY_BD_ID", "DDY_UC_ID"}) {
            meta.remove(key);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Drops singletons made by earlier tests; otherwise init would reuse instances configured
        // with the ids still present. The finally block drops these id-less ones again.
        resetSingletons();
        try {
            clearAll();
            DDYReportSDk.getInstance().init(activity);
            BaiDuReportSdk.getInstance().init(app);
            DDYReportSDk.getInstance().registReport("bob", "account");
            DDYReportSDk.getInstance().loginReport("bob");
            DDYReportSDk.getInstance().roleEvent(DDYReportSDk.CREATE_ROLE, 1, "hero");
            DDYReportSDk.getInstance().payReport("bob", pay(), true);
            DDYReportSDk.getInstance().onResumeReport(activity);
            for (List<String> events : Arrays.asList(AppLog.EVENTS, TurboAgent.EVENTS, GDTAction.EVENTS,
                    BaiduAction.EVENTS, GismSDK.EVENTS)) {
                assertTrue(events.toString(), events.isEmpty());
            }
        } finally {
            resetSingletons();
        }
    }

    /**
     * Fixed pay values: price 6 and product "p6" are what the expected "checkout p6", "order 6.0"
     * and "PURCHASE p6 1 ..." strings are built from.
     */
    private static DdyPayParams pay() {
        DdyPayParams pay = new DdyPayParams();
        pay.setPrice(6);
        pay.setBuyNum(1);
        pay.setProductId("p6");
        pay.setProductName("60 gems");
        pay.setProductDesc("a bag of gems");
        pay.setRoleId("7");
        pay.setRoleName("hero");
        pay.setRoleLevel(2);
        return pay;
    }

    private static void clearAll() {
        for (List<String> events : Arrays.asList(AppLog.EVENTS, TurboAgent.EVENTS, GDTAction.EVENTS,
                BaiduAction.EVENTS, GismSDK.EVENTS)) {
            events.clear();
        }
    }

    private static boolean has(List<String> events, String prefix) {
        // Holds the list's monitor while iterating; a prefix match lets callers give only the
        // leading part of an entry.
        synchronized (events) {
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{DDYReportSDk.class, TTReportSdk.class, KSReportSdk.class,
                GDTReportSdk.class, BaiDuReportSdk.class, UCReportSdk.class}) {
            // Each listed class must declare a static field named instance; getDeclaredField
            // throws otherwise and the test fails.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of idle plus a 25 ms sleep, about 5 s. The condition is checked
        // before each round, so a condition already met returns at once.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }
}
