package com.selvora.mobile.dialog;

import android.view.View;
import android.widget.TextView;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.YJAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        String account = Ui.unique("player");
        StubServer.startDefault().addAccount(account, "secret88");
        StubServer.get().setAntiAddiction(1, 1, 2);
        Ui.startAndLogin();
        Ui.type("yj_et_login_account", account);
        Ui.type("yj_et_login_password", "secret88");
        Ui.click("yj_btn_login");

        Ui.click("yj_btn_tip_ok");
        Ui.type("yj_et_fcm_name", "张三");
        Ui.type("yj_et_fcm_idcard", "11010119900101");
        assertEquals("身份证号码格式错误", Ui.clickForToast("yj_btn_fcm_confirm"));
        assertFalse(YJAPI.getInstance().isLogged());

        Ui.type("yj_et_fcm_idcard", "110101199001011234");
        Ui.click("yj_btn_fcm_confirm");
        assertTrue(Ui.loggedInAs(account));
        assertEquals("110101199001011234", StubServer.get().account(account).get("idcard"));
    }

    @Test
    public void healthTipLeadsToRealNameWithoutCloseButton() {
        String account = Ui.unique("player");
        StubServer.startDefault().addAccount(account, "secret88");
        StubServer.get().setAntiAddiction(1, 1, 1);
        Ui.startAndLogin();
        Ui.type("yj_et_login_account", account);
        Ui.type("yj_et_login_password", "secret88");
        Ui.click("yj_btn_login");

        assertEquals("前往认证", ((TextView) Ui.waitFor("yj_btn_tip_ok")).getText().toString());
        Ui.click("yj_btn_tip_ok");
        View fcm = Ui.waitFor("yj_btn_fcm_confirm").getRootView();
        assertFalse(fcm.findViewById(fcm.getResources().getIdentifier("gr_dialog_title_bar_button_right", "id",
                Ui.activity.getPackageName())).isShown());
        Ui.type("yj_et_fcm_name", "李四");
        Ui.type("yj_et_fcm_idcard", "110101200001011234");
        assertEquals("已认证！", Ui.clickForToast("yj_btn_fcm_confirm"));
        assertEquals("110101200001011234", StubServer.get().account(account).get("idcard"));
        assertTrue(Ui.loggedInAs(account));
    }

    @Test
    public void exitDialogKeepsPlayingOrExits() {
        Ui.start();
        YJAPI.getInstance().exit(Ui.activity);
        Ui.click("yj_btn_exit_cancel");
        assertTrue(Ui.settle(() -> Ui.find("yj_btn_exit_cancel") == null, 5000));
        assertFalse(Ui.exited);

        YJAPI.getInstance().exit(Ui.activity);
        Ui.click("yj_btn_exit_confirm");
        assertTrue(Ui.settle(() -> Ui.exited, 5000));
    }
}
