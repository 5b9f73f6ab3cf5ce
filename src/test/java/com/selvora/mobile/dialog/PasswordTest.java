/*
 * Password-recovery tests driven through Ui and StubServer. phoneAccount first creates an account
 * by phone login, then leaves the login dialog open. From there a recovery dialog gets an SMS code
 * read back from the server. setPasswordAndLogin checks the mismatch toast, saves the new
 * password, confirms the server stored it, and logs in with it.
 */
package com.selvora.mobile.dialog;

import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.YJAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C5 find password by phone, C6 forget password (account + phone); the new password then logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @After
    public void logout() {
        Ui.logout();
    }

    /** A player who once logged in with this phone, then logged out. */
    private static void phoneAccount(String phone) {
        // Phone login both creates the account and logs it in, so no separate registration step is
        // needed.
        Ui.startAndLogin();
        Ui.click("yj_tv_login_phone");
        Ui.type("yj_et_register_phone", phone);
        Ui.click("yj_btn_get_verify_code");
        // smsCode waits for the server to record the code it sent to this phone.
        Ui.type("yj_et_register_code", Ui.smsCode(phone));
        Ui.click("yj_btn_register_phone");
        assertTrue(Ui.loggedInAs(phone));
        Ui.logout();
        // After logout the login dialog is reopened, and the helper returns only once its login
        // button shows.
        YJAPI.getInstance().login(Ui.activity);
        Ui.waitFor("yj_btn_login");
    }

    /**
     * Both recovery dialogs use these same field ids for phone, code and submit, so one helper
     * serves the find and forget flows.
     */
    private static void codeFor(String phone) {
        Ui.type("gr_forgetpwd_phone_dialog", phone);
        Ui.click("gr_getcode_forgetpwd_dialog");
        Ui.type("gr_code_forgetpwd_dialog", Ui.smsCode(phone));
        Ui.click("gr_account_forgetpwd_log_dialog");
    }

    private static void setPasswordAndLogin(String account, String password) {
        Ui.type("yj_et_setpwd_password", password);
        // password + "x" never matches password, so the first submit must give the mismatch toast
        // and change nothing.
        Ui.type("yj_et_setpwd_confirm", password + "x");
        assertEquals("两次输入的密码不一致", Ui.clickForToast("yj_btn_setpwd_confirm"));
        Ui.type("yj_et_setpwd_confirm", password);
        Ui.click("yj_btn_setpwd_confirm");
        // The dialog must close within 10 s, and only then is the server's stored pwd compared.
        assertTrue("set-password dialog closed", Ui.settle(() -> Ui.find("yj_btn_setpwd_confirm") == null, 10000));
        assertEquals(password, StubServer.get().account(account).get("pwd"));

        Ui.type("yj_et_login_account", account);
        Ui.type("yj_et_login_password", password);
        Ui.click("yj_btn_login");
        assertTrue(Ui.loggedInAs(account));
    }

    @Test
    public void findPasswordByPhoneThenLogIn() {
        String phone = Ui.uniquePhone();
        phoneAccount(phone);
        Ui.click("yj_tv_login_find");
        codeFor(phone);

        // Lists the accounts bound to the phone; exactly one is expected, the one phoneAccount
        // made.
        ListView accounts = (ListView) Ui.waitFor("yj_lv_bound_account");
        assertTrue(Ui.settle(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1, 10000));
        // getView builds the row, and the cast requires that row to be a TextView holding the
        // account name.
        TextView row = (TextView) accounts.getAdapter().getView(0, null, accounts);
        assertEquals(phone, row.getText().toString());
        // Tapping the row picks the account whose password is then set.
        accounts.performItemClick(row, 0, 0);
        setPasswordAndLogin(phone, "found123");
    }

    @Test
    public void forgetPasswordWithAccountAndPhoneThenLogIn() {
        String phone = Ui.uniquePhone();
        phoneAccount(phone);
        Ui.click("yj_tv_login_forget");
        Ui.type("gr_forgetpwd_account_dialog", phone);
        codeFor(phone);
        setPasswordAndLogin(phone, "reset123");
    }

    /** An account of 20 characters, which may ask for the code, may also have the code checked. */
    @Test
    public void forgetPasswordChecksCodeOfTwentyCharacterAccount() {
        // "forgetpwd" has 9 characters and uniquePhone gives 11 ("139" plus 8 digits), so the
        // account is exactly 20 characters long.
        String account = "forgetpwd" + Ui.uniquePhone();
        Ui.startAndLogin();
        Ui.click("yj_tv_login_forget");
        Ui.type("gr_forgetpwd_account_dialog", account);
        Ui.type("gr_forgetpwd_phone_dialog", Ui.uniquePhone());
        Ui.type("gr_code_forgetpwd_dialog", "123456");
        Ui.click("gr_account_forgetpwd_log_dialog");
        assertTrue(Ui.settle(() -> StubServer.get().lastRequest("/member/passport.php") != null
                && account.equals(StubServer.get().lastRequest("/member/passport.php").get("uname")), 10000));
    }
}
