/*
 * Base class for tests that drive the SDK the way a game and its player would. Before each test it
 * resets process state, grants permissions, builds a host activity and makes a fresh Game
 * recorder. Tests then chain the step helpers (initSdk, newAccount, loginByAccount, loginByPhone,
 * userCentre) to work the SDK's dialogs. The StubServer is started once per class and shared by
 * every test, so names and phone numbers are made unique on each call. Every wait goes through
 * await, which alternates advancing the main looper with polling a condition, so both posted UI
 * work and background network replies get a chance to land.
 */
package com.cybevel.mobile.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.floatview.FloatView;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.callback.DdySDKCallBack;
import com.cybevel.mobile.sdk.entity.DdyRoleInfoParams;
import com.cybevel.mobile.sdk.entity.DdyToken;
import com.pelrovio.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game activity calling DdyPlatform against the stand-in server (the app's own Application,
 * DdyApplication, starts first as it does on a device). Each test starts like a fresh
 * app process: the SDK's process-wide state is cleared first (in one JVM, Robolectric keeps it
 * between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DdyTestSupport {

    /**
     * Has no behaviour of its own; tests use it only as the Activity handed to DdyPlatform and as
     * the owner of the FragmentManager that is searched for dialogs.
     */
    public static class GameActivity extends Activity {
    }

    /** The game's callback: records what the SDK reports. */
    public static class Game implements DdySDKCallBack {
        /**
         * Boxed so that null means the SDK has not answered yet; await conditions test these
         * fields for null.
         */
        public Integer initCode, logoutCode;
        public DdyToken token;
        /**
         * Set once onExit fires and never reset, which is harmless because each test makes a new
         * Game.
         */
        public boolean exited;

        @Override public void onInitResult(int code) { initCode = code; }
        @Override public void onLoginResult(DdyToken t) { token = t; }
        /**
         * Pay results are not recorded, so no helper here can wait on a payment outcome.
         */
        @Override public void onPayResult(int code) { }
        @Override public void onLogoutResult(int code) { logoutCode = code; }
        @Override public void onExit() { exited = true; }
    }

    /**
     * Static and started once per class in startServer, so data added to it by an earlier test,
     * such as accounts, is still there for later tests.
     */
    protected static StubServer server;
    protected GameActivity activity;
    protected Game game;
    /**
     * Incremented on each unique call and never reset, so two names made in the same millisecond
     * still differ.
     */
    private static int seq;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startDefault();
    }

    @Before
    public void freshProcess() throws Exception {
        // Runs before anything touches the SDK, so the activity built below meets cleared
        // singletons rather than ones left by the previous test.
        com.pelrovio.testing.FreshProcess.reset();
        // Set on every test because the server is shared and an earlier test may have changed this
        // setting.
        server.setAntiAddiction(1, 1, 0);
        // one shared storage as on a device (Robolectric puts the public folders elsewhere)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Granted before the activity is built, so permission checks made during setup pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume, so it is already visible
        // when a test begins.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        game = new Game();
    }

    @After
    public void stopTimers() {
        // Stops the anti-addiction countdown so a running timer does not carry over into the next
        // test's looper.
        com.cybevel.mobile.sdk.util.AntiAddicationSystem.getInstance(activity).stopCountDown();
    }


    /** Runs the main looper (and its clock) until the condition holds, up to 20 s. */
    protected static void await(String what, Callable<Boolean> condition) {
        // The deadline uses wall-clock time because the loop also waits for real HTTP replies from
        // the server, which the looper clock cannot hurry.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the main looper's clock forward 50 ms and runs any delayed task that
            // falls due, so the SDK's timers fire without real delay.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                // A condition that reads something not made yet throws NullPointerException or
                // ClassCastException; those count as false and the loop goes straight to its next
                // pass, skipping the sleep.
                Boolean ok = condition.call();
                if (ok != null && ok) {
                    return;
                }
                // A short real sleep lets background threads finish network work between looper
                // passes.
                Thread.sleep(20);
            } catch (NullPointerException | ClassCastException e) {
                // not there yet
            } catch (Exception e) {
                // Any other exception from the condition is treated as a test error rather than a
                // wait, and it fails the test at once.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The dialog fragment shown under the tag, once its view is up. */
    protected <T extends DialogFragment> T dialog(String tag) {
        return dialog(activity.getFragmentManager(), tag);
    }

    /**
     * A dialog counts as up only when its fragment is found, its view is inflated and its Dialog
     * reports isShowing. A fragment found any earlier might not have its views yet.
     */
    protected <T extends DialogFragment> T dialog(final FragmentManager fm, final String tag) {
        await("dialog " + tag, () -> {
            Fragment f = fm.findFragmentByTag(tag);
            return f != null && f.getView() != null && ((DialogFragment) f).getDialog().isShowing();
        });
        // The cast to T is unchecked, so a wrong type only fails where the caller first uses the
        // result.
        @SuppressWarnings("unchecked") T f = (T) fm.findFragmentByTag(tag);
        return f;
    }

    /** Taps the float icon shown after login: the user centre opens. */
    protected DialogFragment userCentre() {
        // The float icon appears only after login, so the helper waits for it instead of clicking
        // at once.
        await("float icon", () -> FloatView.getInstance().isShowing());
        // Clicks the icon's image inside the float view's content; that click opens the dialog
        // awaited on the next line.
        FloatView.getInstance().getContentView().findViewById(RUtil.addRID(activity, "ddy_img_floatwindows")).performClick();
        return dialog("用户中心");
    }

    protected boolean showing(String tag) {
        // Runs pending main-looper tasks first, so a show or dismiss that was just posted is
        // reflected. Unlike dialog, it does not wait, and it returns false at once when the
        // fragment or its Dialog is absent.
        ShadowLooper.idleMainLooper();
        Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
        return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V view(Fragment f, String id) {
        // Throws NullPointerException if the fragment's view is not inflated yet; inside an await
        // condition, that is read as "not yet".
        return (V) f.getView().findViewById(RUtil.addRID(activity, id));
    }

    protected void type(Fragment f, String id, String text) {
        ((TextView) view(f, id)).setText(text);
    }

    protected void click(Fragment f, String id) {
        view(f, id).performClick();
        // Idles the looper so the click's posted work, such as switching screens inside the
        // dialog, has run before the next step.
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String unique(String prefix) {
        // The remainder keeps the time part to at most eight digits. Example: at clock
        // 1234567890123 ms with seq 4, unique("ddy") gives "ddy" + "67890123" + "4" =
        // ddy678901234.
        return prefix + (System.currentTimeMillis() % 100000000) + (seq++);
    }

    // ---- the steps a game and a player take ----

    protected void initSdk() {
        // The init result arrives through Game.onInitResult. Only code 1001 passes; any other
        // answer fails the test and reports the code it got.
        DdyPlatform.getInstance().initSdk(activity, game);
        await("init result", () -> game.initCode != null);
        if (game.initCode != 1001) {
            fail("init answered " + game.initCode);
        }
    }

    /** A new account on the server; returns its name (password "pass1234"). */
    protected String newAccount() {
        String uname = unique("ddy");
        // The account is registered directly on the server rather than through the SDK, so the
        // login helpers start from an account that already exists.
        server.addAccount(uname, "pass1234");
        return uname;
    }

    /** Logs in through the account screen of the login dialog. */
    protected DdyToken loginByAccount(String uname, String pwd) {
        // sdkLogin opens the dialog that is found by its tag below. It is then filled and
        // submitted, and the token comes back through Game.onLoginResult.
        DdyPlatform.getInstance().sdkLogin(activity);
        DialogFragment login = dialog("logindialog");
        type(login, "ddy_account_login_account", uname);
        type(login, "ddy_account_login_password", pwd);
        click(login, "ddy_btn_login_account");
        await("login result", () -> game.token != null);
        return game.token;
    }

    /** Logs in with a code sent to the phone; the account is the one bound to it (made if new). */
    protected DdyToken loginByPhone(String phone) {
        DdyPlatform.getInstance().sdkLogin(activity);
        DialogFragment login = dialog("logindialog");
        // Switches the login dialog to its phone screen before the phone fields are filled.
        click(login, "ddy_login_by_phonenum");
        type(login, "ddy_phonenum_input", phone);
        click(login, "ddy_btn_getverificationcode");
        // The server records each code it sends, so the test reads back the code recorded for that
        // phone and types it in.
        await("phone code", () -> server.lastPhoneCode(phone) != null);
        type(login, "ddy_verificationcode_input", server.lastPhoneCode(phone));
        click(login, "ddy_btn_login_phonenum");
        // The wait ends on any non-null token, which includes one kept from an earlier login in
        // the same test.
        await("login result", () -> game.token != null);
        return game.token;
    }

    /** The role data a game submits (dataType 3 = entered the game). */
    protected static DdyRoleInfoParams role(int dataType) {
        // The role values are fixed and only dataType varies, so tests can compare what the server
        // receives against these constants.
        DdyRoleInfoParams role = new DdyRoleInfoParams();
        role.setDataType(dataType);
        role.setServerID("5");
        role.setServerName("s5");
        role.setRoleID("88");
        role.setRoleName("hero");
        role.setRoleLevel("10");
        role.setMoneyNum("100");
        role.setGender("男");
        role.setProfession("warrior");
        return role;
    }

    protected static String newPhone() {
        // %08d pads small remainders so the number always has 11 digits. Example: nanoTime
        // 5123456789012 gives 5123456789 after dividing by 1000, then 23456789 after the mod, so
        // the phone is 13923456789.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }
}
