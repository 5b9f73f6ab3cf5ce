/*
 * Login-flow tests that run the whole framework through Ui against StubServer. Each test starts a
 * fresh game activity, opens the login dialog, types into fields found by resource id name, and
 * checks the toast, the game's token and the float ball. The @After logout keeps a session that is
 * still logged in from reaching the next test.
 */
package com.selvora.mobile.dialog;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.YJAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** C2 login dialog, C3 guest login, C8 logout and switch account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void logout() {
        Ui.logout();
    }

    @Test
    public void registeredAccountLogsInAndWrongPasswordIsRefused() {
        // The name is fresh for each run, so it never collides with accounts that earlier runs
        // left on the same server.
        String account = Ui.unique("player");
        StubServer.startDefault().addAccount(account, "secret88");
        Ui.startAndLogin();

        // An empty account is refused on the spot, with the toast asserted below.
        Ui.type("yj_et_login_account", "");
        assertEquals("账号不能为空", Ui.clickForToast("yj_btn_login"));

        Ui.type("yj_et_login_account", account);
        Ui.type("yj_et_login_password", "wrong999");
        // A wrong password yields some toast; its text is not pinned down here.
        assertNotNull(Ui.clickForToast("yj_btn_login"));
        // The button becomes enabled again once the refused request has finished. The wait is up
        // to 10 s.
        assertTrue("login button usable again", Ui.settle(() -> Ui.find("yj_btn_login") != null && Ui.find("yj_btn_login").isEnabled(), 10000));
        assertFalse(YJAPI.getInstance().isLogged());
        Ui.settle(() -> false, 2000); // the refused login reopens the login dialog in place of this one
        // The button's id is read from whichever dialog is now on top, then counted across all
        // windows. Exactly one window may hold it.
        int loginButton = Ui.find("yj_btn_login").getId();
        assertEquals("one login dialog", 1, Ui.windows().stream().filter(w -> w.findViewById(loginButton) != null).count());

        Ui.type("yj_et_login_account", account);
        Ui.type("yj_et_login_password", "secret88");
        Ui.click("yj_btn_login");
        // Waits for a successful token for this username and for the float ball to show.
        assertTrue(Ui.loggedInAs(account));
        assertNull("no login dialog left", Ui.find("yj_btn_login"));
    }

    @Test
    public void guestLoginCreatesAnAccount() {
        Ui.startAndLogin();
        Ui.click("yj_tv_login_guest");
        assertTrue(Ui.loggedInAs(null));
        // The server must hold the username that the guest token carries.
        assertNotNull(StubServer.get().account(Ui.token.getUsername()));
    }

    @Test
    public void switchAccountLogsOutThenAnotherAccountLogsIn() {
        String first = Ui.unique("player"), second = Ui.unique("player");
        StubServer.startDefault().addAccount(first, "secret88");
        StubServer.get().addAccount(second, "secret99");
        Ui.startAndLogin();
        Ui.type("yj_et_login_account", first);
        Ui.type("yj_et_login_password", "secret88");
        Ui.click("yj_btn_login");
        assertTrue(Ui.loggedInAs(first));

        // Switching logs out; the game then asks for a login again.
        YJAPI.getInstance().switchAccount(Ui.activity);
        // The logout from switchAccount arrives asynchronously. Ui's callback clears the token and
        // records the code, which must be 0.
        assertTrue(Ui.settle(() -> Ui.token == null && !YJAPI.getInstance().isLogged(), 10000));
        assertEquals(Integer.valueOf(0), Ui.logoutCode);
        assertNull("float ball gone", Ui.floatBall());
        // After a switch, the game has to call login itself to get the dialog back.
        YJAPI.getInstance().login(Ui.activity);
        Ui.type("yj_et_login_account", second);
        Ui.type("yj_et_login_password", "secret99");
        Ui.click("yj_btn_login");
        assertTrue(Ui.loggedInAs(second));
    }
}
