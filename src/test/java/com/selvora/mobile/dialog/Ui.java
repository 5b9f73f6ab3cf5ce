/*
 * Static test driver that the dialog tests share. start resets the process state and builds a game
 * activity, then initialises YJAPI with CALLBACK; the callback writes its results into static
 * fields that the tests read. Every wait goes through settle, which pumps the main looper, answers
 * any new runtime-permission request with a grant, and polls a condition until a wall-clock
 * deadline. Views are found by resource id name across all windows, topmost first. The statics
 * outlive each test, so start resets them before each run.
 */
package com.selvora.mobile.dialog;

import com.pelrovio.testing.GameActivity;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the framework as a game and its player do: a game activity calls YJAPI, the player types and taps. */
final class Ui {
    /**
     * The current test's game activity, which answerPermissions and find both use. start must run
     * before any settle, find or click.
     */
    static Activity activity;
    /**
     * Integer.MIN_VALUE means init has not been reported yet; start waits for 0.
     */
    static int initCode = Integer.MIN_VALUE;
    static YJToken token;
    /**
     * Null until a logout is reported.
     */
    static Integer logoutCode;
    static boolean exited;
    /**
     * The permission request last answered. Comparing by identity keeps the same request from
     * being answered twice.
     */
    private static Object answered;

    private Ui() {}

    static final YJAPI.SDKCallBack CALLBACK = new YJAPI.SDKCallBack() {
        public void onInitResult(int code) { initCode = code; }
        public void onLoginResult(YJToken t) { token = t; }
        // Logout clears the token, which loggedInAs, logout and the tests all rely on.
        public void onLogoutResult(int code) { token = null; logoutCode = code; }
        public void onPayResult(int code) {}
        public void onExit() { exited = true; }
    };


    /** Starts a game activity and initialises the framework, as a game does at start. */
    static Activity start() {
        StubServer.startDefault();
        com.pelrovio.testing.FreshProcess.resetWithPausedFrames();
        initCode = Integer.MIN_VALUE;
        token = null;
        logoutCode = null;
        exited = false;
        // The device id is set on the telephony service before the framework initialises.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000002");
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        YJAPI.getInstance().initSDK(activity, CALLBACK);
        // settle grants permissions while it waits, so init is never left waiting on a permission
        // dialog. It gives up after 30 s.
        assertTrue("framework init", settle(() -> initCode == 0, 30000));
        return activity;
    }

    /** start(), then the game asks the framework to log in; returns once the login dialog shows. */
    static Activity startAndLogin() {
        start();
        YJAPI.getInstance().login(activity);
        waitFor("yj_btn_login");
        return activity;
    }

    /** Logs the player out (if logged in), as the game's logout button does. */
    static void logout() {
        settle(() -> false, 1500); // lets answers still on the way arrive before the next test resets the framework
        // logout is called only when the framework reports a login. The wait then needs both the
        // framework and the callback to agree.
        if (YJAPI.getInstance().isLogged()) {
            YJAPI.getInstance().logout(activity);
            settle(() -> !YJAPI.getInstance().isLogged() && token == null, 10000);
        }
    }

    /**
     * Looks through the windows bottom first and returns the first one whose first TipRadioButton
     * is shown and has no id; otherwise null.
     */
    static View floatBall() {
        for (View w : windows()) {
            View v = firstOf(w, com.selvora.mobile.widget.TipRadioButton.class);
            if (v != null && v.isShown() && v.getId() == View.NO_ID) {
                return v;
            }
        }
        return null;
    }

    /**
     * Pre-order depth-first search that returns the view itself or the first match among its
     * children, in child order.
     */
    private static View firstOf(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = firstOf(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True once the game got a login for the account (any account when null) and the float ball shows. */
    static boolean loggedInAs(String account) {
        // On a timeout, dump prints the screen and still returns false.
        return settle(() -> token != null && token.isSuc() && (account == null || account.equals(token.getUsername()))
                && floatBall() != null, 20000) || dump();
    }

    /**
     * Seeded from the clock modulo 10,000,000 and incremented on every call. For example, a seed
     * of 1234567 gives unique("player") = "player1234567", then uniquePhone() = "13901234568".
     */
    private static long serial = System.currentTimeMillis() % 10000000;

    /** A name no earlier run used on the (possibly shared, long-running) stand-in server. */
    static String unique(String prefix) {
        return prefix + (serial++);
    }

    /** A mobile number no earlier run used. */
    static String uniquePhone() {
        // %08d pads the serial to eight digits, so the number has 11 digits while the serial stays
        // below 100,000,000.
        return "139" + String.format("%08d", serial++);
    }

    /** The code the stand-in server texted to the phone (there is no SMS), once it has. */
    static String smsCode(String phone) {
        // Returns null if no code was recorded within 10 s.
        settle(() -> StubServer.get().lastPhoneCode(phone) != null, 10000);
        return StubServer.get().lastPhoneCode(phone);
    }

    /** Prints what each window shows (for a failing test's log); returns false. */
    static boolean dump() {
        // Prints every shown TextView's text, one line per window, bottom first.
        for (View w : windows()) {
            System.out.println("window: " + texts(w, new ArrayList<>()));
        }
        System.out.println("token: " + (token == null ? null : token.getUsername()) + ", toast: " + ShadowToast.getTextOfLatestToast());
        return false;
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof android.widget.TextView && v.isShown()) {
            out.add(String.valueOf(((android.widget.TextView) v).getText()));
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Each round answers permissions, then advances the main looper 50 ms and runs what is due,
     * then tests the condition. Because the check follows the pumping, posted work always gets one
     * pass first. The 20 ms real sleep lets the framework's background requests to the server
     * progress. Returns false on timeout or interruption.
     */
    static boolean settle(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            answerPermissions();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private static void answerPermissions() {
        ShadowActivity shadow = shadowOf(activity);
        // Only the latest request is seen. An earlier one replaced before this runs is never
        // answered.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        // Grants at the application level, then delivers an all-granted result to the activity
        // under the request's own code.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** The shown view with this resource id name in the topmost window that has one, or null. */
    static View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> windows = windows();
        // Walks from the last window, the topmost, down, so a dialog on top hides the same id in
        // windows beneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    static View waitFor(String idName) {
        // On a timeout the screen is dumped, and the assertion below then fails with the id name.
        boolean shown = settle(() -> find(idName) != null, 20000) || dump();
        View v = find(idName);
        assertNotNull("shown: " + idName, v);
        return v;
    }

    static void type(String idName, String text) {
        ((EditText) waitFor(idName)).setText(text);
    }

    static void click(String idName) {
        waitFor(idName).performClick();
        // Pumps a fixed 300 ms after the tap so the work posted by the click runs before the next
        // step.
        settle(() -> false, 300);
    }

    /** Taps and waits for the toast the screen answers with. */
    static String clickForToast(String idName) {
        // Clearing first means a toast shown before the tap is never returned. Returns null if no
        // toast appears within 10 s.
        ShadowToast.reset();
        waitFor(idName).performClick();
        settle(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    static List<View> windows() {
        return com.pelrovio.testing.Screen.windows();
    }
}
