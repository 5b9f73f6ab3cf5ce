/*
 * Tests of the float ball's menu after a login. Each test logs in its own account through
 * FloatMenuSupport.login, opens a menu item by its visible label, fills fields by resource id name
 * and taps. Results are checked on screen and against what the stub server recorded: account
 * fields, requests and phone codes. Toasts and the clipboard are checked too. Every wait goes
 * through settle or tap with a condition, because work is posted to the paused main looper and to
 * background requests.
 */
package com.selvora.mobile;

import com.pelrovio.testing.GameActivity;
import com.pelrovio.testing.GameCallback;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.base.ActionListenerSet;
import com.selvora.mobile.web.activity.YJOnlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import static com.selvora.mobile.FloatMenuSupport.byId;
import static com.selvora.mobile.FloatMenuSupport.find;
import static com.selvora.mobile.FloatMenuSupport.login;
import static com.selvora.mobile.FloatMenuSupport.openMenuItem;
import static com.selvora.mobile.FloatMenuSupport.settle;
import static com.selvora.mobile.FloatMenuSupport.tap;
import static com.selvora.mobile.FloatMenuSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball's menu after login: each item opens its screen and completes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    /**
     * A holder that login fills with the Activity it builds; each test reads game[0] from it.
     */
    private final GameActivity[] game = new GameActivity[1];

    /**
     * Sets the text directly, with no key events. byId returning null, when no view with that id
     * is shown, fails with a null pointer.
     */
    private static void type(String idName, String text) {
        ((EditText) byId(idName)).setText(text);
    }

    /** C12: home shows the account; modify password, bind phone, real-name status, logout. */
    @Test
    public void homeChangesPasswordBindsPhoneAndLogsOut() {
        // The callback is kept so that the logout code can be checked at the end.
        GameCallback cb = login(game, "fmhome01", "oldpass123");
        // Waiting for the logout button means the home screen's views are laid out before the
        // account text and status are read.
        openMenuItem(game[0], "首页", () -> byId("gr_logout_account") != null);
        assertNotNull(find("fmhome01"));
        // Only asks that a real-name status is shown at all, not which one.
        assertTrue(((TextView) byId("gr_personal_center_fcm_status")).getText().length() > 0);

        tap(game[0], byId("gr_personal_center_changepwd_layout"), () -> byId("yj_et_changepwd_old") != null);
        type("yj_et_changepwd_old", "oldpass123");
        type("yj_et_changepwd_new", "newpass456");
        type("yj_et_changepwd_confirm", "newpass456");
        // The wait needs both the stored password on the server and a toast, so the toast text
        // assertion below runs only after the request has completed.
        tap(game[0], byId("yj_btn_changepwd_confirm"),
                () -> "newpass456".equals(StubServer.get().account("fmhome01").get("pwd"))
                        && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // Home is opened again from the menu instead of assuming the screen from the previous step
        // is still showing.
        openMenuItem(game[0], "首页", () -> byId("gr_personal_center_changebindphone_layout") != null);
        tap(game[0], byId("gr_personal_center_changebindphone_layout"), () -> byId("yj_et_bindphone_phone") != null);
        type("yj_et_bindphone_phone", "13800001111");
        // The verification code is read from what the server recorded for the number, standing in
        // for the SMS a player would receive.
        tap(game[0], byId("yj_btn_bindphone_getcode"), () -> StubServer.get().lastPhoneCode("13800001111") != null);
        type("yj_et_bindphone_code", StubServer.get().lastPhoneCode("13800001111"));
        tap(game[0], byId("yj_btn_bindphone_confirm"),
                () -> "13800001111".equals(StubServer.get().account("fmhome01").get("phone")));

        openMenuItem(game[0], "首页", () -> byId("gr_logout_account") != null);
        // Logout counts as done only when the callback has fired and the float ball is gone; 0 is
        // the code expected in the callback.
        tap(game[0], byId("gr_logout_account"), () -> cb.logout != null && find("菜单") == null);
        assertEquals(0, (int) cb.logout);
    }

    /** C12: home and bind phone closed with the back key leave the open screens, as closing them does. */
    @Test
    public void homeAndBindPhoneClosedByBackKeyLeaveOpenScreens() {
        login(game, "fmback01", "pass123456");
        openMenuItem(game[0], "首页", () -> byId("gr_personal_center_changebindphone_layout") != null);
        tap(game[0], byId("gr_personal_center_changebindphone_layout"), () -> byId("yj_et_bindphone_phone") != null);
        // The private "containers" set of ActionContainerSet is read by reflection, so a rename
        // breaks this test at run time.
        Set<?> open = ReflectionHelpers.getField(ActionContainerSet.get(), "containers");
        // Bind phone is checked first because it was opened last on top of home, so each back
        // press closes the dialog that is on top.
        for (String screen : new String[]{"YJBindPhoneFragment", "YJHomeDialogFragment"}) {
            DialogFragment shown = (DialogFragment) game[0].getFragmentManager().findFragmentByTag(screen);
            assertTrue(screen, open.contains(shown));
            // Back goes through the dialog's own back handling. The test waits until the fragment
            // is detached and then expects it to have left the open set, as it would through the
            // close button.
            shown.getDialog().onBackPressed();
            settle(game[0], () -> !shown.isAdded(), 5000);
            assertFalse(screen, open.contains(shown));
        }
    }

    /** C13: the message list, a message's detail, and the read state sent to the server. */
    @Test
    public void messageOpensDetailAndIsMarkedRead() {
        login(game, "fmmsg01", "pass123456");
        openMenuItem(game[0], "消息", () -> find("维护公告") != null);
        // tapRow returns settle's result, so a detail screen that never appears fails here.
        assertTrue(tapRow(game[0], "维护公告", () -> byId("yj_tv_msg_detail_title") != null));
        assertEquals("维护公告", ((TextView) byId("yj_tv_msg_detail_title")).getText().toString());
        // The read state is confirmed by the "do" field of the last passport.php request.
        assertTrue(settle(game[0], () -> "notice_read".equals(
                StubServer.get().lastRequest("/member/passport.php").get("do")), 5000));
        // Back from the detail must bring the message list view back.
        assertTrue(tap(game[0], byId("yj_btn_msg_detail_back"), () -> byId("yj_lv_personcenter") != null));
    }

    /** C14: the gift list and getting a code, which can be copied. */
    @Test
    public void giftCodeIsClaimedAndCopied() {
        login(game, "fmgift01", "pass123456");
        openMenuItem(game[0], "礼包", () -> find("新手礼包") != null);
        // The row is found two parents above the gift name's text, which depends on how the gift
        // item layout is nested.
        View row = (View) find("新手礼包").getParent().getParent();
        // The button is looked up inside this row, because every row carries the same id and a
        // screen-wide byId would pick whichever is found first.
        tap(game[0], row.findViewById(row.getResources().getIdentifier("yj_btn_gift_item_get", "id",
                row.getContext().getPackageName())), () -> byId("gr_tv_giftcode") != null
                && ((TextView) byId("gr_tv_giftcode")).getText().length() > 0);
        String code = ((TextView) byId("gr_tv_giftcode")).getText().toString();
        // The claimed code is checked against the stub server's "G1" prefix, which shows it came
        // from the server.
        assertTrue(code, code.startsWith("G1"));
        // Clearing earlier toasts means the wait below can only be met by the toast from the copy
        // tap.
        ShadowToast.reset();
        tap(game[0], byId("gr_getgiftcode_copy"), () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) game[0].getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** C15: customer service shows the contacts; online service opens the service page (landscape: YJOnlineActivity). */
    @Test
    public void customerServiceOpensOnlinePage() {
        login(game, "fmkefu01", "pass123456");
        openMenuItem(game[0], "客服", () -> find("400-000-0000") != null);
        // Rotation is set before the tap, because the tap handler picks the online page for
        // landscape, YJOnlineActivity.
        shadowOf(game[0].getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // peek leaves the Intent in the queue for getNextStartedActivity below, which takes it.
        tap(game[0], byId("gr_kefu_online_layout_dialog"),
                () -> shadowOf(game[0]).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game[0]).getNextStartedActivity();
        assertEquals(YJOnlineActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started Activities without launching them, so the online page is
        // built here from the captured Intent.
        YJOnlineActivity page = Robolectric.buildActivity(YJOnlineActivity.class, intent).setup().get();
        View web = page.findViewById(page.getResources().getIdentifier("yj_web_view", "id", page.getPackageName()));
        assertEquals(StubServer.get().origin() + "/kf", shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        // Tapping close must make the online page finish.
        tap(page, page.findViewById(page.getResources().getIdentifier("yj_web_close", "id", page.getPackageName())),
                page::isFinishing);
    }

    /** C16: the public-account dialog copies the account name; the exclusive gift page opens. */
    @Test
    public void publicAccountCopiesNameAndExclusiveGiftOpens() {
        login(game, "fmgzh01", "pass123456");
        openMenuItem(game[0], "公众号", () -> find("游戏公众号") != null);
        // An always-true condition means the tap is followed by a single looper step.
        tap(game[0], byId("mh_gzh_copy"), () -> true);
        ClipboardManager cm = (ClipboardManager) game[0].getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("游戏公众号", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The gift page is opened by sending action 502 straight to ActionListenerSet with the URL
        // in the bundle, not through a menu tap; the test then waits for the page's web view to
        // appear.
        Bundle args = new Bundle();
        args.putString("exclusive_gift_url", StubServer.get().origin() + "/gift?game_id=2001");
        ActionListenerSet.get().handleAction(502, null, args);
        assertTrue(settle(game[0], () -> byId("yj_wv_msg_detail_content") != null, 10000));
    }
}
