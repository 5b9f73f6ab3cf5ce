/*
 * Runs YJAPI's jobs end to end on a GameActivity against StubServer. YJTestSupport starts the game
 * with an optional saved account and runs init, or init and login. awaitRequest waits for a
 * request with given parameters to reach the server. Each test then checks the GameCallback
 * results, the state in YJAPI and YJState, and the requests StubServer recorded. Private parts,
 * such as the presenter's request callback and the heartbeat service's timer, are read through
 * ReflectionHelpers.
 */
package com.selvora.game.sdk;

import android.app.Application;
import android.content.ComponentName;

import com.kwai.monitor.log.TurboAgent;
import com.selvora.game.sdk.net.service.HeartBeatService;
import com.selvora.game.sdk.plugin.PluginEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

import com.pelrovio.testing.GameActivity;
import com.pelrovio.testing.GameCallback;
import com.pelrovio.testing.Screen;
import static com.selvora.game.sdk.YJTestSupport.init;
import static com.selvora.game.sdk.YJTestSupport.initAndLogin;
import static com.selvora.game.sdk.YJTestSupport.awaitRequest;
import static com.selvora.game.sdk.YJTestSupport.settle;
import static com.selvora.game.sdk.YJTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The framework's jobs through YJAPI, called as the H5 shell calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YJAPIJobsTest {

    /** C1: init reports 0 with agent and site from the game config, the channel plug-ins and extension loaded. */
    @Test
    public void initLoadsConfigAndPlugins() {
        // A null account and password start the game with no saved login.
        GameActivity activity = startGame(null, null);
        GameCallback callback = init(activity);

        assertEquals(Integer.valueOf(0), callback.init);
        // The agent and site ids must match the values in the game config.
        assertEquals("1201", YJAPI.getInstance().getAgentId());
        assertEquals("3301", YJAPI.getInstance().getSiteId());
        assertTrue(PluginEventHandler.start().isInitOK());
        assertEquals("KuaishouUser", YJState.get().getPluginName());
        assertNotNull(YJState.get().getExtensionComponent());
        // The stats request must carry this device's UUID as cplaceid.
        assertNotNull(awaitRequest(activity, "/tongji.php", "cplaceid", YJAPI.getInstance().getUUID()));
    }

    /** C2: login with the saved account ends in a token, then the real-name state is checked. */
    @Test
    public void loginWithSavedAccount() {
        GameActivity activity = startGame("yjsaved01", "pass1234");
        GameCallback callback = initAndLogin(activity);

        assertTrue(callback.token.isSuc());
        assertTrue(YJAPI.getInstance().isLogged());
        // getUid returns a string, which must equal the token's numeric user id written out.
        assertEquals(String.valueOf(callback.token.getUserID()), YJAPI.getInstance().getUid());
        assertNotNull(awaitRequest(activity, "/api/checkVerified.php", "user_name", "yjsaved01"));
    }

    /** C8: logout reports 0 and ends the session. */
    @Test
    public void logoutReportsZero() {
        GameActivity activity = startGame("yjsaved02", "pass1234");
        GameCallback callback = initAndLogin(activity);

        YJAPI.getInstance().logout(activity);
        // Logout reports asynchronously, so the test waits for the code before checking it.
        settle(activity, () -> callback.logout != null, 10000);

        assertEquals(Integer.valueOf(0), callback.logout);
        assertFalse(YJAPI.getInstance().isLogged());
        // The server must also have been told, through passport.php with do=unlogin.
        assertNotNull(awaitRequest(activity, "/member/passport.php", "do", "unlogin"));
    }

    /** C9: a failed pay-type request lets go of the pay guard, so the game's next pay asks for the pay type again. */
    @Test
    public void payAfterFailedPayTypeAsksAgain() {
        GameActivity activity = startGame("yjsaved05", "pass1234");
        initAndLogin(activity);
        // The request callback sits in the presenter that YJAPI holds privately; both fields are
        // read by name.
        SDKRequestCallback request = ReflectionHelpers.getField(ReflectionHelpers.getField(YJAPI.getInstance(), "mPresenter"), "mRequest");
        YJState.get().isCreateOrder = true; // as pay() leaves it while its pay-type request is out
        request.onRequestFinished("pay", null); // as the connector answers a request that failed

        // A price of 6 is enough, since the test only needs pay to reach the pay-type request.
        YJPayParams params = new YJPayParams();
        params.setPrice(6);
        YJAPI.getInstance().pay(activity, params);
        // A new pay-type request shows the guard was let go; the pay-choice dialog must then
        // follow.
        assertNotNull(awaitRequest(activity, "/member/state.php", "do", "pay"));
        assertTrue(settle(activity, () -> Screen.find("支付宝支付") != null, 15000));
    }

    /** C10: role data reaches the server and the channel plug-in; entering the game starts the heartbeat, which ends with its service. */
    @Test
    public void submitRoleDataStartsHeartbeat() {
        Application app = RuntimeEnvironment.getApplication();
        GameActivity activity = startGame("yjsaved04", "pass1234");
        // The service is created here and its binder registered with the shadow application. A
        // bind to HeartBeatService then connects to this instance, whose timer the test checks at
        // the end.
        ServiceController<HeartBeatService> controller = Robolectric.buildService(HeartBeatService.class).create();
        HeartBeatService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HeartBeatService.class), service.onBind(null));
        initAndLogin(activity);

        YJAPI.getInstance().submitExtendData(activity, roleData(2));
        // Type 2 goes first, and the test waits until the channel has logged create_role, so the
        // type 3 submission comes after it.
        settle(activity, () -> TurboAgent.EVENTS.contains("create_role hero"), 5000);
        YJAPI.getInstance().submitExtendData(activity, roleData(3));

        assertTrue(TurboAgent.EVENTS.contains("create_role hero"));
        // The server must get a type 3 report for this role ID.
        assertNotNull(awaitRequest(activity, "/getUserInfo.php", r -> "3".equals(r.get("dataType")) && "yjrole04".equals(r.get("roleID"))));
        assertNotNull(awaitRequest(activity, "/member/passport.php", "do", "onlineHeart"));
        // Destroying the service must cancel its timer.
        controller.destroy();
        assertStopped((Timer) ReflectionHelpers.getField(service, "timer"));
    }

    /** A stopped timer takes no more tasks. */
    public static void assertStopped(Timer timer) {
        // Timer.schedule throws IllegalStateException once the timer is cancelled, which is the
        // pass case. The 60 s delay keeps an accepted probe from running. If the probe is
        // accepted, the timer is cancelled and the test fails.
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
        } catch (IllegalStateException stopped) {
            return;
        }
        timer.cancel();
        fail("the heartbeat timer still runs");
    }

    /**
     * Fixed role "yjrole04", named hero, on server 1; only the data type changes between calls.
     */
    private static YJUserExtraData roleData(int type) {
        YJUserExtraData data = new YJUserExtraData();
        data.setDataType(type);
        data.setServerID("1");
        data.setServerName("s1");
        data.setRoleID("yjrole04");
        data.setRoleName("hero");
        data.setRoleLevel(1);
        data.setMoneyNum("0");
        return data;
    }
}
