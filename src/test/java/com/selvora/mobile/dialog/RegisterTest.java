/*
 * Registration tests for account, phone register and phone login, each run from a fresh login
 * dialog through Ui. Each test first hits a client-side check and asserts its toast. It then
 * completes the flow and requires a login for the new name; the account test also checks the
 * password stored on StubServer.
 */
package com.selvora.mobile.dialog;

import com.pelrovio.stubs.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** C4: register by account (with the agreement page), by phone, and phone login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @After
    public void logout() {
        Ui.logout();
    }

    @Test
    public void registerByAccount() {
        String account = Ui.unique("newuser");
        Ui.startAndLogin();
        Ui.click("yj_tv_login_register");

        // The agreement page is opened from the register dialog and closed with its ok button
        // before any field is typed.
        Ui.click("gr_tv_register_agreement_account");
        Ui.waitFor("yj_wv_register_agreement");
        Ui.click("yj_btn_agreement_ok");

        Ui.type("gr_account_register_account_dialog", account);
        // "123" has 3 characters, short of the 6 the toast demands, so no account is made.
        Ui.type("gr_account_register_password_dialog", "123");
        Ui.type("et_account_register_confirm_password", "123");
        assertEquals("密码长度须为6-16位", Ui.clickForToast("gr_account_register_log_dialog"));

        Ui.type("gr_account_register_password_dialog", "pass1234");
        Ui.type("et_account_register_confirm_password", "pass1234");
        Ui.click("gr_account_register_log_dialog");
        assertTrue(Ui.loggedInAs(account));
        assertEquals("pass1234", StubServer.get().account(account).get("pwd"));
        // After the login, both the register and login dialogs must be gone within 5 s.
        assertTrue("register and login dialogs closed", Ui.settle(() -> Ui.find("yj_btn_login") == null
                && Ui.find("gr_account_register_log_dialog") == null, 5000));
    }

    @Test
    public void registerByPhone() {
        String phone = Ui.uniquePhone();
        Ui.startAndLogin();
        Ui.click("yj_tv_login_register");
        Ui.click("yj_layout_phone_register");
        // The phone-register page shows no password field.
        assertNull("no password asked that the phone register drops", Ui.find("yj_et_register_password"));

        // "1380013" has only 7 digits and is refused before any code is requested.
        Ui.type("yj_et_register_phone", "1380013");
        assertEquals("手机号码格式错误", Ui.clickForToast("yj_btn_get_verify_code"));

        Ui.type("yj_et_register_phone", phone);
        Ui.click("yj_btn_get_verify_code");
        Ui.type("yj_et_register_code", Ui.smsCode(phone));
        Ui.click("yj_btn_register_phone");
        assertTrue(Ui.loggedInAs(phone));
    }

    @Test
    public void phoneLogin() {
        String phone = Ui.uniquePhone();
        Ui.startAndLogin();
        Ui.click("yj_tv_login_phone");
        Ui.type("yj_et_register_phone", phone);
        // An empty code is refused before one is even requested, with the toast asserted here.
        assertEquals("验证码不能为空", Ui.clickForToast("yj_btn_register_phone"));
        Ui.click("yj_btn_get_verify_code");
        Ui.type("yj_et_register_code", Ui.smsCode(phone));
        Ui.click("yj_btn_register_phone");
        assertTrue(Ui.loggedInAs(phone));
    }
}
