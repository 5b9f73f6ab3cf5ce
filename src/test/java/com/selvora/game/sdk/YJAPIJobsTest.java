package com.selvora.game.sdk;

import android.app.Application;
import android.app.Fragment;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.kwai.monitor.log.TurboAgent;
import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.net.service.HeartBeatService;
import com.selvora.game.sdk.plugin.PluginEventHandler;
import com.selvora.game.sdk.utils.YJHttpUtils;
import com.selvora.mobile.activity.YJWebReActivity;
import com.selvora.mobile.dialog.YJPayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;


import com.pelrovio.testing.GameActivity;
import com.pelrovio.testing.GameCallback;
import static com.selvora.game.sdk.YJTestSupport.init;
import static com.selvora.game.sdk.YJTestSupport.initAndLogin;
import static com.selvora.game.sdk.YJTestSupport.awaitRequest;
import static com.selvora.game.sdk.YJTestSupport.settle;
import static com.selvora.game.sdk.YJTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The framework's jobs through YJAPI, called as the H5 shell calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YJAPIJobsTest {

    /** C1: init reports 0 with agent and site from the game config, the channel plug-ins and extension loaded. */
    @Test
    public void initLoadsConfigAndPlugins() {
        GameActivity activity = startGame(null, null);
        GameCallback callback = init(activity);

        assertEquals(Integer.valueOf(0), callback.init);
        assertEquals("1201", YJAPI.getInstance().getAgentId());
        assertEquals("3301", YJAPI.getInstance().getSiteId());
        assertTrue(PluginEventHandler.start().isInitOK());
        assertEquals("KuaishouUser", YJState.get().getPluginName());
        assertNotNull(YJState.get().getExtensionComponent());
        assertNotNull(awaitRequest(activity, "/tongji.php", "cplaceid", YJAPI.getInstance().getUUID()));
    }

    /** C2: login with the saved account ends in a token, then the real-name state is checked. */
    @Test
    public void loginWithSavedAccount() {
        GameActivity activity = startGame("yjsaved01", "pass1234");
        GameCallback callback = initAndLogin(activity);

        assertTrue(callback.token.isSuc());
        assertTrue(YJAPI.getInstance().isLogged());
        assertEquals(String.valueOf(callback.token.getUserID()), YJAPI.getInstance().getUid());
        assertNotNull(awaitRequest(activity, "/api/checkVerified.php", "user_name", "yjsaved01"));
    }

    /** C8: logout reports 0 and ends the session. */
    @Test
    public void logoutReportsZero() {
        GameActivity activity = startGame("yjsaved02", "pass1234");
        GameCallback callback = initAndLogin(activity);

        YJAPI.getInstance().logout(activity);
        settle(activity, () -> callback.logout != null, 10000);

        assertEquals(Integer.valueOf(0), callback.logout);
        assertFalse(YJAPI.getInstance().isLogged());
        assertNotNull(awaitRequest(activity, "/member/passport.php", "do", "unlogin"));
    }

    /** C8: switching account logs the user out, so the game can log in again. */
    @Test
    public void switchAccountLogsOut() {
        GameActivity activity = startGame("yjsaved03", "pass1234");
        GameCallback callback = initAndLogin(activity);

        YJAPI.getInstance().switchAccount(activity);
        settle(activity, () -> callback.logout != null, 10000);

        assertEquals(Integer.valueOf(0), callback.logout);
        assertFalse(YJAPI.getInstance().isLogged());
    }

    /** C9: pay gets the pay type and an order, the pay dialog opens the pay page; once paid there, closing it reports -153. */
    @Test
    public void payThroughPayPage() {
        GameActivity activity = startGame("yjpay01", "pass1234");
        GameCallback callback = initAndLogin(activity);
        YJPayParams params = new YJPayParams();
        params.setPrice(6);
        params.setBuyNum(1);
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setServerId("1");
        params.setRoleId("r1");

        YJAPI.getInstance().pay(activity, params);
        settle(activity, () -> ShadowDialog.getLatestDialog() instanceof YJPayDialog, 10000);
        Dialog payDialog = ShadowDialog.getLatestDialog();
        payDialog.findViewById(activity.getResources().getIdentifier("yj_pay_alipay_layout", "id", activity.getPackageName())).performClick();
        Intent[] page = new Intent[1];
        settle(activity, () -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        String orderId = page[0].getStringExtra(YJWebReActivity.EXTRA_ORDER_ID);
        Map<String, Object> confirm = new HashMap<String, Object>();
        confirm.put("orderid", orderId);
        YJHttpUtils.httpPost(StubServer.get().origin() + "/pay/confirm", confirm);
        Robolectric.buildActivity(YJWebReActivity.class, page[0]).setup().get().onBackPressed();
        settle(activity, () -> callback.pay != null, 10000);

        assertEquals(orderId, params.getOrderID());
        assertEquals(Integer.valueOf(-153), callback.pay);
    }

    /** C10: role data reaches the server and the channel plug-in; entering the game starts the heartbeat. */
    @Test
    public void submitRoleDataStartsHeartbeat() {
        Application app = RuntimeEnvironment.getApplication();
        GameActivity activity = startGame("yjsaved04", "pass1234");
        HeartBeatService service = Robolectric.buildService(HeartBeatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HeartBeatService.class), service.onBind(null));
        initAndLogin(activity);

        YJAPI.getInstance().submitExtendData(activity, roleData(2));
        settle(activity, () -> TurboAgent.EVENTS.contains("create_role hero"), 5000);
        YJAPI.getInstance().submitExtendData(activity, roleData(3));

        assertTrue(TurboAgent.EVENTS.contains("create_role hero"));
        assertNotNull(awaitRequest(activity, "/getUserInfo.php", r -> "3".equals(r.get("dataType")) && "yjrole04".equals(r.get("roleID"))));
        assertNotNull(awaitRequest(activity, "/member/passport.php", "do", "onlineHeart"));
        ((java.util.Timer) ReflectionHelpers.getField(service, "timer")).cancel();
    }

    /** C11: exit shows the exit dialog; confirming it reports onExit. */
    @Test
    public void exitConfirmedReportsOnExit() {
        GameActivity activity = startGame(null, null);
        GameCallback callback = init(activity);

        YJAPI.getInstance().exit(activity);
        settle(activity, () -> activity.getFragmentManager().findFragmentByTag("exitFragment") != null, 5000);
        Fragment exitDialog = activity.getFragmentManager().findFragmentByTag("exitFragment");
        exitDialog.getView().findViewById(activity.getResources().getIdentifier("yj_btn_exit_confirm", "id", activity.getPackageName())).performClick();
        settle(activity, () -> callback.exit, 5000);

        assertTrue(callback.exit);
    }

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
