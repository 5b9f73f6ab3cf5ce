/*
 * Test harness that is itself the SDK callback. start sets up the server and process, grants
 * permissions, gives the telephony service a device id and can save an account, then builds an
 * activity and calls onCreate and initSDK. The fields keep the last init, login and pay results,
 * which tests read after settle or tap. loggedIn adds a login and waits for the menu text of the
 * float ball. Unlike Ui, its settle answers no permission requests, so start grants them ahead of
 * time.
 */
package com.selvora.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.utils.YJSharePreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the framework with its channel plug-in as a game does, against the stand-in server. */
final class Channel implements YJAPI.SDKCallBack {
    Activity activity;
    /**
     * Null until reported; each callback keeps only the latest value.
     */
    Integer init;
    YJToken token;
    Integer pay;

    public void onInitResult(int code) { init = code; }
    public void onLoginResult(YJToken t) { token = t; }
    public void onLogoutResult(int code) { }
    public void onPayResult(int code) { pay = code; }
    public void onExit() { }

    /** A fresh framework on a game activity, init done; with an account, it is saved as after an earlier session. */
    static Channel start(String account, String password) {
        StubServer.startDefault().setAntiAddiction(1, 1, 0); // a game without real-name limits
        new Channel().settle(() -> false, 500); // answers still on their way to the previous test's framework
        com.pelrovio.testing.FreshProcess.resetWithPausedFrames();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, because this harness never answers permission requests while waiting.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "86" followed by 13 digits from nanoTime modulo 10^13, so a remainder of 42 gives
        // "860000000000042". Each start gets a different id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(String.format("86%013d", System.nanoTime() % 10000000000000L));
        if (account != null) {
            // The account goes onto the server and into the saved preferences, as if an earlier
            // session had stored it.
            StubServer.get().addAccount(account, password);
            AccountInfo info = new AccountInfo();
            info.setName(account);
            info.setPassword(password);
            YJSharePreferences.saveAccount(app, info);
        }
        Channel c = new Channel();
        c.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate comes before initSDK, following the order a game's activity would call them.
        YJAPI.getInstance().onCreate(c.activity);
        YJAPI.getInstance().initSDK(c.activity, c);
        // Waits for any init code, not only success, and leaves init null after 15 s.
        c.settle(() -> c.init != null, 15000);
        return c;
    }

    /** start with a saved account, then login until the float ball shows. */
    static Channel loggedIn(String account) {
        Channel c = start(account, "pass1234");
        YJAPI.getInstance().login(c.activity);
        // Returns even when the wait times out, so callers check token themselves.
        c.settle(() -> c.token != null && find("菜单") != null, 15000);
        return c;
    }

    /**
     * Same loop as Ui.settle, but with 10 ms looper steps and 10 ms sleeps, and no permission
     * answering.
     */
    boolean settle(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    boolean tap(View view, BooleanSupplier then) {
        // After the click, waits up to 10 s for the condition and returns whether it held.
        view.performClick();
        return settle(then, 10000);
    }

    /** The root views of the windows on screen, bottom first. */
    static List<View> windows() {
        return com.pelrovio.testing.Screen.windows();
    }

    /** The shown view with this text, topmost window first. */
    static View find(String text) {
        return com.pelrovio.testing.Screen.find(text);
    }

    /** The shown view with this id name, topmost window first. */
    static View byId(String idName) {
        return com.pelrovio.testing.Screen.byId(idName);
    }
}
