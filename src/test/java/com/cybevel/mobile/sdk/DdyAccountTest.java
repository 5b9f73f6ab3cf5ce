/*
 * Robolectric UI tests for the floating icon, the user centre's account page and the dialogs that
 * page opens. They are built on DdyTestSupport's helpers and its shared server. Each test makes a
 * fresh account or phone on the server and logs in through the real dialogs. It then drives views
 * by resource name and checks what the server stores. Dialogs are found by their fragment tags.
 * Results that come back later are polled with await.
 */
package com.cybevel.mobile.sdk;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cybevel.mobile.gamesdk.dialog.AuthenticationDialog;
import com.cybevel.mobile.gamesdk.dialog.BindingChangePhoneDialog;
import com.cybevel.mobile.gamesdk.dialog.BindingPhoneDialog;
import com.cybevel.mobile.gamesdk.dialog.ExitGameDialog;
import com.cybevel.mobile.gamesdk.dialog.GiftCodeDialog;
import com.cybevel.mobile.gamesdk.dialog.GiftDetailDialog;
import com.cybevel.mobile.gamesdk.dialog.MsgDetailDialog;
import com.cybevel.mobile.gamesdk.dialog.RegisterQuickDialog;
import com.cybevel.mobile.gamesdk.floatview.FloatView;
import com.cybevel.mobile.gamesdk.floatview.FloatViewOntouch;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.model.GiftFragmentJBean;
import com.cybevel.mobile.sdk.net.model.MsgFragmentJBean;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.AntiAddicationSystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** B10–B13: the float icon, the user centre's account page and what it opens. */
public class DdyAccountTest extends DdyTestSupport {

    /**
     * The account page opens from the user centre's home row as the DialogFragment tagged
     * "useraccountdialog".
     */
    private DialogFragment openAccountPage() {
        click(userCentre(), "ddy_usercenter_home_layout");
        return dialog("useraccountdialog");
    }

    /** B10 */
    @Test
    public void floatIconOpensUserCentreAndAccountPage() {
        String uname = newAccount();
        initSdk();
        loginByAccount(uname, "pass1234");
        DialogFragment account = openAccountPage();
        assertEquals(uname, text(view(account, "ddy_account_uname")));
        assertEquals("v1.0.0", text(view(account, "ddy_account_sdk_version")));
    }

    /** B10: the icon snapped to the right edge follows the finger when dragged again. */
    @Test
    public void floatIconDraggedAgainFromTheRightEdge() {
        initSdk();
        loginByAccount(newAccount(), "pass1234");
        // The icon shows only after login completes, so the test waits for it rather than touching
        // at once.
        await("float icon", () -> FloatView.getInstance().isShowing());
        FloatViewOntouch.getInstance().isFloatHint(false, 10023); // no shrinking while the test drags
        ShadowLooper.idleMainLooper();
        // Forces the full-size icon so touches land on it as laid out.
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        View icon = FloatView.getInstance().getContentView().findViewById(RUtil.addRID(activity, "ddy_img_floatwindows"));
        // Dragging from x 10 to x 300 and releasing snaps the window to the right edge: its x
        // becomes screen width minus icon width, for example 480 − 60 = 420 on a 480-pixel screen.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 300);
        touch(icon, MotionEvent.ACTION_MOVE, 300, 300);
        touch(icon, MotionEvent.ACTION_UP, 300, 300);
        int right = iconX();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - FloatView.getInstance().getContentView().getWidth(), right);
        // A second drag from 300 to 200 must move the window 100 pixels left of the snapped
        // position (420 → 320 in the example). The offset is taken from the new down point, not
        // from the old left side.
        touch(icon, MotionEvent.ACTION_DOWN, 300, 300);
        touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
        assertEquals(right - 100, iconX());
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now. The looper is idled after each event so posted
        // window updates apply before the next touch or read.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int iconX() {
        // Reads the x the floating window was given in its WindowManager layout params, i.e. where
        // it sits on screen.
        return ((WindowManager.LayoutParams) FloatView.getInstance().getContentView().getRootView().getLayoutParams()).x;
    }

    /** B11 (needs a bound phone) */
    @Test
    public void changePassword() {
        String phone = newPhone();
        initSdk();
        loginByPhone(phone);
        // The current password is read from the server record, because the change form asks for
        // it.
        String old = server.account(phone).get("pwd");
        click(openAccountPage(), "ddy_account_change_pwd");
        DialogFragment change = dialog("changepwdialog");
        type(change, "ddy_changepwd_old", old);
        type(change, "ddy_changepwd_new", "changed88");
        type(change, "ddy_changepwd_newagain", "changed88");
        click(change, "ddy_changepwd_confirm_btn");
        // The server's stored password is the proof of the change; the dialog is expected to close
        // only afterwards.
        await("password changed", () -> "changed88".equals(server.account(phone).get("pwd")));
        await("dialog closes", () -> !showing("changepwdialog"));
    }

    /** B12: bind a phone, then move the binding to another phone. */
    @Test
    public void bindPhoneThenChangeIt() {
        String uname = newAccount();
        String first = newPhone();
        initSdk();
        loginByAccount(uname, "pass1234");
        DialogFragment account = openAccountPage();
        // The change-phone entry stays hidden until a phone is bound.
        assertEquals(View.GONE, view(account, "ddy_account_change_phone").getVisibility());
        click(account, "ddy_account_binding_phone");
        DialogFragment bind = dialog("bindingDialog");
        type(bind, "ddy_binding_phone", first);
        click(bind, "ddy_binding_get_code_btn");
        // The server records each code it sends, so the test reads the code instead of receiving a
        // message.
        await("bind code", () -> server.lastPhoneCode(first) != null);
        type(bind, "ddy_binding_phone_code", server.lastPhoneCode(first));
        click(bind, "ddy_binding_phone_confirm");
        await("phone bound", () -> first.equals(server.account(uname).get("phone")));
        // The account page left open must update itself to offer the change entry once binding
        // succeeds.
        await("change entry shown", () -> view(account, "ddy_account_change_phone").getVisibility() == View.VISIBLE);

        String second = newPhone();
        click(account, "ddy_account_change_phone");
        // The change flow opens under the same tag as binding.
        DialogFragment change = dialog("bindingDialog");
        // Step one proves the old phone with a code sent to it; "next" then reveals the new-phone
        // layout.
        click(change, "ddy_changephone_old_code_bt");
        await("old phone code", () -> server.lastPhoneCode(first) != null);
        type(change, "ddy_changephone_old_code_et", server.lastPhoneCode(first));
        click(change, "ddy_bt_changephone_next_bt");
        await("new phone step", () -> view(change, "ddy_changephone_bind_layout").getVisibility() == View.VISIBLE);
        type(change, "ddy_changephone_binding_phone_et", second);
        click(change, "ddy_changephone_binding_get_code_btn");
        await("new phone code", () -> server.lastPhoneCode(second) != null);
        type(change, "ddy_changephone_binding_phone_code_et", server.lastPhoneCode(second));
        click(change, "ddy_changephone_binding_phone_confirm");
        await("phone changed", () -> second.equals(server.account(uname).get("phone")));
    }

    /** B13: forced anti-addiction asks an unverified player to verify; verifying starts the play-time timer. */
    @Test
    public void realNameVerificationStartsPlayTimeTimer() throws Exception {
        server.setAntiAddiction(3, 3, 0);
        String uname = newAccount();
        initSdk();
        loginByAccount(uname, "pass1234");
        // Confirming the tips opens the verification dialog; the tips dialog itself is checked to
        // close only after verification succeeds.
        click(dialog("AuthenticationTipsDialog"), "ddy_fcm_tips_confirm_btn");
        assertEquals(3, DdyBaseInfo.fcm_login);
        DialogFragment verify = dialog("实名认证dialog");
        type(verify, "ddy_fcm_realname", "张小明");
        type(verify, "ddy_fcm_idcard", "110101201201011234");
        click(verify, "ddy_fcm_confirm_btn");
        // The session's fcm value becoming "1" marks the player verified; the ID number must also
        // reach the server's account record.
        await("verified", () -> "1".equals(DdyBaseInfo.gSessionObj.getFcm()));
        assertEquals("110101201201011234", server.account(uname).get("idcard"));
        await("tips closed", () -> !showing("AuthenticationTipsDialog"));

        AntiAddicationSystem timing = AntiAddicationSystem.getInstance(activity);
        // mTimer is private, so it is read by reflection; non-null means verification started the
        // timer.
        Field timer = AntiAddicationSystem.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        assertNotNull(timer.get(timing));
        // Takes a baseline count, then calls clockInGame directly instead of waiting a minute.
        // Exactly one more report and a positive spare time are required.
        int reports = server.requestCount("/api/sdk/timeLimitReport.php");
        timing.clockInGame(); // what the timer runs each minute
        await("play time reported", () -> server.requestCount("/api/sdk/timeLimitReport.php") == reports + 1
                && DdyBaseInfo.gSessionObj.getSpare_time() > 0);
        assertTrue(DdyBaseInfo.gSessionObj.getSpare_time() > 0);
    }

    /** The platform's dialogs, opened as their callers open them, survive the activity being recreated (rotation). */
    @Test
    public void dialogsSurviveRecreation() {
        // The controller is kept so recreate() can be called later; the test's activity field is
        // switched to this GameActivity.
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class).setup();
        activity = screen.get();
        initSdk();
        loginByAccount(newAccount(), "pass1234");
        FragmentManager fm = activity.getFragmentManager();
        // Each dialog is shown on the activity's fragment manager under its own tag, with empty
        // callbacks.
        new BindingPhoneDialog(() -> { }).show(fm, "bind");
        new BindingChangePhoneDialog(() -> { }).show(fm, "change");
        new AuthenticationDialog(() -> { }).show(fm, "fcm");
        new ExitGameDialog(() -> { }).show(fm, "exit");
        new GiftCodeDialog("GIFT-42").show(fm, "code");
        new RegisterQuickDialog(activity, "quick42", "pw42").show(fm, "quick");
        new GiftDetailDialog(new GiftFragmentJBean.GiftDatas()).show(fm, "giftDetail");
        MsgDetailDialog detail = new MsgDetailDialog();
        MsgFragmentJBean.Datas message = new MsgFragmentJBean.Datas();
        message.setRead(1);
        detail.setData(message, null);
        detail.show(fm, "msgDetail");
        // Confirms the last one is showing before recreation, so a later absence means it closed.
        dialog("msgDetail");

        // recreate() gives a new activity instance, and the field is updated so the lookups below
        // use it.
        activity = screen.recreate().get();
        dialog("bind");
        dialog("change");
        dialog("fcm");
        dialog("exit");
        // Text passed in at construction must still show after recreation.
        assertEquals("GIFT-42", text(view(dialog("code"), "ddy_tv_giftcode")));
        assertEquals("quick42", text(view(dialog("quick"), "ddy_quick_regist_account")));
        assertEquals("pw42", text(view(dialog("quick"), "ddy_quick_regist_password")));
        // These two got their data only through the constructor or setData, and must close after
        // recreation instead of staying open.
        await("dialogs without their data close", () -> !showing("giftDetail") && !showing("msgDetail"));
    }
}
