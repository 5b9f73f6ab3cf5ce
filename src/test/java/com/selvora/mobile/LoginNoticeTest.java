/*
 * Tests of what the server makes the framework show around init and login: an announcement, a
 * version update, a promotion picture and a bind-phone reminder. Each test sets the stub server's
 * switches before init runs. It then drives the game through FloatMenuSupport and checks the
 * callback's init and token fields and the views shown. Settings made on the server outlast
 * startDefault, which is why each test sets them after starting the server and the @After hook
 * puts them back.
 */
package com.selvora.mobile;

import com.pelrovio.testing.GameActivity;
import com.pelrovio.testing.GameCallback;
import android.content.Intent;
import android.widget.EditText;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.YJAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selvora.mobile.FloatMenuSupport.byId;
import static com.selvora.mobile.FloatMenuSupport.find;
import static com.selvora.mobile.FloatMenuSupport.init;
import static com.selvora.mobile.FloatMenuSupport.login;
import static com.selvora.mobile.FloatMenuSupport.settle;
import static com.selvora.mobile.FloatMenuSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C18: what the server shows around init and login: announcement, version update, bind-phone reminder. */
@RunWith(RobolectricTestRunner.class)
public class LoginNoticeTest {

    private final GameActivity[] game = new GameActivity[1];

    @After
    public void serverDefaults() {
        StubServer.get().setPrompts("", 0, false);
        StubServer.get().setLatestAppVersion(null);
        StubServer.get().setLoginPicture(false);
    }

    /** A plain announcement lets init go on once read; one that restricts login (code 1) stops init there. */
    @Test
    public void announcementIsShownAndARestrictionStopsInit() {
        // Started here so the prompt can be set before init, whose own startDefault call keeps the
        // setting.
        StubServer.startDefault();
        StubServer.get().setPrompts("新服今晚开启", 0, false);
        GameCallback cb = init(game, "fmnotice01", "pass123456");
        assertTrue(settle(game[0], () -> find("新服今晚开启") != null, 15000));
        // While the announcement is shown, init has not reported yet; the confirm tap is what lets
        // init go on.
        assertNull(cb.init);
        tap(game[0], byId("yj_annouce_confirm"), () -> cb.init != null);
        assertEquals(0, (int) cb.init);

        // With code 1 the announcement restricts login, so confirming it must not finish init.
        StubServer.get().setPrompts("停服维护，暂停登录", 1, false);
        // The second init resets the framework and builds a new Activity, so game[0] now points at
        // the new game.
        GameCallback restricted = init(game, "fmnotice02", "pass123456");
        assertTrue(settle(game[0], () -> find("停服维护，暂停登录") != null, 15000));
        // The click is made without a condition-based wait; the settle after it is a negative
        // check that waits the full 3 s and expects init to stay null.
        byId("yj_annouce_confirm").performClick();
        settle(game[0], () -> restricted.init != null, 3000);
        assertNull(restricted.init);
    }

    /** A newer version is offered before login: taking it hands the package to the system and login does not start. */
    @Test
    public void updateTakenHoldsLogin() {
        StubServer.startDefault();
        StubServer.get().setLatestAppVersion("1.2.0");
        GameCallback cb = init(game, "fmupdate01", "pass123456");
        settle(game[0], () -> cb.init != null, 15000);
        YJAPI.getInstance().login(game[0]);
        assertTrue(settle(game[0], () -> byId("yj_update_confirm") != null, 15000));
        // Confirming the update must start an Activity. Its Intent data is checked to carry the
        // stub's package URL.
        tap(game[0], byId("yj_update_confirm"), () -> shadowOf(game[0]).peekNextStartedActivity() != null);
        Intent download = shadowOf(game[0]).getNextStartedActivity();
        assertEquals(StubServer.get().origin() + "/download/game.apk", download.getDataString());
        // A condition that is never true just runs the looper for 2 s, giving a login that wrongly
        // goes on time to produce a token.
        settle(game[0], () -> false, 2000);
        assertNull(cb.token);
    }

    /** The game's promotion picture comes before the first login on the device; closed, the login goes on. The next login has none. */
    @Test
    public void promotionPictureShowsOncePerDevice() {
        // startDefault returns the server, so the picture switch is set in the same call.
        StubServer.startDefault().setLoginPicture(true);
        GameCallback first = init(game, "fmpicture01", "pass123456");
        settle(game[0], () -> first.init != null, 15000);
        YJAPI.getInstance().login(game[0]);
        assertTrue(settle(game[0], () -> byId("yj_iv_game_notify") != null, 15000));
        // Closing the picture with the title bar's right button lets the held login go on to a
        // token.
        assertTrue(tap(game[0], byId("gr_dialog_title_bar_button_right"), () -> first.token != null));

        // login starts a fresh framework and game, so the missing picture depends only on what the
        // first login left behind on the device or the server.
        assertNotNull(login(game, "fmpicture02", "pass123456").token);
        assertNull(byId("yj_iv_game_notify"));
    }

    /** The first login of an account without a phone reminds to bind one; OK opens binding, which completes. */
    @Test
    public void bindPhoneReminderLeadsToBinding() {
        StubServer.startDefault();
        // Only the third switch, the bind-phone reminder, is turned on; the prompt text is empty
        // and its code is 0.
        StubServer.get().setPrompts("", 0, true);
        login(game, "fmremind01", "pass123456");
        // The reminder comes after login has already returned with the token and the float ball,
        // so it is waited for separately.
        assertTrue(settle(game[0], () -> find("您的账号还未绑定手机，绑定后可用手机找回密码") != null, 10000));
        tap(game[0], byId("yj_btn_tip_ok"), () -> byId("yj_et_bindphone_phone") != null);
        ((EditText) byId("yj_et_bindphone_phone")).setText("13800002222");
        // As in the float menu test, the code is read from the server's record for this number and
        // typed in before confirming.
        tap(game[0], byId("yj_btn_bindphone_getcode"), () -> StubServer.get().lastPhoneCode("13800002222") != null);
        ((EditText) byId("yj_et_bindphone_code")).setText(StubServer.get().lastPhoneCode("13800002222"));
        assertTrue(tap(game[0], byId("yj_btn_bindphone_confirm"),
                () -> "13800002222".equals(StubServer.get().account("fmremind01").get("phone"))));
    }
}
