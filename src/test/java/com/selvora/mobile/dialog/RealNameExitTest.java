/*
 * Real-name and exit-dialog tests against StubServer. newPlayerLogsIn sets the server's
 * check_verified value, then logs a new account in through the login dialog. The tip dialog that
 * follows leads to the real-name form. The minor test also wires a hand-built HeartBeatService
 * into binding, so its stop and timer can be inspected. @After puts check_verified back to 0
 * before logging out, so later tests log in without the real-name step.
 */
package com.selvora.mobile.dialog;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import com.pelrovio.stubs.server.StubServer;
import com.pelrovio.testing.Screen;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJAPIJobsTest;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.service.HeartBeatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C7 real-name verification demanded at login, C11 exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class RealNameExitTest {

    @After
    public void reset() {
        StubServer.startDefault().setAntiAddiction(1, 1, 0);
        Ui.logout();
    }

    @Test
    public void realNameDemandedAtLoginIsAccepted() {
        // With check_verified 2, login stops at a tip. Its ok button opens the real-name form, and
        // the player stays logged out until the form is accepted.
        String account = newPlayerLogsIn(2);
        Ui.click("yj_btn_tip_ok");
        // A 14-digit id number fails the format check with the toast below, and login does not
        // complete.
        typeRealName("张三", "11010119900101");
        assertEquals("身份证号码格式错误", Ui.clickForToast("yj_btn_fcm_confirm"));
        assertFalse(YJAPI.getInstance().isLogged());

        // The 18-digit number is accepted, logs the player in, and is stored on the server as
        // idcard.
        Ui.type("yj_et_fcm_idcard", "110101199001011234");
        Ui.click("yj_btn_fcm_confirm");
        assertTrue(Ui.loggedInAs(account));
        assertEquals("110101199001011234", StubServer.get().account(account).get("idcard"));
    }

    @Test
    public void healthTipLeadsToRealNameWithoutCloseButton() {
        // With check_verified 1, the tip's button carries the text asserted below.
        String account = newPlayerLogsIn(1);
        assertEquals("前往认证", ((TextView) Ui.waitFor("yj_btn_tip_ok")).getText().toString());
        Ui.click("yj_btn_tip_ok");
        View fcm = Ui.waitFor("yj_btn_fcm_confirm").getRootView();
        // The title bar's right button is looked up by id name within the form's root view. It
        // must exist there but not be shown.
        assertFalse(fcm.findViewById(fcm.getResources().getIdentifier("gr_dialog_title_bar_button_right", "id",
                Ui.activity.getPackageName())).isShown());
        typeRealName("李四", "110101200001011234");
        // A valid id here gives the toast asserted below, is stored on the server, and ends in a
        // login.
        assertEquals("已认证！", Ui.clickForToast("yj_btn_fcm_confirm"));
        assertEquals("110101200001011234", StubServer.get().account(account).get("idcard"));
        assertTrue(Ui.loggedInAs(account));
    }

    /** C7, C10: a verified minor whose play time runs out is kicked by the heartbeat with the minor's tip, which answers the next login too; the heartbeat stops. */
    @Test
    public void minorPastTheLimitIsKickedByTheHeartbeat() {
        String account = newPlayerLogsIn(2);
        Ui.click("yj_btn_tip_ok");
        // The test treats this id number as a minor's.
        typeRealName("王小明", "110101201201011234");
        Ui.click("yj_btn_fcm_confirm");
        assertTrue(Ui.loggedInAs(account));

        Application app = Ui.activity.getApplication();
        // Builds the service by hand and registers its binder for that component. When the
        // framework binds, it gets this very instance, whose stop state and timer the test then
        // reads.
        HeartBeatService heart = Robolectric.buildService(HeartBeatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HeartBeatService.class), heart.onBind(null));
        // Sets the account's played value on the server to 90, which this test relies on being
        // past the minor's limit.
        StubServer.get().setPlayed(account, 90);
        YJUserExtraData role = new YJUserExtraData();
        role.setDataType(3);
        YJAPI.getInstance().submitExtendData(Ui.activity, role);
        // Both must happen within 10 s: the game is logged out (token null) and the minor tip
        // shows.
        assertTrue(Ui.settle(() -> Ui.token == null && Screen.find(MINOR_TIP) != null, 10000));
        assertTrue(shadowOf(heart).isStoppedBySelf());
        // The service stopped itself, and its private timer field is checked as stopped through
        // reflection.
        YJAPIJobsTest.assertStopped(ReflectionHelpers.getField(heart, "timer"));

        Ui.click("yj_btn_tip_ok");
        // A fresh login for the same account meets the same tip and stays logged out.
        logIn(account);
        assertTrue(Ui.settle(() -> Screen.find(MINOR_TIP) != null, 10000));
        assertFalse(YJAPI.getInstance().isLogged());
    }

    private static final String MINOR_TIP = "当前为未成年人禁止游戏时段，请注意休息";

    /** A new account, in a game with this check_verified, logs in through the login dialog. */
    private static String newPlayerLogsIn(int checkVerified) {
        // Adds the account with password "secret88", which logIn also types.
        String account = Ui.unique("player");
        StubServer.startDefault().addAccount(account, "secret88");
        StubServer.get().setAntiAddiction(1, 1, checkVerified);
        Ui.startAndLogin();
        logIn(account);
        return account;
    }

    /**
     * Fills both fields of the real-name form; the caller taps confirm.
     */
    private static void typeRealName(String name, String idcard) {
        Ui.type("yj_et_fcm_name", name);
        Ui.type("yj_et_fcm_idcard", idcard);
    }

    private static void logIn(String account) {
        Ui.type("yj_et_login_account", account);
        Ui.type("yj_et_login_password", "secret88");
        Ui.click("yj_btn_login");
    }

    @Test
    public void exitDialogKeepsPlayingOrExits() {
        // Only start is needed here, since the exit dialog needs no login.
        Ui.start();
        YJAPI.getInstance().exit(Ui.activity);
        Ui.click("yj_btn_exit_cancel");
        // Cancel must close the dialog and must not call onExit.
        assertTrue(Ui.settle(() -> Ui.find("yj_btn_exit_cancel") == null, 5000));
        assertFalse(Ui.exited);

        YJAPI.getInstance().exit(Ui.activity);
        Ui.click("yj_btn_exit_confirm");
        // Confirm calls onExit, which sets Ui.exited.
        assertTrue(Ui.settle(() -> Ui.exited, 5000));
    }
}
