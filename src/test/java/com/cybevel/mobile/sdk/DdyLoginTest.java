/*
 * Drives the login flows end to end through DdyPlatform and the SDK's dialogs, which are found by
 * fragment tag and operated by view-id name. Covered are account login with its saved hashed
 * password and auto login on the next start, a wrong password, login before init, and phone-code
 * login. Quick register, logout followed by a phone-code password reset, the back key cancelling
 * loading dialogs, and a switch-account loading dialog closed before it times out are covered too.
 * Results that arrive asynchronously are polled with await; plain UI state is asserted directly.
 */
package com.cybevel.mobile.sdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;

import com.cybevel.mobile.gamesdk.dialog.SwiAccountLoadingDialog;
import com.cybevel.mobile.gamesdk.dialog.callback.SwiAccountCallBack;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.entity.DdyToken;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B2–B6 and B19: logging in and out through DdyPlatform and the login dialog. */
public class DdyLoginTest extends DdyTestSupport {

    /** B2 + B19: account login, its history and notice; on the next start the account logs in by itself. */
    @Test
    public void accountLoginThenAutoLoginOnNextStart() throws Exception {
        String uname = newAccount();
        initSdk();
        DdyToken token = loginByAccount(uname, "pass1234");
        assertTrue(token.isSuc());
        assertEquals(uname, token.getUsername());
        assertTrue(DdyPlatform.getInstance().isSdkLogin(activity));
        // Both preference files hold the MD5 of the password: account.xml keys it by username, and
        // ddysdk.xml keeps it under ddy_password.
        String saved = com.cybevel.mobile.sdk.util.DdyEncryptUtils.md5("pass1234"); // no password is kept readable
        assertEquals(saved, activity.getSharedPreferences("account.xml", Context.MODE_PRIVATE).getString(uname, null));
        assertEquals(saved, activity.getSharedPreferences("ddysdk.xml", Context.MODE_PRIVATE).getString("ddy_password", null));
        assertFalse(showing("logindialog"));
        dialog("noticedialog"); // B19: first login on this device shows the notice picture

        // freshProcess followed by initSdk is the next start. sdkLogin must then log in from the
        // saved account without showing the login dialog.
        freshProcess();
        initSdk();
        DdyPlatform.getInstance().sdkLogin(activity);
        await("auto login", () -> game.token != null);
        assertEquals(uname, game.token.getUsername());
        assertFalse(showing("logindialog"));

        // After logout, sdkLogin opens the login dialog already filled with the saved account, so
        // a single click on the login button is enough.
        DdyPlatform.getInstance().sdkLogout(activity); // the saved account fills the login screen
        await("logout", () -> game.logoutCode != null);
        // The old token is cleared so that the next await waits for this new login and not the
        // earlier one.
        game.token = null;
        DdyPlatform.getInstance().sdkLogin(activity);
        click(dialog("logindialog"), "ddy_btn_login_account");
        await("login from the saved account", () -> game.token != null);
        assertEquals(uname, game.token.getUsername());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String uname = newAccount();
        initSdk();
        DdyPlatform.getInstance().sdkLogin(activity);
        DialogFragment login = dialog("logindialog");
        type(login, "ddy_account_login_account", uname);
        type(login, "ddy_account_login_password", "wrong-pass");
        click(login, "ddy_btn_login_account");
        // The refusal is seen as a toast, and the dialog stays open with no login recorded.
        await("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(showing("logindialog"));
        assertFalse(DdyPlatform.getInstance().isSdkLogin(activity));
    }

    @Test
    public void loginIsRefusedBeforeInit() {
        DdyPlatform.getInstance().sdkLogin(activity);
        // Before init, sdkLogin only shows this toast, and it does so synchronously, with no
        // dialog.
        assertEquals("用户未初始化sdk", ShadowToast.getTextOfLatestToast());
        assertFalse(showing("logindialog"));
    }

    /** B3 */
    @Test
    public void phoneCodeLogin() {
        String phone = newPhone();
        initSdk();
        DdyToken token = loginByPhone(phone);
        assertTrue(token.isSuc());
        assertEquals(phone, token.getUsername());
        // For a phone login, both the token's username and the server's account record carry the
        // phone number.
        assertEquals(phone, server.account(phone).get("phone"));
    }

    /** B4: the offered random account, the agreement, the account shown and saved as a picture. */
    @Test
    public void quickRegister() {
        // The gallery directory is read before anything runs, so its later listing shows the saved
        // screenshot.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        initSdk();
        DdyPlatform.getInstance().sdkLogin(activity);
        DialogFragment login = dialog("logindialog");
        click(login, "ddy_login_to_regist");
        // The random account is filled into the account field asynchronously after the switch to
        // register, so the test waits for the field to be non-empty.
        await("random account", () -> !text(view(login, "ddy_account_login_account")).isEmpty());
        String uname = text(view(login, "ddy_account_login_account"));

        click(login, "ddy_regist_tvAgreement");
        assertTrue(text(view(dialog("agreementDialog"), "ddy_agreement_content")).contains("用户协议"));

        // Registering shows the quick-register dialog with the same account name, then logs in
        // without further input.
        click(login, "ddy_account_login_reg");
        DialogFragment shown = dialog("RegisterQuickDialog");
        assertEquals(uname, text(view(shown, "ddy_quick_regist_account")));
        await("login result", () -> game.token != null);
        assertEquals(uname, game.token.getUsername());
        await("screenshot in the gallery", () -> pictures.list().length > 0);
        // The password shown in the quick-register dialog must match the pwd the server stored for
        // that account.
        assertEquals(text(view(shown, "ddy_quick_regist_password")), server.account(uname).get("pwd"));
    }

    /** B5 and B6: log out, then reset the password by a code sent to the bound phone. */
    @Test
    public void logoutThenResetPasswordByPhone() {
        String phone = newPhone();
        initSdk();
        loginByPhone(phone);
        DdyPlatform.getInstance().sdkLogout(activity);
        await("logout", () -> game.logoutCode != null);
        // 3001 is the logout code the game receives.
        assertEquals(3001, (int) game.logoutCode);
        assertFalse(DdyPlatform.getInstance().isSdkLogin(activity));

        DdyPlatform.getInstance().sdkLogin(activity);
        DialogFragment login = dialog("logindialog"); // opens on the phone screen used last
        // The dialog opens on the phone screen, and the forget-password link is reached from the
        // account screen.
        click(login, "ddy_login_by_account");
        click(login, "ddy_login_forget_password");
        DialogFragment forget = dialog("forgetPwdDialog");
        // The phone number is typed as the account too, because a phone login's username is the
        // phone number.
        type(forget, "ddy_forget_account", phone);
        type(forget, "ddy_forget_phone", phone);
        click(forget, "ddy_forget_get_code_btn");
        // Before typing the code, the test waits for both the code on the server and a session
        // object in DdyBaseInfo, so the confirm step doesn't run ahead of the code request's
        // answer.
        await("reset code", () -> server.lastPhoneCode(phone) != null && DdyBaseInfo.gSessionObj != null);
        type(forget, "ddy_forget_phone_code", server.lastPhoneCode(phone));
        click(forget, "ddy_forget_confirm");
        DialogFragment reset = dialog("retpwddialog");
        type(reset, "ddy_retpwd_new", "newpass99");
        type(reset, "ddy_retpwd_newagain", "newpass99");
        click(reset, "ddy_retpwd_confirm_btn");
        // The reset is complete only when the server's record holds the new password and the reset
        // dialog has closed.
        await("new password", () -> "newpass99".equals(server.account(phone).get("pwd")));
        await("reset dialog closes", () -> !showing("retpwddialog"));
    }

    /** The loading dialogs that back may cancel (as while logging in) take the back key from the game. */
    @Test
    public void backCancelsTheLoadingDialog() {
        // The third argument makes this loading dialog cancellable; the overload used below must
        // behave the same.
        Dialog loading = DdyLoadingDialog.showDialogForLoading(activity, "登陆中...", true);
        pressBack();
        assertFalse(loading.isShowing());
        // The activity not finishing shows that the dialog consumed the back key instead of
        // passing it to the game.
        assertFalse(activity.isFinishing());
        loading = DdyLoadingDialog.showDialogForLoading(activity);
        pressBack();
        assertFalse(loading.isShowing());
        assertFalse(activity.isFinishing());
    }

    /**
     * Idling first lets the shown dialog take focus. A down and an up event make one real key
     * press, and idling afterwards runs the dismissal it posts.
     */
    private static void pressBack() {
        ShadowLooper.idleMainLooper();
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** The switch-account loading dialog closed before its 2 s timeout reports no timeout afterwards. */
    @Test
    public void closedSwitchAccountLoadingReportsNoTimeout() throws Exception {
        // A one-element array lets the anonymous callback record the timeout from inside, since
        // locals it captures must be effectively final.
        boolean[] timedOut = {false};
        SwiAccountLoadingDialog loading = new SwiAccountLoadingDialog(new SwiAccountCallBack() {
            @Override public void timeOutLogin() { timedOut[0] = true; }
            @Override public void swiAccount() { }
        }, "hero");
        loading.show(activity.getFragmentManager(), "swi");
        // Waiting for the dialog to show makes sure its countdown has started before it is
        // dismissed.
        dialog("swi");
        loading.dismiss();
        Thread.sleep(3000); // the countdown ticks on its own thread
        // Any callback the countdown posted to the main thread runs now, so a timeout reported
        // after dismissal would show up.
        ShadowLooper.idleMainLooper();
        assertFalse(timedOut[0]);
    }
}
